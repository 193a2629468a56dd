/*
 * Shows one diary entry from the launching Intent's extras: its text, or for a voice entry a
 * record row with a play icon, along with its type and a duration. Tapping the play icon toggles
 * isPlaying and swaps the icon. It then plays a cached local copy through MediaManager, or asks
 * for storage permission and downloads the file, with playback starting when the download
 * completes. The click handler, the download callback and the player's completion callback all
 * share isPlaying and isIdle. Back from the title bar or the key releases the player and marks it
 * idle.
 */
package com.obsavan.ui.healthdiary.view.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.fileuploaddownload.download.DownInfo;
import com.rentaria.fileuploaddownload.download.Download;
import com.rentaria.fileuploaddownload.download.HttpProgressOnNextListener;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.utils.record.MediaManager;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pl.droidsonroids.gif.GifImageView;

@EActivity(R.layout.health_diary_detail_activity)
public class HealthDiaryDetailActivityMvp extends BaseActivity {

    @ViewById
    TextView titleText;

    @ViewById
    TextView wordText;

    @ViewById
    TextView contentText;

    @ViewById
    TextView timeText;

    @ViewById
    RelativeLayout recordLayout;

    @ViewById
    GifImageView playIcon;

    /**
     * Path from the "path" extra. Its last segment names the cached local file.
     */
    private String filePath;

    /**
     * Flipped first on every play-icon tap, so it holds the requested state: true means play,
     * false means pause.
     */
    private boolean isPlaying = false;

    // true when no playback has been started yet or the last one has completed
    private boolean isIdle = true;

    @AfterViews
    void init(){
        titleText.setText(getString(R.string.health_calender_detail));
        // getExtras() must not be null here. A missing string key gives null, and missing boolean
        // or int keys give false or 0.
        String type = getIntent().getExtras().getString("type");
        boolean isVoice = getIntent().getExtras().getBoolean("isVoice");
        filePath = getIntent().getExtras().getString("path");
        String wordContent = getIntent().getExtras().getString("content");

        int miao = getIntent().getExtras().getInt("time");

        // A voice entry hides the text and shows the record row. A text entry only sets the text.
        if (isVoice) {
            wordText.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
        } else {
            wordText.setText(wordContent);
        }

        contentText.setText(type);
        // Divides by 1000, rounding halves up: 1499 gives 1999/1000 = 1 ("1s"), 1500 gives 2
        // ("2s"), and 0 gives "0s".
        timeText.setText((miao+500)/1000+"s");
    }

    @Click(R.id.rl_left)
    void onBackClick(){
        MediaManager.release();
        isIdle = true;
        finish();
    }

    @Click(R.id.iv_record)
    void onPlayClick(){
        isPlaying = !isPlaying;
        if(isPlaying){
            // The icon follows the toggled flag at once, before any file is checked or played.
            playIcon.setImageResource(R.drawable.bofang);
        }else{
            playIcon.setImageResource(R.drawable.icon_bofang);
        }

        // With a null or empty path, a tap only toggles the flag and icon.
        if(filePath !=null && !TextUtils.isEmpty(filePath)){
            // Example: "a/b/c.amr" gives "c.amr". With no slash, lastIndexOf returns -1, so the
            // whole path is kept.
            final String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
            if(isDownloaded(fileName)){
                // From idle, any old player is released and the cached file is played. The
                // completion listener resets both flags and the icon so the next tap starts over.
                if (isIdle) {
                    isIdle = false;
                    MediaManager.release();
                    if (fileName != null) {
                        MediaManager.playSound(ApiConstants.getSDFileDir(fileName), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                isPlaying = false;
                                isIdle = true;
                                playIcon.setImageResource(R.drawable.icon_bofang);
                            }
                        });
                    }
                } else {
                    // Once playback has started, the freshly toggled flag decides: false pauses
                    // and true resumes, so taps alternate between the two.
                    isIdle = false;
                    if (!isPlaying) {
                        MediaManager.pause();
                    } else {
                        MediaManager.resume();
                    }
                }
            }else{
                // not downloaded yet: download it, playback starts when done
                TedPermissionUtils.checkSDCardRW(context, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The URL comes from filePath, and createDownInfo saves the file under the
                        // same last segment that isDownloaded checks.
                        Download.getInstance().startDown(createDownInfo(ApiConstants.getRequestUrl(filePath)));
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                });
            }
        }
    }

    /**
     * A file counts as cached only if it exists and is non-empty, so a zero-length file leads to a
     * new download.
     */
    private boolean isDownloaded(String fileName){
        File audioFile = new File(ApiConstants.getSDFileDir(fileName));
        if(audioFile.exists() && audioFile.length()>0){
            return true;
        }else{
            return false;
        }
    }

    private DownInfo createDownInfo(String url) {
        // Derived the same way as in onPlayClick, so the saved file is the one isDownloaded and
        // playSound look for.
        final String fileName = url.substring(url.lastIndexOf("/")+1);
        DownInfo downInfo = new DownInfo(ApiConstants.getSDFileDir(fileName),url, new HttpProgressOnNextListener() {

            @Override
            public void onNext(Object o) {
                handleDownInfo((DownInfo) o);
            }

            private void handleDownInfo(DownInfo o) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                // Repeats the onPlayClick logic: if still idle it starts playback, otherwise the
                // current isPlaying picks pause or resume.
                if (isIdle) {
                    isIdle = false;
                    MediaManager.release();
                    if (fileName != null) {
                        MediaManager.playSound(ApiConstants.getSDFileDir(fileName), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                isPlaying = false;
                                isIdle = true;
                                playIcon.setImageResource(R.drawable.icon_bofang);
                            }
                        });
                    }
                } else {
                    isIdle = false;
                    if (!isPlaying) {
                        MediaManager.pause();
                    } else {
                        MediaManager.resume();
                    }
                }

            }

            @Override
            public void updateProgress(long readLength, long countLength) {
            }
        });
        return downInfo;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Like onBackClick, releases the player and marks it idle before default back
            // handling.
            MediaManager.release();
            isIdle = true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
