/*
 * Feeds a RecyclerView with schedule entries, using each entry's task type as the row's view type.
 * Type 111 becomes a date header that shows whether the other entries are done. Any other type
 * becomes a content row whose text, button and click target are chosen by the entry's code, after
 * Gson parses its data JSON. Voice diary rows also play audio: a tap downloads the file if it is
 * not yet stored locally, then plays it through MediaManager while a frame animation runs. The
 * click handlers, the download callback and setPaused share the playing position, the current
 * animation and a pause flag.
 */
package com.obsavan.ui.calender_mvp.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.Patient;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.calender_mvp.entity.CalenderInfo;
import com.obsavan.ui.calender_mvp.entity.DAPItem;
import com.obsavan.ui.calender_mvp.view.activity.CalenderMainActivity;
import com.obsavan.ui.ccmimvp.entity.CcmiData;
import com.obsavan.ui.healthdiary.entity.HealthDiaryEntity;
import com.obsavan.ui.homemvp.entity.SportStep;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp;
import com.obsavan.ui.homemvp.view.fragment.HealthDataFragment;
import com.obsavan.ui.homemvp.view.fragment.HomeFragment;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv1.User;
import com.rentaria.fileuploaddownload.download.DownInfo;
import com.rentaria.fileuploaddownload.download.Download;
import com.rentaria.fileuploaddownload.download.HttpProgressOnNextListener;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.utils.record.MediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 日程适配器
 */
public class CalenderAdapter extends BaseListAdapter<CalenderInfo> {
    /**
     * Holds each animation that has been used for playback, added once and never removed, so
     * resetAnimations can stop all of them. In the fields below, playingPosition is -1 when no row
     * is tracked and otherwise the adapter position last tapped for audio. currentAnimation is
     * that row's frame animation, and isPaused is changed only by setPaused.
     */
    List<AnimationDrawable> animationDrawables;

    //播放位置
    int playingPosition = -1;
    //当前帧动画
    private AnimationDrawable currentAnimation;
    /**
     * The logged-in user is read once at construction; R0001 rows compare its id with the record's
     * creator id to choose the self label.
     */
    private User userInfo;
    /**
     * One parser is reused for every bind and click to turn an entry's data JSON into the class
     * that matches its code.
     */
    private Gson gson = new Gson();
    //暂停
    private boolean isPaused = false;

    /**
     * The items list and the context used throughout come from the base list adapter.
     */
    public CalenderAdapter(Context context, List<CalenderInfo> infoList, boolean showFootView) {
        super(context, infoList, showFootView);
        userInfo = SPUtils.getUserInfo(context);
        animationDrawables = new ArrayList<>();
    }

