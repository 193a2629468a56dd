/*
 * Screen for creating a health diary entry as typed text or as a voice clip of up to 60 seconds,
 * tagged with a type chosen from a server-loaded list. initViews asks HealthDiaryPresenter for the
 * types, filters text input, requests permissions and wires a press-and-hold record button. A
 * Timer task plus timeoutHandler stop a recording still held after 60 seconds. On save, text mode
 * calls the presenter directly, while voice mode first uploads the recorded file and builds the
 * save fields from the upload result. A successful save posts AddDiaryEvent and closes the screen;
 * a failure re-enables the save button.
 */
package com.obsavan.ui.healthdiary.view.activity;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.healthdiary.entity.AddDiaryEvent;
import com.obsavan.ui.healthdiary.entity.DiaryTypeEntity;
import com.obsavan.ui.healthdiary.entity.HealthDiaryEntity;
import com.obsavan.ui.healthdiary.presenter.HealthDiaryPresenter;
import com.obsavan.ui.healthdiary.view.callback.DiaryEditView;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.fileuploaddownload.entity.MediaFileUploadResult;
import com.rentaria.fileuploaddownload.listener.MediaFileUploadCompleteListener;
import com.rentaria.fileuploaddownload.upload.Upload;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.rentaria.widget.alert.AlertEntityVo;
import com.utils.LengthFilter;
import com.utils.record.AudioManager;
import com.utils.record.FileUtils;
import com.utils.record.MediaManager;
import com.utils.record.RecordButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pl.droidsonroids.gif.GifImageView;

@EActivity(R.layout.add_health_diary_activity)
public class AddHealthDiaryActivityMvp extends BaseActivity implements DiaryEditView {

    @ViewById
    TextView wordTabText;
    @ViewById
    TextView recordTabText;
    @ViewById
    TextView titleText;
    @ViewById
    TextView recordTimeText;
    @ViewById
    TextView typeText;
    @ViewById
    TextView recordTipText;
    @ViewById
    RelativeLayout recordLayout;
    @ViewById
    RelativeLayout typeLayout;
    @ViewById
    EditText contentEdit;
    @ViewById
    RecordButton recordButton;
    @ViewById
    GifImageView playingGif;
    @ViewById
    ImageView playIcon;
    @ViewById
    Button saveButton;
    @ViewById
    View headerView;

    /**
     * Created in initViews with this activity as its DiaryEditView, so every result arrives back
     * through the three overridden callbacks.
     */
    private HealthDiaryPresenter presenter;

    /**
     * Set by the tv_word and tv_record tabs. It decides which fields handleClick validates on save
     * and which contentType and content fields buildParams sends.
     */
    private boolean textMode = true;

    private AudioManager audioManager;

