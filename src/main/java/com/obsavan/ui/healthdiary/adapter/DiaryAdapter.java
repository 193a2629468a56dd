/*
 * Binds diary entries to a RecyclerView, with each row showing either text or a voice clip, plus a
 * footer row while more pages remain. Tapping a row opens its content. Tapping a voice clip
 * toggles playback through MediaManager, first downloading the file to the SD directory when it is
 * not there yet. Rows share playback state through playingPosition, currentAnimation, each item's
 * playing flag and the animations list, which stopOthers resets before a clip starts. setPaused
 * lets the host stop playback and later clear the paused state.
 */
package com.obsavan.ui.healthdiary.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.healthdiary.entity.HealthDiaryEntity;
import com.obsavan.ui.healthdiary.view.activity.HealthDiaryActivityMvp;
import com.obsavan.ui.healthdiary.view.activity.SearchHealthDiaryActivityMvp;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.fileuploaddownload.download.DownInfo;
import com.rentaria.fileuploaddownload.download.Download;
import com.rentaria.fileuploaddownload.download.HttpProgressOnNextListener;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.utils.record.MediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiaryAdapter extends BaseListAdapter<HealthDiaryEntity> {

    private LayoutInflater inflater;
    /**
     * Chooses which activity type the delete button casts the context to.
     */
    private boolean searchMode;

    public DiaryAdapter(Context context, List<HealthDiaryEntity> list, boolean needFooter, boolean searchMode) {
        super(context, list, needFooter);

        inflater = LayoutInflater.from(context);
        this.searchMode = searchMode;

        // Starts empty; stopOthers adds each animation it is given and never removes any.
        animations = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 257 is the footer type from getItemViewType; any other value is a per-row diary type.
        if (viewType == 257) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
            // The footer is inflated without a parent, so it gets explicit full-width,
            // content-height params here.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new LoadMoreViewHolder(view);
        } else {
            holder = new DiaryViewHolder(inflater.inflate(R.layout.health_diary_item, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        if (h instanceof BaseListAdapter.LoadMoreViewHolder) {
            final LoadMoreViewHolder holder = (LoadMoreViewHolder) h;
            // Once no pages remain the footer shows the no-more string; otherwise its text is left
            // untouched.
            if (!hasMore) {
                holder.tvLoadMore.setText(context.getString(R.string.no_more));
            }
        } else if (h instanceof DiaryViewHolder) {
            final DiaryViewHolder holder = (DiaryViewHolder) h;
            // Listeners capture the bind-time position and read items.get(position) only when
            // clicked.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // Voice rows pass the path, the length and isVoice true; text rows pass
                    // isVoice false and the text; both pass the type.
                    if ("type_voice".equals(items.get(position).getContentType())) {
                        bundle.putString("path", items.get(position).getVoiceUrl());
                        bundle.putInt("time", items.get(position).getVoiceLength());
                        bundle.putBoolean("isVoice", true);
                    } else {
                        bundle.putBoolean("isVoice", false);
                        bundle.putString("content", items.get(position).getContent());
                    }
                    bundle.putString("type", items.get(position).getType());
                    Navigator.openDiaryContent(context, bundle);

                }
            });
            if ("type_voice".equals(items.get(position).getContentType())) {
                holder.recordLayout.setVisibility(View.VISIBLE);
                holder.contentText.setVisibility(View.GONE);
                // voice length is in milliseconds, shown rounded to seconds
                holder.recordText.setText((items.get(position).getVoiceLength() + 500) / 1000 + "s");
                holder.recordLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.recordIcon.setImageResource(R.drawable.anim_play_record);
                        currentAnimation = (AnimationDrawable) holder.recordIcon.getDrawable();
                        // A fresh animation drawable is set on every tap and is kept from running
                        // until a branch below starts it.
                        currentAnimation.setVisible(false, false);
                        view.setTag(position);
                        // On the row already recorded as playing, a tap either stops it or, when
                        // paused or marked not playing, marks it playing and falls through to
                        // restart the clip.
                        if (playingPosition == position) {
                            if (paused)
                                items.get(position).setPlaying(false);
                            if (items.get(position).isPlaying()) {
                                items.get(position).setPlaying(false);
                                MediaManager.release();
                                currentAnimation.stop();
                                // Frame 2 serves as the idle icon; clearing currentAnimation lets
                                // completion callbacks see that the row was stopped.
                                currentAnimation.selectDrawable(2);
                                currentAnimation = null;
                                return;
                            } else {
                                items.get(position).setPlaying(true);
                                currentAnimation.start();
                            }
                        }
                        // A tap on any other row arrives here directly and takes over the shared
                        // playback state.
                        playingPosition = position;
                        items.get(position).setPlaying(true);
                        final String voiceUrl = items.get(position).getVoiceUrl();

                        // The last URL segment names the cached file. With no '/' the whole URL is
                        // used, and a URL ending in '/' gives an empty name, so nothing downloads
                        // or plays.
                        final String fileName = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1);
                        if (!TextUtils.isEmpty(fileName)) {
                            if (!isVoiceCached(fileName)) {
                                // An uncached clip downloads only after SD card read/write
                                // permission is granted; a denial does nothing further.
                                TedPermissionUtils.checkSDCardRW(context, new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        // createDownInfo's onComplete plays the clip once it is
                                        // downloaded, using the animation captured now.
                                        Download.getInstance().startDown(createDownInfo(ApiConstants.getRequestUrl(voiceUrl), position, currentAnimation));
                                    }

                                    @Override
                                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                    }
                                });
                            } else {
                                // The completion callback must stop the animation it started, even
                                // if another row has replaced currentAnimation by then.
                                final AnimationDrawable playAnimation = currentAnimation;
                                stopOthers(currentAnimation);
                                currentAnimation.start();
                                // Any earlier clip is released before the new one starts.
                                MediaManager.release();
                                if (fileName != null) {
                                    MediaManager.playSound(ApiConstants.getSDFileDir(fileName), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            playAnimation.stop();
                                            playAnimation.selectDrawable(2);
                                            items.get(position).setPlaying(false);
                                            // Shared state is cleared only if no other row took
                                            // over while this clip played.
                                            if (currentAnimation == playAnimation) {
                                                currentAnimation = null;
                                                playingPosition = -1;
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            } else {
                holder.recordLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(items.get(position).getContent());
            }
            holder.timeText.setText(DateUtils.timeToDay(items.get(position).getCreateTime()));
            holder.typeText.setText(items.get(position).getType());
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In search mode the context must be the search activity, otherwise the diary
                    // list activity, or the cast throws ClassCastException.
                    if (searchMode)
                        ((SearchHealthDiaryActivityMvp) context).deleteDiary(items.get(position).getId(), position);
                    else
                        ((HealthDiaryActivityMvp) context).requestDiary(items.get(position).getId(), position);
                }
            });
        }

    }

    private boolean isVoiceCached(String fileName) {
        File file = new File(ApiConstants.getSDFileDir(fileName));
        // A clip counts as cached only when the file exists at the SD path with nonzero length, so
        // a zero-length file is downloaded again.
        if (file == null || !file.exists() || file.length() <= 0)
            return false;
        else
            return true;
    }

    /**
     * Downloads url to the same SD path that isVoiceCached checks, then plays it from there unless
     * the row was stopped or replaced meanwhile.
     */
    private DownInfo createDownInfo(String url, final int position, final AnimationDrawable drawable) {
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        return new DownInfo(ApiConstants.getSDFileDir(fileName), url, new HttpProgressOnNextListener() {
            public void onDownInfo(DownInfo downInfo) {

            }

            @Override
            public void updateProgress(long readLength, long countLength) {

            }

            @Override
            public void onNext(Object o) {
                // Progress items go to the empty onDownInfo, so nothing is shown during the
                // download.
                onDownInfo((DownInfo) o);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                // Nothing plays once the row was stopped, or another row was tapped, meanwhile.
                if (playingPosition != position || !items.get(position).isPlaying()) {
                    return;
                }
                // These are the same playback steps as the cached branch of the click handler.
                stopOthers(drawable);
                drawable.start();
                MediaManager.release();
                if (fileName != null) {
                    MediaManager.playSound(ApiConstants.getSDFileDir(fileName), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (drawable.isRunning())
                                drawable.stop();
                            drawable.selectDrawable(2);
                            items.get(position).setPlaying(false);
                            // Unlike the cached branch, this resets playingPosition without
                            // checking whether another row took over.
                            playingPosition = -1;
                        }
                    });
                }
            }
        });
    }

    // each item gets its own view type; the footer uses 257
    @Override
    public int getItemViewType(int position) {
        if (!hasMore) {
            // Without more pages no position maps to 257, so there is no footer type; positions
            // from 257 up still shift by one, so row 257 gets 258.
            return position < 257 ? position : position + 1;
        }
        // With more pages the last position is the footer; row 256 keeps 256, while row 257 gets
        // 258 so that 257 stays free.
        return position + 1 == getItemCount() ? 257 : (position < 257 ? position : position + 1);
    }

    @Override
    public int getItemCount() {
        // Without more pages the count is just the items, so no footer row exists; otherwise the
        // base class count is used.
        return hasMore ? super.getItemCount() : items.size();
    }

    /**
     * Each row view is looked up once per holder, so binding only sets text, visibility and
     * listeners.
     */
    class DiaryViewHolder extends RecyclerView.ViewHolder {

        TextView contentText;
        TextView timeText;
        TextView typeText;
        TextView deleteView;
        RelativeLayout recordLayout;
        LinearLayout contentLayout;
        TextView recordText;
        ImageView recordIcon;

        public DiaryViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            recordLayout = (RelativeLayout) itemView.findViewById(R.id.rl_record);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            recordText = (TextView) itemView.findViewById(R.id.tv_record);
            recordIcon = (ImageView) itemView.findViewById(R.id.iv_record);
        }
    }

    /**
     * -1 means no row is recorded as playing; it is set on a tap and reset on completion or by
     * setPaused(false).
     */
    int playingPosition = -1;
    /**
     * Set only by setPaused(true) while an animation runs; on the playing row it makes the next
     * tap restart the clip.
     */
    private boolean paused = false;
    /**
     * Animation of the most recently tapped voice row; it is null after a stop or after its clip
     * completes.
     */
    private AnimationDrawable currentAnimation;
    List<AnimationDrawable> animations;

    public void setPaused(boolean paused) {
        // Pausing stops the animation and releases the player only while an animation is running;
        // otherwise paused keeps its value.
        if (currentAnimation != null) {
            if (paused && currentAnimation.isRunning()) {
                currentAnimation.stop();
                MediaManager.release();
                this.paused = true;
            }
        }
        // Resuming clears paused and playingPosition, so the next tap on any row starts fresh.
        if (!paused) {
            this.paused = false;
            playingPosition = -1;
        }
    }

    // resets every known play animation, remembering the given one
    private void stopOthers(AnimationDrawable currentAnimation) {
        // The given animation is reset here along with the rest, so callers start it right after.
        if (!animations.contains(currentAnimation))
            animations.add(currentAnimation);
        for (AnimationDrawable drawable : animations) {
            drawable.selectDrawable(2);
            drawable.stop();
        }
    }
}