    /**
     * 创建新View，被LayoutManager所调用
     *
     * @param viewGroup 父布局
     * @param viewType 条目类型
     * @return 对应类型的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType returns the entry's task type, so 111 builds a header and every other
        // value builds a content row, including the 0 returned for out-of-range positions.
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case 111://顶部日期view
                // The row is inflated without a parent, so the XML root's layout params are
                // dropped; they are set here so the row spans the list width and wraps its height.
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.calender_main_item_top, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                vh = new TopHolder(view);
                break;

            default: //默认content
                View view2 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.calender_main_item, null);
                view2.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                vh = new ContentHolder(view2);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //先判断（item布局未填充，下面的逻辑会出问题）
        if (holder == null) {
            return;
        }
        // Positions at or past the end of the list, and null entries, bind nothing and leave the
        // reused row as it was.
        if (position >= items.size()) {
            return;
        }

        final CalenderInfo calInfo = items.get(position);

        if (calInfo == null) {
            return;
        }

        if (holder instanceof TopHolder) {//顶部日期view
            final TopHolder topHolder = (TopHolder) holder;

            //设置状态图标
            boolean flag = true;

            // The done icon shows only if no non-header entry has status 0. For example, with
            // [header, status 1, status 0] the loop stops at the third entry and shows the
            // unfinished icon. A list holding only the header counts as done.
            for (CalenderInfo info : items) {
                if (info.getTaskType() != 111
                        && info.getStatus() == 0) {
                    flag = false;
                    break;
                }
            }
            topHolder.statusIcon.setImageResource(flag ? R.mipmap.btn_wc : R.mipmap.btn_wc_n);

            topHolder.timeText.setText(calInfo.getDateAndWeek());
            return;
        }
        // Status 1 switches the icon to done and the diamond tag to orange. A diamond count of 5
        // shows as 钻石+5, and zero or less hides the tag. Visibility and type text colour are reset
        // because R0003 turns the text green and R0006 swaps the layouts, which a recycled row
        // would otherwise keep.
        if (holder instanceof ContentHolder) {
            //设置状态图标
            ((ContentHolder) holder).statusIcon.setImageResource(calInfo.getStatus()
                    == 1 ? R.mipmap.btn_wc : R.mipmap.btn_wc_n);

            //设置钻石图标和数量
            if (calInfo.getDiamond() <= 0) {
                ((ContentHolder) holder).typeExtText.setVisibility(View.GONE);
            } else {
                ((ContentHolder) holder).typeExtText.setBackgroundResource(calInfo.getStatus() == 1
                        ? R.color.orange_v2 : R.color.tv_bg_gray_s4);
                ((ContentHolder) holder).typeExtText.setVisibility(View.VISIBLE);
                ((ContentHolder) holder).typeExtText.setText("钻石+" + calInfo.getDiamond());
            }

            //复用的行先恢复布局的原样，各类型只设置自己的部分
            ((ContentHolder) holder).calenderLayout.setVisibility(View.VISIBLE);
            ((ContentHolder) holder).contentDiaryLayout.setVisibility(View.GONE);
            ((ContentHolder) holder).recordLayout.setVisibility(View.GONE);
            ((ContentHolder) holder).timeText.setVisibility(View.GONE);
            ((ContentHolder) holder).contentText.setVisibility(View.VISIBLE);
            ((ContentHolder) holder).recordText.setVisibility(View.VISIBLE);
            ((ContentHolder) holder).typeText.setTextColor(context.getResources().getColor(R.color.black_color_v2));

            //根据任务类型切换显示
            switch (calInfo.getCode()) {
                // The switch matches the entry's code string; each case parses the data JSON into
                // its own class and fills in the type, source and button text.
                case "R0001"://CCMI

                    // The type text joins time, medicine name and dose plus unit with tabs, so a
                    // time of 08:00, a dose of 5 and a unit of mg give "08:00<tab>name<tab>5mg/次".
                    CcmiData ccmiData = gson.fromJson(calInfo.getDataJson(), CcmiData.class);
                    //设置显示文字
                    ((ContentHolder) holder).typeText.setText(calInfo.getTime()
                            + "\t" + ccmiData.getMedName() + "\t"
                            + ccmiData.getDose() + ccmiData.getUnit() + "/次");

                    //判断是否由本人创建
                    if (userInfo.getUserId().equals(ccmiData.getCreateUserId())) {
                        ((ContentHolder) holder).fromText.setText(R.string.tv_self);
                    } else {
                        ((ContentHolder) holder).fromText.setText(ccmiData.getCreateUserName() + "\t"
                                + ccmiData.getHospName() + "\t" + ccmiData.getSection());
                    }

                    ((ContentHolder) holder).toButton.setText(R.string.sign_finish);
                    ((ContentHolder) holder).toButton.setBackgroundResource(0);
                    break;

                case "R0002"://DAP
                    // DAP rows always show doctor, hospital and section as the source, without
                    // checking who created the record.
                    DAPItem dapItem = gson.fromJson(calInfo.getDataJson(), DAPItem.class);
                    //设置显示文字
                    ((ContentHolder) holder).typeText.setText(calInfo.getTime() + "\t" + dapItem.getContent());

                    ((ContentHolder) holder).fromText.setText(dapItem.getDocName() + "\t"
                            + dapItem.getHospName() + "\t" + dapItem.getSectionName());
                    ((ContentHolder) holder).toButton.setText(R.string.sign_finish);
                    ((ContentHolder) holder).toButton.setBackgroundResource(0);

                    break;

                case "R0003"://预约

                    // The doctor shown is docName, falling back to doctorName when docName is
                    // empty.
                    Patient appoinitment = gson.fromJson(calInfo.getDataJson(), Patient.class);
                    LogUtils.e("calInfo.getDataJson()", calInfo.getDataJson());
                    ((ContentHolder) holder).typeText.setTextColor
                            (context.getResources().getColor(R.color.green_v2));
                    ((ContentHolder) holder).typeText.setText(context.getString(R.string.make_an_appointment));

                    ((ContentHolder) holder).fromText.setText((TextUtils.isEmpty(appoinitment.getDocName()) ? appoinitment.getDoctorName() : appoinitment.getDocName()) + "\t"
                            + appoinitment.getHospName() + "\t" + appoinitment.getSectionName());

                    ((ContentHolder) holder).toButton.setText(R.string.to_finish);
                    ((ContentHolder) holder).toButton.setBackgroundResource(0);

                    break;

                // R0004 and R0005 use only the entry title and parse no JSON; they differ only in
                // the source label resource.
                case "R0004"://系统级提醒类
                    ((ContentHolder) holder).typeText.setText(calInfo.getTitle());
                    ((ContentHolder) holder).fromText.setText(R.string.tv_system_2);
                    ((ContentHolder) holder).toButton.setText(R.string.to_input);
                    ((ContentHolder) holder).toButton.setBackgroundResource(0);

                    break;
                case "R0005"://系统级提醒类
                    ((ContentHolder) holder).typeText.setText(calInfo.getTitle());
                    ((ContentHolder) holder).fromText.setText(R.string.tv_system_1);
                    ((ContentHolder) holder).toButton.setText(R.string.to_input);
                    ((ContentHolder) holder).toButton.setBackgroundResource(0);

                    break;

                case "R0006":
                    // Diary rows hide the normal schedule block and show the diary block instead.
                    // Voice diaries also show the record control and a separate time, while text
                    // diaries put time and content on one line.
                    final HealthDiaryEntity healthDiaryEntity = gson.fromJson(calInfo.getDataJson(), HealthDiaryEntity.class);
                    //日记类型的展现有所不同

                    ((ContentHolder) holder).calenderLayout.setVisibility(View.GONE);
                    ((ContentHolder) holder).contentDiaryLayout.setVisibility(View.VISIBLE);

                    ((ContentHolder) holder).diaryTypeText.setText(context.getString(R.string.health_calender)
                            + "\t\t" + healthDiaryEntity.getType());

                    // The voice length is rounded to whole units by adding 500 before integer
                    // division by 1000, so 2499 shows 2s and 2500 shows 3s.
                    if ("type_voice".equals(healthDiaryEntity.getContentType())) {
                        ((ContentHolder) holder).recordLayout.setVisibility(View.VISIBLE);

                        ((ContentHolder) holder).contentText.setVisibility(View.GONE);
                        ((ContentHolder) holder).timeText.setVisibility(View.VISIBLE);
                        ((ContentHolder) holder).timeText.setText(calInfo.getTime());

                        ((ContentHolder) holder).recordText.setText((healthDiaryEntity.getVoiceLength() + 500) / 1000 + "s");
                        ((ContentHolder) holder).recordLayout.setOnClickListener(new View.OnClickListener() {
                            // The listener is set again on each bind of a voice row and captures
                            // this holder and position, so a tap drives this row's icon together
                            // with the shared playback state.
                            @Override
                            public void onClick(final View v) {
                                //播放语音
                                ((ContentHolder) holder).recordIcon.setImageResource(R.drawable.anim_play_record);

                                // Setting the animated drawable and reading it back gives this
                                // row's frame animation, which becomes currentAnimation for
                                // setPaused and the playback callbacks.
                                currentAnimation = (AnimationDrawable) ((ContentHolder) holder).recordIcon.getDrawable();
                                currentAnimation.setVisible(false, false);

                                v.setTag(position);

                                // A tap on the tracked row works as follows. A paused row is
                                // treated as stopped and restarts. A playing row is stopped: its
                                // sound is released, its animation returns to frame 0, and
                                // playingPosition stays set, so the next tap restarts it. Taps on
                                // row 3 thus go play, stop, play.
                                if (playingPosition == position) {//播放中再次点击
                                    if (isPaused) {//如果是暂停，重置播放标志

                                        items.get(position).setPlaying(false);
                                    }
                                    if (items.get(position).isPlaying()) {//如果上一次暂停了.播放状态也被重置为false

                                        //重置当前播放
                                        items.get(position).setPlaying(false);
                                        MediaManager.release();
                                        //释放并且停止帧动画
                                        currentAnimation.stop();
                                        currentAnimation.selectDrawable(0);

                                        return;
                                    } else {
                                        //重新开始播放
                                        items.get(position).setPlaying(true);
                                        // After this restart, control continues below and the
                                        // sound is fetched or played again from the start.
                                        currentAnimation.start();
                                    }
                                }

                                //记录当前播放位置
                                playingPosition = position;
                                //设置播放标志
                                items.get(position).setPlaying(true);

                                // The file name is the text after the last slash: "x/y/z" gives
                                // "z", and a URL without a slash is used whole. A URL ending in a
                                // slash gives an empty name, so nothing plays although the row
                                // stays marked as playing.
                                String voiceUrl = healthDiaryEntity.getVoiceUrl();
                                final String fileName = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1);

                                if (!TextUtils.isEmpty(fileName)) {
                                    // A missing or empty local file is downloaded first, once
                                    // storage read/write permission is granted, and playback then
                                    // starts in the download's onComplete.
                                    if (!isVoiceFileCached(fileName)) {
                                        final String finalVoiceUrl = voiceUrl;

                                        TedPermissionUtils.checkSDCardRW(context, new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                //下载文件
                                                String url = ApiConstants.getRequestUrl(finalVoiceUrl);

                                                // Passes currentAnimation as it is at this moment; a
                                                // later tap on another row replaces the field, but
                                                // this download keeps this row's animation.
                                                Download.getInstance().startDown(createDownInfo(url, position, currentAnimation));
                                            }

                                            @Override
                                            public void onPermissionDenied(ArrayList<String> arrayList) {
                                            }
                                        });
                                    } else {
                                        //帧动画 + 播放
                                        resetAnimations(currentAnimation);
                                        // resetAnimations stops every tracked animation, this one
                                        // included, so it must run before start; any earlier sound
                                        // is then released before the new one plays.
                                        currentAnimation.start();

                                        MediaManager.release();

                                        if (fileName != null) {
                                            MediaManager.playSound(ApiConstants.getSDFileDir(fileName), new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {
                                                    // When the sound ends, the row is marked not playing
                                                    // and playingPosition is cleared, so the next tap
                                                    // starts fresh.
                                                    currentAnimation.stop();
                                                    //播放完毕.设置播放标志
                                                    items.get(position).setPlaying(false);

                                                    playingPosition = -1;
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        ((ContentHolder) holder).recordText.setVisibility(View.GONE);

                        ((ContentHolder) holder).contentText.setText(calInfo.getTime()
                                + "\t\t" + healthDiaryEntity.getContent());
                    }

                    break;

                case "R0007":
                    // The source text is a string resource formatted with the target and current
                    // step counts, and the type text follows status 0 or 1.
                    SportStep sportStep = gson.fromJson(calInfo.getDataJson(), SportStep.class);
                    ((ContentHolder) holder).fromText.setText(String.format(context.getString(R.string.tv_want_step_and_walk_step), "" + sportStep.getTargetStepCount(), "" + sportStep.getCurrentStepCount()));

                    ((ContentHolder) holder).toButton.setText(R.string.tv_to_see);
                    ((ContentHolder) holder).toButton.setBackgroundResource(0);

                    switch (calInfo.getStatus()) {
                        case 0:
                            ((ContentHolder) holder).typeText.setText(R.string.tv_do_not_get_to_the_step);
                            break;
                        case 1:
                            ((ContentHolder) holder).typeText.setText(R.string.tv_get_to_the_step);
                            break;
                    }
                    break;
            }
            // This runs after the code switch, so it overrides whatever button text a case set: a
            // finished entry (status 1) shows an empty button with the finished image.
            switch (calInfo.getStatus()) {
                case 1:

                    ((ContentHolder) holder).toButton.setText("");
                    ((ContentHolder) holder).toButton.setBackgroundResource(R.mipmap.icon_ywc);

                    break;

                default:
                    break;
            }

            ((ContentHolder) holder).contentLayout.setOnClickListener(new ItemClickListener(position, calInfo));
            ((ContentHolder) holder).toButton.setOnClickListener(new ItemClickListener(position, calInfo));
        }
    }

    /**
     * Returns the entry's task type as the view type, or 0 for an empty list or a position past
     * its end.
     */
    @Override
    public int getItemViewType(int position) {
        int taskType = 0;
        if (items != null && items.size() != 0) {
            if (position < items.size()) {
                taskType = items.get(position).getTaskType();
            }
        }
        return taskType;
    }