    /**
     * recordPath is filled when a recording ends and reset to an empty string by tv_record_time.
     * The save check therefore tests for both null and empty.
     */
    private String recordDir, recordPath = null;
    /**
     * A TimerTask cannot be scheduled twice, so each press creates a fresh task and cancels the
     * previous one.
     */
    private TimerTask recordTimerTask;
    /**
     * The daemon flag lets the timer thread end with the process. It is cancelled in onDestroy.
     */
    private Timer timer = new Timer(true);
    /**
     * Cleared on each press and set only by a normal release of one second or more. The 60-second
     * handler acts only while it is still false.
     */
    private boolean recordFinished = false;
    /**
     * Both permission flags start false and are set only by grant callbacks. Record touches are
     * ignored until both are true.
     */
    private boolean sdCardGranted = false;
    private boolean recordPermissionGranted = false;
    /**
     * Compared on release to measure the clip in whole seconds.
     */
    private long recordStartTime = 0;
    private long recordStopTime = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. This lets the TimerTask, running on the timer thread, hand the timeout over to code
     * that may touch views.
     */
    private Handler timeoutHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1ac://录音达到60秒上限，自动结束
                    // The guard matters if the timeout message was already queued when a normal
                    // release cancelled the task. In that case the release has finished the
                    // recording and nothing more is done.
                    if (!recordFinished) {
                        toastUtils.shortToast(getString(R.string.record_finish));
                        audioManager.release();
                        recordButton.setImageResource(R.drawable.icon_bofang);
                        // The clip is read only after release() has been called on the audio
                        // manager, as on the normal release path.
                        recordPath = audioManager.getCurrentFilePath();
                        recordButton.setVisibility(View.GONE);
                        playIcon.setVisibility(View.VISIBLE);
                        recordTimeText.setVisibility(View.VISIBLE);
                        // The label is fixed at 60 seconds because this path only runs when the
                        // timer reaches its 60000 ms limit.
                        recordTimeText.setText("60" + "s");
                    }
                    break;
            }
        }
    };

    private AlertDialogUtils alertDialog;

    /**
     * Filled by onDiaryTypesLoaded. It stays empty until the type request succeeds, and the type
     * picker shows a network toast while it is empty.
     */
    private List<String> diaryTypeNames;

    /**
     * Holds the first item of the upload response. buildParams(1) reads it in voice mode, so it
     * must be set before a voice save.
     */
    private MediaFileUploadResult uploadResult;

    /**
     * Runs after the views are injected. All listeners and the type request are therefore set up
     * once per screen.
     */
    @AfterViews
    void initViews() {
        setStatusBarPadding(headerView);
        Drawable textDrawable = getResources().getDrawable(R.mipmap.zxwz_icon_blue);
        // setCompoundDrawables draws with the bounds already set on the drawable, so bounds are
        // needed. The left edge is shifted 30 px: a 40 px wide icon gets bounds 30 to 70.
        textDrawable.setBounds(30, 0, textDrawable.getMinimumWidth() + 30, textDrawable.getMinimumHeight());
        wordTabText.setCompoundDrawables(textDrawable, null, null, null);
        Drawable voiceDrawable = getResources().getDrawable(R.mipmap.icon_yysr_white);
        voiceDrawable.setBounds(30, 0, voiceDrawable.getMinimumWidth() + 30, voiceDrawable.getMinimumHeight());
        recordTabText.setCompoundDrawables(voiceDrawable, null, null, null);

        alertDialog = new AlertDialogUtils(context);
        diaryTypeNames = new ArrayList<>();

        // userInfo supplies the user ids that buildParams(1) puts in the save request.
        userInfo = SPUtils.getUserInfo(context);
        recordDir = FileUtils.getAppRecordDir(context).toString();
        // Gets the recorder for the app's record directory. ACTION_DOWN fetches it again if it is
        // null.
        audioManager = AudioManager.getInstance(recordDir);

        titleText.setText(getString(R.string.add_health_diary));

        presenter = new HealthDiaryPresenter(this);
        // Mode 2 builds the dictionary query for the type field of the health note table.
        presenter.loadDiaryTypes(buildParams(2));
        // Limits the content to 512 characters; the same number is formatted into the limit
        // message.
        contentEdit.setFilters(new InputFilter[]{new LengthFilter(512, context, String.format(getString(R.string.you_can_input_most_count), "512"))});

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs only when the cursor is past position 1. On a match it removes
                // the matched characters.
                if (contentEdit.getSelectionStart() - 1 > 0) {
                    // The pattern is compiled on each text change and run over the whole text, not
                    // only the newly typed part.
                    Matcher emojiMatcher = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]").matcher(s);
                    if (emojiMatcher.find()) {
                        // Only the first match is removed here. The delete changes the Editable,
                        // which calls afterTextChanged again, so a later match can be removed on
                        // that pass if the cursor test still holds.
                        contentEdit.getText().delete(emojiMatcher.start(), emojiMatcher.end());
                        toastUtils.shortToast(getString(R.string.no_emoji));
                    }
                }

            }
        });

        //请求存储卡读写权限
        TedPermissionUtils.checkSDCardRW(context, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // A denial leaves this flag false, and this check runs only once. Recording then
                // stays disabled for the life of the screen.
                sdCardGranted = true;
            }

            @Override
            public void onPermissionDenied(ArrayList<String> arrayList) {

            }
        });

        //请求录音权限
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event requests the record permission again. A grant that arrives
                // later sets the flag but does not replay the event that triggered it.
                TedPermissionUtils.checkRecoder(context, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        recordPermissionGranted = true;
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) {

                    }
                });
                // Events arriving before both grants are consumed with no effect. The user has to
                // press again after granting.
                if (recordPermissionGranted && sdCardGranted) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (audioManager == null) {
                                audioManager = AudioManager.getInstance(recordDir);
                            }
                            // The tip text is hidden while a recording is in progress. It returns
                            // on a too-short release or on reset.
                            recordTipText.setVisibility(View.GONE);
                            recordFinished = false;
                            // Cancels any task left over from an earlier press. Without this, a
                            // stale timeout could end the new recording early.
                            if (recordTimerTask != null) recordTimerTask.cancel();
                            recordTimerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    timeoutHandler.sendEmptyMessage(0x1ac);
                                }
                            };
                            // The start time is taken before prepareAudio, so the measured length
                            // includes setup time.
                            recordStartTime = System.currentTimeMillis();
                            audioManager.prepareAudio();
                            // 1000 * 60 = 60000 ms, so the timeout message fires one minute after
                            // the press if no release cancels the task first.
                            timer.schedule(recordTimerTask, 1000 * 60);
                            recordButton.setImageResource(R.drawable.luyin);
                            break;
                        case MotionEvent.ACTION_UP:
                            recordStopTime = System.currentTimeMillis();
                            // Cancelling on release keeps the 60-second stop from running after a
                            // normal release.
                            if (recordTimerTask != null) recordTimerTask.cancel();

                            // Integer division drops the fraction. A 900 ms hold gives 0 and is
                            // rejected as too short; a 1500 ms hold gives 1 and is kept.
                            if ((recordStopTime - recordStartTime) / 1000 < 1) {
                                // On a too-short clip the recorder is released, but recordPath is
                                // left unchanged.
                                toastUtils.shortToast(R.string.record_time_too_smell);
                                recordTipText.setVisibility(View.VISIBLE);
                                audioManager.release();
                                recordButton.setImageResource(R.mipmap.icon_luzhiyuyin);
                            } else {

                                recordFinished = true;
                                audioManager.release();
                                recordButton.setImageResource(R.drawable.icon_bofang);
                                // The path is read from the audio manager only after release(),
                                // and becomes the file that save uploads.
                                recordPath = audioManager.getCurrentFilePath();
                                recordButton.setVisibility(View.GONE);
                                playIcon.setVisibility(View.VISIBLE);
                                recordTimeText.setVisibility(View.VISIBLE);
                                // The label is capped at 60 seconds. For example, 61500 ms gives
                                // 61, which shows as "60s".
                                if (recordStopTime != 0)
                                    recordTimeText.setText(((recordStopTime - recordStartTime) / 1000 <= 60 ? (recordStopTime - recordStartTime) / 1000 : 60) + "s");
                            }
                            break;
                    }
                }
                // Returning true claims the whole gesture, so DOWN and UP both reach this listener
                // even when nothing is recorded.
                return true;
            }
        });

    }

    @Click({R.id.back_tv})
    void onBackClick() {
        // Stops any playing clip before the screen closes.
        MediaManager.release();
        finish();
    }

    @Click({R.id.btn_save, R.id.tv_word, R.id.tv_record, R.id.rl_type,
            R.id.iv_record, R.id.tv_record_time})
    void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:

                // Voice mode checks the type first, then requires a recording. The save itself
                // then waits for the upload callback.
                if (!textMode) {
                    if (TextUtils.isEmpty(typeText.getText().toString().trim())) {
                        toastUtils.shortToast(getString(R.string.please_choose_diary_type));
                        // Each break on a failed check leaves the switch before the disable at the
                        // end, so the save button stays usable.
                        break;
                    } else if (recordPath != null && !TextUtils.isEmpty(recordPath)) {
                        File file = new File(recordPath);
                        // The upload runs asynchronously. Its callback either saves using the
                        // first upload result or re-enables the save button when the response list
                        // is null or empty.
                        Upload up = new Upload(context, new MediaFileUploadCompleteListener() {
                            @Override
                            public void onCompleted(BaseListEntityV2<MediaFileUploadResult> result) {
                                if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                                    uploadResult = result.getMessage().get(0);
                                    presenter.saveDiary(buildParams(1));
                                } else {
                                    // With no upload result there is nothing to save, so the
                                    // button disabled below is turned back on here.
                                    saveButton.setEnabled(true);
                                }
                            }
                        });
                        up.uploadMedia(file);
                    } else {
                        toastUtils.shortToast(getString(R.string.not_input_record));
                        break;
                    }

                } else {
                    // Text mode checks the content first, then the type, which is the reverse of
                    // voice mode.
                    if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                        toastUtils.shortToast(getString(R.string.not_input_word));
                        break;
                    } else if (TextUtils.isEmpty(typeText.getText().toString().trim())) {
                        toastUtils.shortToast(getString(R.string.please_choose_diary_type));
                        break;
                    } else {
                        presenter.saveDiary(buildParams(1));
                    }
                }

                // Reached only after a request has started. This blocks a second tap until
                // onRequestFailed, an empty upload, or a successful save ends the screen.
                saveButton.setEnabled(false);

                break;

            case R.id.tv_word:
                textMode = true;
                Drawable textDrawable = getResources().getDrawable(R.mipmap.zxwz_icon_blue);
                textDrawable.setBounds(30, 0, textDrawable.getMinimumWidth() + 30, textDrawable.getMinimumHeight());
                wordTabText.setCompoundDrawables(textDrawable, null, null, null);
                Drawable voiceDrawable = getResources().getDrawable(R.mipmap.icon_yysr_white);
                voiceDrawable.setBounds(30, 0, voiceDrawable.getMinimumWidth() + 30, voiceDrawable.getMinimumHeight());
                recordTabText.setCompoundDrawables(voiceDrawable, null, null, null);

                wordTabText.setTextColor(getResources().getColor(R.color.blue_color_v2));
                recordTabText.setTextColor(getResources().getColor(R.color.white));
                wordTabText.setBackground(getResources().getDrawable(R.drawable.tv_white_bg_180));
                recordTabText.setBackground(getResources().getDrawable(R.drawable.blue_bg_180));

                recordLayout.setVisibility(View.GONE);
                contentEdit.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_record:
                // Asks for the record permission as soon as the voice tab opens, so the grant can
                // arrive before the first press of the record button.
                TedPermissionUtils.checkRecoder(context, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        recordPermissionGranted = true;
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) {

                    }
                });
                textMode = false;
                Drawable textWhiteDrawable = getResources().getDrawable(R.mipmap.zxwz_icon_white);
                textWhiteDrawable.setBounds(30, 0, textWhiteDrawable.getMinimumWidth() + 30, textWhiteDrawable.getMinimumHeight());
                wordTabText.setCompoundDrawables(textWhiteDrawable, null, null, null);
                Drawable voiceBlueDrawable = getResources().getDrawable(R.mipmap.icon_yysr_blue);
                voiceBlueDrawable.setBounds(30, 0, voiceBlueDrawable.getMinimumWidth() + 30, voiceBlueDrawable.getMinimumHeight());
                recordTabText.setCompoundDrawables(voiceBlueDrawable, null, null, null);

                recordTabText.setTextColor(getResources().getColor(R.color.blue_color_v2));
                wordTabText.setTextColor(getResources().getColor(R.color.white));
                recordTabText.setBackground(getResources().getDrawable(R.drawable.tv_white_bg_180));
                wordTabText.setBackground(getResources().getDrawable(R.drawable.blue_bg_180));

                recordLayout.setVisibility(View.VISIBLE);
                contentEdit.setVisibility(View.GONE);
                break;
            case R.id.rl_type:

                // Picker items are rebuilt on each tap, with ids counted from 1: the type at index
                // 0 gets id "1".
                List<AlertEntityVo> alertEntityVos = new ArrayList<>();
                for (int i = 0; i < diaryTypeNames.size(); i++) {
                    AlertEntityVo ad = new AlertEntityVo(i + 1 + "", diaryTypeNames.get(i), "smoking");
                    alertEntityVos.add(ad);
                }

                if (alertEntityVos.size() > 0) {
                    alertDialog.setVos(alertEntityVos);
                    alertDialog.setTitle(getString(R.string.diary_type));
                    alertDialog.setButtonText(R.string.confirm);
                    alertDialog.setVoCall(new AlertDialogUtils.ADVoClickCall() {
                        @Override
                        public void pbBtnCall(AlertEntityVo s) {
                            // The shown description text becomes the type value, and
                            // buildParams(1) sends it as the type field.
                            typeText.setText(s.getShowText());
                        }
                    });

                    alertDialog.createSingleDialog("diaryType");
                } else {
                    // Shown whenever no types have loaded, whether the request failed or returned
                    // none.
                    toastUtils.shortToast(getString(R.string.please_check_you_network));
                }
                break;
            case R.id.iv_record:
                playIcon.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                playingGif.setVisibility(View.VISIBLE);
                playingGif.setImageResource(R.drawable.bofang);
                // Stops any earlier playback before starting a new one.
                MediaManager.release();
                // Playback needs a recorded path. On completion, the animation is hidden and the
                // play icon returns.
                if (recordPath != null)
                    MediaManager.playSound(recordPath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playingGif.setVisibility(View.GONE);
                            playIcon.setVisibility(View.VISIBLE);
                        }
                    });
                break;
            // Discards the current clip and restores the record button. Setting recordPath to an
            // empty string makes the next voice save ask for a recording.
            case R.id.tv_record_time:
                recordPath = "";
                playIcon.setVisibility(View.GONE);
                recordTipText.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.VISIBLE);
                recordButton.setImageResource(R.mipmap.icon_luzhiyuyin);
                playingGif.setVisibility(View.GONE);
                recordTimeText.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Code 1 builds the save request and code 2 builds the type dictionary query; any other code
     * returns null.
     */
    private HashMap<String, Object> buildParams(int code) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        switch (code) {

            case 1:
                // The id is always sent empty from this screen.
                map.put("id", "");
                map.put("userId", userInfo.getUserId());
                map.put("userType", "type_user");
                map.put("createUserId", userInfo.getUserId());
                map.put("createUserType", "type_user");
                // Sends the visible type text, so the description name chosen in the picker is
                // what gets saved.
                map.put("type", typeText.getText().toString().trim());
                if (textMode) {
                    map.put("contentType", "type_text");
                    map.put("content", contentEdit.getText().toString().trim());
                } else {
                    // These fields all come from the upload result, so this branch needs
                    // uploadResult set by the upload callback first.
                    map.put("contentType", "type_voice");
                    map.put("voiceRealPath", uploadResult.getRealPath());
                    map.put("voiceUrl", uploadResult.getVisualPath());
                    map.put("voiceLength", uploadResult.getDuration());
                    map.put("size", uploadResult.getSize());
                    map.put("format", uploadResult.getFormat());
                    map.put("bitRate", uploadResult.getBitRate());
                    map.put("channel", uploadResult.getChannels());
                    map.put("decoderName", uploadResult.getDecoder());
                    map.put("sampleBitRate", uploadResult.getSamplingRate());
                }
                LogUtils.e(map);
                break;

            case 2:
                map.put("tableName", "client_user_health_note");
                map.put("fieldName", "type");
                break;

            default:
                map = null;
                break;
        }
        return map;
    }

    /**
     * The response body is not read. Reaching this callback counts as success, whatever the server
     * code.
     */
    @Override
    public void onDiarySaved(BaseObjEntityV2<HealthDiaryEntity> result) {

        // Tells RxBus subscribers that an entry was added before this screen closes.
        RxBus.getDefault().post(new AddDiaryEvent());
        finish();

    }

    @Override
    public void onRequestFailed() {
        saveButton.setEnabled(true);
    }

    /**
     * Appends without clearing. The type request is sent once, in initViews.
     */
    @Override
    public void onDiaryTypesLoaded(List<DiaryTypeEntity> result) {
        for (DiaryTypeEntity entity : result) {
            diaryTypeNames.add(entity.getDescName());
        }
    }

    /**
     * Uses the same character ranges as the text watcher, and returns true when source contains at
     * least one match.
     */
    public boolean containsEmoji(String source) {
        String regEx = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        CharSequence cs = regEx.subSequence(0, regEx.length());
        Pattern p = Pattern.compile(cs.toString(), Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);
        return m.find();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops playback, then the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) MediaManager.release();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Timer.cancel discards the scheduled timeout task, so no message is posted after the
        // screen is gone.
        timer.cancel();
        super.onDestroy();
    }
}