    @Override
    public int getItemCount() {
        // The count is only the size of the entry list, so no footer row is counted even when
        // showFootView is true.
        return items.size();
    }

    private boolean isVoiceFileCached(final String fileName) {
        boolean isCached = false;
        // A file counts as cached only if it exists with non-zero length, so an empty leftover
        // file is downloaded again.
        File f = new File(ApiConstants.getSDFileDir(fileName));
        if (f.exists() && f.length() > 0)
            isCached = true;
        return isCached;
    }

    private DownInfo createDownInfo(String url, final int position, final AnimationDrawable animationDrawable) {
        String finalVoiceUrl1 = url;
        // The target path is the last segment of the request URL inside the same directory that
        // isVoiceFileCached checks.
        final String lastFileName = finalVoiceUrl1.substring(finalVoiceUrl1.lastIndexOf("/") + 1);
        DownInfo downInfo = new DownInfo(ApiConstants.getSDFileDir(lastFileName), finalVoiceUrl1, new HttpProgressOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleDownInfo((DownInfo) o);
            }

            private void handleDownInfo(DownInfo info) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                //已停止或已切换到其他条目时不再播放
                if (playingPosition != position || !items.get(position).isPlaying()) {
                    return;
                }
                //帧动画 + 播放
                resetAnimations(animationDrawable);
                animationDrawable.start();

                MediaManager.release();
                if (lastFileName != null) {
                    MediaManager.playSound(ApiConstants.getSDFileDir(lastFileName), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Stops the animation only if it is still running, then clears the
                            // playing flag and playingPosition, as the cached path does.
                            if (animationDrawable.isRunning())
                                animationDrawable.stop();
                            items.get(position).setPlaying(false);
                            playingPosition = -1;
                        }
                    });
                }
            }

            @Override
            public void updateProgress(long readLength, long countLength) {
            }
        });
        return downInfo;
    }

    /**
     * 暂停或恢复语音播放状态
     */
    public void setPaused(boolean isPaused) {
        // Pausing acts only while a voice animation is running: it stops the animation, releases
        // the sound and sets isPaused, so the next tap on that row restarts playback instead of
        // stopping it. Pausing with nothing running changes nothing.
        if (currentAnimation != null) {
            if (isPaused) {
                if (currentAnimation.isRunning()) {
                    currentAnimation.stop();

                    MediaManager.release();

                    this.isPaused = true;
                }
            }
        }
        // Resuming does not restart playback; it clears the pause flag and playingPosition, so the
        // next tap on any row begins fresh.
        if (!isPaused) {
            this.isPaused = false;
            playingPosition = -1;
        }
    }

    private void resetAnimations(final AnimationDrawable currentAnimation) {
        // Registers the animation once, then moves every registered animation to frame index 2 and
        // stops it; callers start their own animation straight after, so only that one is left
        // running.
        if (!animationDrawables.contains(currentAnimation)) {
            animationDrawables.add(currentAnimation);
        }

        for (AnimationDrawable animationDrawable : animationDrawables) {
            animationDrawable.selectDrawable(2);
            animationDrawable.stop();
        }
    }

    /**
     * 顶部布局
     */
    class TopHolder extends RecyclerView.ViewHolder {
        /**
         * The header holder's status icon and date text are looked up once, when the view is
         * created.
         */
        ImageView statusIcon;

        //时间
        TextView timeText;

        public TopHolder(View v) {
            super(v);

            statusIcon = (ImageView) v.findViewById(R.id.iv_status);
            timeText = (TextView) v.findViewById(R.id.tv_time);
        }
    }

    /**
     * 内容布局
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        //状态图标
        ImageView statusIcon;

        //帧动画
        ImageView recordIcon;

        //类型
        TextView typeText;

        //钻石
        TextView typeExtText;

        //来自
        TextView fromText;

        // 文字
        TextView contentText;

        //语音时长
        TextView recordText;

        //日记类型
        TextView diaryTypeText;

        //跳转按钮
        Button toButton;

        //内容布局
        LinearLayout contentLayout;

        /**
         * Block for normal schedule entries, hidden for diary rows.
         */
        LinearLayout calenderLayout;

        /**
         * Block shown only for R0006 diary rows.
         */
        LinearLayout contentDiaryLayout;

        //语音
        RelativeLayout recordLayout;

        //时间
        TextView timeText;

        /**
         * Looks up each view once per row so binding does not search the tree again. The same row
         * serves every code, and binding toggles the visibility of calenderLayout,
         * contentDiaryLayout and recordLayout.
         */
        public ContentHolder(View v) {
            super(v);

            statusIcon = (ImageView) v.findViewById(R.id.iv_status);
            recordIcon = (ImageView) v.findViewById(R.id.iv_record);
            typeText = (TextView) v.findViewById(R.id.tv_type);
            typeExtText = (TextView) v.findViewById(R.id.tv_type_ext);
            fromText = (TextView) v.findViewById(R.id.tv_type_from);
            contentText = (TextView) v.findViewById(R.id.tv_content);
            recordText = (TextView) v.findViewById(R.id.tv_record);
            diaryTypeText = (TextView) v.findViewById(R.id.tv_diary_type);

            toButton = (Button) v.findViewById(R.id.btn_to);

            contentLayout = (LinearLayout) v.findViewById(R.id.ll_content);
            calenderLayout = (LinearLayout) v.findViewById(R.id.ll_calender);
            contentDiaryLayout = (LinearLayout) v.findViewById(R.id.ll_content_diary);

            recordLayout = (RelativeLayout) v.findViewById(R.id.rl_record);
            timeText = (TextView) v.findViewById(R.id.tv_time);
        }
    }

    /**
     * A new listener is built on each bind with the row's position and entry; it opens the page or
     * runs the sign action that matches the entry's code.
     */
    class ItemClickListener implements View.OnClickListener {
        //item的位置
        private int position;
        private CalenderInfo info;

        public ItemClickListener(int position, CalenderInfo info) {
            this.position = position;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            //根据任务类型跳转
            switch (info.getCode()) {
                case "R0001"://CCMI
                    // For R0001, a finished entry (status 1) opens the detail page with its parsed
                    // data. An unfinished one is signed through the host's presenter: either the
                    // schedule list activity, or the health-data fragment when it is the home
                    // activity's current fragment. Any other host does nothing.
                    if (context instanceof CalenderMainActivity) {//日程管理列表页
                        if (info.getStatus() == 1) {
                            CcmiData data = gson.fromJson(info.getDataJson(), CcmiData.class);

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ccmi_detail", data);
                            Navigator.toCcmiDetail(context, bundle);
                        } else {
                            ((CalenderMainActivity) context).getPresenter().signTask(info.getId(), position);
                        }
                    } else if (context instanceof HomeActivityMvp) {//首页（标签-健康数据列表）
                        if (((HomeActivityMvp) context).getCurrentFragment() instanceof HealthDataFragment) {
                            if (info.getStatus() == 1) {
                                CcmiData data = gson.fromJson(info.getDataJson(), CcmiData.class);
                                Bundle bundle = new Bundle();

                                bundle.putSerializable("ccmi_detail", data);
                                Navigator.toCcmiDetail(context, bundle);
                            } else {
                                ((HealthDataFragment) ((HomeActivityMvp) context).getCurrentFragment()).getCalenderPresenter().signTask(info.getId(), position);
                            }
                        }
                    }
                    break;

                // R0002 only signs unfinished entries; a tap on a finished one does nothing.
                case "R0002"://DAP
                    if (context instanceof CalenderMainActivity) {
                        if (info.getStatus() != 1) {
                            ((CalenderMainActivity) context).getPresenter().signTask(info.getId(), position);
                        }
                    } else if (context instanceof HomeActivityMvp) {
                        if (((HomeActivityMvp) context).getCurrentFragment() instanceof HealthDataFragment) {
                            if (info.getStatus() != 1) {
                                ((HealthDataFragment) ((HomeActivityMvp) context).getCurrentFragment()).getCalenderPresenter().signTask(info.getId(), position);
                            }
                        }
                    }

                    break;
                case "R0003"://预约
                    // Passes the entry's data id under patient_info, not its parsed JSON.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("patient_info", info.getDataId());

                    Navigator.toAppointmentDetail(context, bundle);

                    break;
                case "R0004"://系统级提醒类
                    Navigator.toSystemInput(context);
                    break;
                case "R0005"://系统级提醒类
                    Bundle uBundle = new Bundle();
                    // R0005 sends the code and task id of the entry at this position to the task
                    // detail page.
                    uBundle.putSerializable("code", items.get(position).getCode());
                    uBundle.putSerializable("taskid", items.get(position).getId());
                    Navigator.toTaskDetail(context, uBundle);
                    break;
                case "R0007":
                    // Sets HomeFragment.dynamicDirty before opening the task page with no
                    // arguments.
                    HomeFragment.dynamicDirty = true;
                    Navigator.toTaskDetail(context, null);
                    break;
                case "R0006":
                    HealthDiaryEntity healthDiaryEntity = gson.fromJson(info.getDataJson(), HealthDiaryEntity.class);

                    Bundle bd = new Bundle();

                    // The diary detail gets either the voice URL and length or the text content,
                    // with isVoice telling which, plus the diary type in both cases.
                    if ("type_voice".equals(healthDiaryEntity.getContentType())) {
                        bd.putString("path", healthDiaryEntity.getVoiceUrl());
                        bd.putInt("time", healthDiaryEntity.getVoiceLength());
                        bd.putBoolean("isVoice", true);
                    } else {
                        bd.putBoolean("isVoice", false);
                        bd.putString("content", healthDiaryEntity.getContent());
                    }

                    bd.putString("type", healthDiaryEntity.getType());

                    Navigator.toHealthDiaryDetail(context, bd);
                    break;
                default:
                    break;
            }
            // Both static refresh flags are raised on every tap, whatever the code and whether or
            // not a page was opened.
            CalenderMainActivity.needRefresh = true;
            HealthDataFragment.needReload = true;
        }
    }
}
