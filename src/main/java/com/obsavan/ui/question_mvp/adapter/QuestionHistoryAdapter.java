/*
 * Shows a question's message history in a RecyclerView. Rows whose answer user type is "type_doc"
 * use the left layout, and all other rows use the right layout. onBindViewHolder handles message
 * types 10, 0 and, on the right, 99 directly. Other types go to bindRightItem or bindLeftItem,
 * which parse the JSON msgBody with Gson and show text, an image, a video cover, a voice bar or,
 * on the left, a follow-up card. Voice rows share adapter-wide state: playingAnimation,
 * playingPosition, animationList and each comment's playing flag. Click handlers, the scroll
 * callback on the activity's current fragment, download completion and stopPlayback all read and
 * change this state, and missing audio files are downloaded after a storage permission check.
 */
package com.obsavan.ui.question_mvp.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.question_mvp.entity.Comments;
import com.obsavan.ui.question_mvp.entity.NetEaseEntity;
import com.obsavan.ui.question_mvp.entity.QuestionHistoryCustomMsg;
import com.obsavan.ui.question_mvp.view.activity.QuestionHistoryActivityMvp;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.fileuploaddownload.download.DownInfo;
import com.rentaria.fileuploaddownload.download.Download;
import com.rentaria.fileuploaddownload.download.HttpProgressOnNextListener;
import com.rentaria.util.ImageManager;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utils.record.MediaManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionHistoryAdapter extends BaseListAdapter<Comments> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * values only need to differ from each other.
     */
    private final static int LEFT_TYPE = 18;
    private final static int RIGHT_TYPE = 20;

    /**
     * Animation of the voice row tapped most recently. The click, scroll, completion and
     * stopPlayback paths all stop or reset this one object, and it becomes null when playback of a
     * cached file completes.
     */
    private AnimationDrawable playingAnimation;
    /**
     * Adapter position of the voice row last started, or -1 for none; the click handlers compare
     * it with their own position to detect a second tap on the same row.
     */
    int playingPosition = -1;
    /**
     * Animations collected by stopAllAnimations so each can be reset before another row starts
     * playing; entries are added but never removed.
     */
    List<AnimationDrawable> animationList = new ArrayList<>();

    public QuestionHistoryAdapter(Context context, List<Comments> items, boolean hasFooter) {
        super(context, items, hasFooter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case LEFT_TYPE:
                View leftItem = LayoutInflater.from(context).inflate(R.layout.ques_history_left_item, parent, false);
                leftItem.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new LeftItemViewHolder(leftItem);
                break;
            case RIGHT_TYPE:
                View rightHeadItem = LayoutInflater.from(context).inflate(R.layout.ques_history_right_item, parent, false);
                rightHeadItem.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new RightItemViewHolder(rightHeadItem);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null holder, which onCreateViewHolder returns for an unknown view type, is skipped
        // without binding.
        if (holder == null)
            return;
        // For both row kinds, bottomText is shown only on the final item (position == items.size()
        // - 1); with 5 items, only position 4 shows it.
        if (holder instanceof RightItemViewHolder) {
            final Comments comments = items.get(position);
            if (comments!=null) {
                ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(comments.getAnswerUserHeadImg()), ((RightItemViewHolder) holder).headImage, comments.getAnswerUserSex());
                ((RightItemViewHolder) holder).timeText.setText(String.format(context.getString(R.string.tv_patient_pqt), DateUtils.timeAgoV2(comments.getCreateTime()), context.getString(R.string.tv_me)));
                // Right-side types: 10 hides the whole bubble, 99 shows an image from getPicImage,
                // 0 shows getContent as text, and every other type is parsed from msgBody by
                // bindRightItem.
                if (comments.getMsgType() == 10) {
                    ((RightItemViewHolder) holder).docLayout.setVisibility(View.GONE);
                } else if (comments.getMsgType() == 99) {
                    ((RightItemViewHolder) holder).docLayout.setVisibility(View.VISIBLE);
                    ((RightItemViewHolder) holder).picImage.setVisibility(View.VISIBLE);
                    ((RightItemViewHolder) holder).recordLayout.setVisibility(View.GONE);
                    ((RightItemViewHolder) holder).videoLayout.setVisibility(View.GONE);
                    ((RightItemViewHolder) holder).replyText.setVisibility(View.GONE);
                    // The thumbnail URL is resolved through getStaticResourceUrl, with
                    // banner_default as the placeholder image.
                    ImageManager.loadImageDetail(context, ApiConstants.getStaticResourceUrl(comments.getPicImage()), ((RightItemViewHolder) holder).picImage, R.mipmap.banner_default);
                    ((RightItemViewHolder) holder).picImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 查看大图
                            Bundle bundle = new Bundle();
                            // The preview receives the raw getPicImage value, not the URL resolved
                            // for the thumbnail.
                            List<String> imageList = new ArrayList<>();
                            imageList.add(comments.getPicImage());
                            bundle.putSerializable("imageList", (Serializable) imageList);
                            // The list holds this single image, so imageIndex is 0.
                            bundle.putSerializable("imageIndex", 0);
                            // This image passes false for intent_need_medcare, while images parsed
                            // from msgBody pass true.
                            bundle.putSerializable("intent_need_medcare", false);
                            Navigator.toImagePreview(context, bundle);
                        }
                    });

                } else if (comments.getMsgType() == 0) {
                    ((RightItemViewHolder) holder).docLayout.setVisibility(View.VISIBLE);
                    ((RightItemViewHolder) holder).picImage.setVisibility(View.GONE);
                    ((RightItemViewHolder) holder).recordLayout.setVisibility(View.GONE);
                    ((RightItemViewHolder) holder).videoLayout.setVisibility(View.GONE);
                    ((RightItemViewHolder) holder).replyText.setVisibility(View.VISIBLE);
                    ((RightItemViewHolder) holder).replyText.setText(comments.getContent());
                } else {
                    ((RightItemViewHolder) holder).docLayout.setVisibility(View.VISIBLE);
                    // bindRightItem hides every content view itself before showing the one its
                    // type needs.
                    bindRightItem(comments, (RightItemViewHolder) holder, position);
                }
            }
            ((RightItemViewHolder) holder).bottomText.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
        } else if (holder instanceof LeftItemViewHolder) {
            // Left rows are bound without the null check that the right branch applies to the
            // comment.
            final Comments comments = items.get(position);
            // Left rows load the head image with loadUrlImageDoc, and right rows use
            // loadUrlImageUser.
            ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(comments.getAnswerUserHeadImg()), ((LeftItemViewHolder) holder).headImage, comments.getAnswerUserSex());
            ((LeftItemViewHolder) holder).timeText.setText(String.format(context.getString(R.string.tv_patient_pqt), comments.getAnswerUserName(), DateUtils.timeAgoV2(comments.getCreateTime())));

            // Left-side types: 10 hides patientLayout, 0 shows getContent and hides the card, and
            // everything else, including custom type 100, goes to bindLeftItem.
            if (comments.getMsgType() == 10) {
                ((LeftItemViewHolder) holder).patientLayout.setVisibility(View.GONE);
            } else if (comments.getMsgType() == 0) {
                ((LeftItemViewHolder) holder).patientLayout.setVisibility(View.VISIBLE);
                ((LeftItemViewHolder) holder).picImage.setVisibility(View.GONE);
                ((LeftItemViewHolder) holder).recordLayout.setVisibility(View.GONE);
                ((LeftItemViewHolder) holder).videoLayout.setVisibility(View.GONE);
                ((LeftItemViewHolder) holder).replyText.setVisibility(View.VISIBLE);
                ((LeftItemViewHolder) holder).contentLayout.setVisibility(View.GONE);
                ((LeftItemViewHolder) holder).replyText.setText(comments.getContent());
            } else {
                ((LeftItemViewHolder) holder).patientLayout.setVisibility(View.VISIBLE);
                bindLeftItem(comments, (LeftItemViewHolder) holder, position);
            }
            ((LeftItemViewHolder) holder).bottomText.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A row is LEFT_TYPE only when getAnswerUserType equals "type_doc"; any other value gives
        // RIGHT_TYPE. equals is called on that value, so it must be non-null.
        return items.get(position).getAnswerUserType().equals("type_doc") ? LEFT_TYPE : RIGHT_TYPE;
    }

    @Override
    public int getItemCount() {
        // The count is items.size() alone; no extra row is added here.
        return items.size();
    }


    /**
     * Holds the views of ques_history_left_item. contentLayout, iconImage, topText, bottomHint and
     * tagText form the follow-up card that bindLeftItem fills for custom messages.
     */
    class LeftItemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headImage;
        TextView timeText;
        TextView replyText;
        TextView recordText;
        ImageView picImage;
        ImageView videoCover;
        ImageView recordIcon;
        RelativeLayout videoLayout;
        RelativeLayout recordLayout;
        RelativeLayout patientLayout;
        TextView bottomText;
        private RelativeLayout contentLayout;
        private CircleImageView iconImage;
        private TextView bottomHint;
        private TextView topText;
        private TextView tagText;

        public LeftItemViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.ci_user_header);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            replyText = (TextView) itemView.findViewById(R.id.tv_patient_pqt);
            recordText = (TextView) itemView.findViewById(R.id.tv_record);
            picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            videoCover = (ImageView) itemView.findViewById(R.id.videoplayer);
            recordIcon = (ImageView) itemView.findViewById(R.id.iv_record);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video_bf);
            recordLayout = (RelativeLayout) itemView.findViewById(R.id.rl_record);
            patientLayout = (RelativeLayout) itemView.findViewById(R.id.rl_patient);
            bottomText = (TextView) itemView.findViewById(R.id.tv_bottom);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.ll_content);
            iconImage = (CircleImageView) itemView.findViewById(R.id.img_icon);
            bottomHint = (TextView) itemView.findViewById(R.id.tv_bottom_text);
            topText = (TextView) itemView.findViewById(R.id.tv_top_text);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
            bottomText = (TextView) itemView.findViewById(R.id.tv_bottom);
        }
    }

    /**
     * Holds the views of ques_history_right_item; docLayout is the bubble container that type 10
     * hides.
     */
    class RightItemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headImage;
        TextView timeText;
        TextView replyText;
        TextView recordText;
        ImageView picImage;
        ImageView videoCover;
        ImageView recordIcon;
        RelativeLayout videoLayout;
        RelativeLayout recordLayout;
        RelativeLayout docLayout;
        TextView bottomText;

        public RightItemViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.ci_doc_header);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            replyText = (TextView) itemView.findViewById(R.id.tv_doc_reply);
            recordText = (TextView) itemView.findViewById(R.id.tv_record);
            picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            videoCover = (ImageView) itemView.findViewById(R.id.videoplayer);
            recordIcon = (ImageView) itemView.findViewById(R.id.iv_record);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video_bf);
            recordLayout = (RelativeLayout) itemView.findViewById(R.id.rl_record);
            docLayout = (RelativeLayout) itemView.findViewById(R.id.rl_doc);
            bottomText = (TextView) itemView.findViewById(R.id.tv_bottom);
        }
    }


    /**
     * 绑定右侧item数据
     */
    private void bindRightItem(final Comments comments, final RightItemViewHolder holder, final int position) {
        // Holders are recycled, so every content view is hidden first; otherwise a reused row
        // could still show the previous row's image, video or voice bar next to the new content.
        holder.replyText.setVisibility(View.GONE);
        holder.recordLayout.setVisibility(View.GONE);
        holder.picImage.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        // With an empty body, no content view is shown, while docLayout stays visible as the
        // caller set it.
        if (TextUtils.isEmpty(comments.getMsgBody()))
            return;
        // Body supplies getMsg for text, getUrl for image, video and audio, and getDur for the
        // voice length.
        Gson gson = new Gson();
        final NetEaseEntity.Body body = gson.fromJson(comments.getMsgBody(), new TypeToken<NetEaseEntity.Body>() {
        }.getType());
        // Types parsed from msgBody: 0 text, 1 image, 3 video and 2 voice; any other type leaves
        // all content hidden.
        switch (comments.getMsgType()) {
            case 0:
                holder.replyText.setVisibility(View.VISIBLE);
                holder.replyText.setText(body.getMsg());
                break;
            case 1:
                holder.picImage.setVisibility(View.VISIBLE);
                // Unlike type 99, the body URL is passed as it is, without getStaticResourceUrl.
                ImageManager.loadImageDetail(context, body.getUrl(), holder.picImage, R.mipmap.banner_default);
                holder.picImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看大图
                        Bundle bundle = new Bundle();
                        List<String> imageList = new ArrayList<>();
                        imageList.add(body.getUrl());
                        bundle.putSerializable("imageList", (Serializable) imageList);
                        bundle.putSerializable("imageIndex", 0);
                        bundle.putSerializable("intent_need_medcare", true);
                        Navigator.toImagePreview(context, bundle);
                    }
                });
                break;
            case 3:
                holder.videoLayout.setVisibility(View.VISIBLE);
                // The video cover always shows the banner_default resource, whatever the video.
                ImageManager.loadUrlHead(context, R.mipmap.banner_default, holder.videoCover, 0);
                holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The body URL plays full screen in JZVideoPlayerStandard with an empty
                        // title.
                        JZVideoPlayerStandard.startFullscreen(context, JZVideoPlayerStandard.class, body.getUrl(), "");
                    }
                });
                break;
            case 2:
                // Adding 500 before dividing by 1000 rounds to the nearest whole unit when getDur
                // is integral; 2600 gives 3 and 2400 gives 2. A tab and a double quote then follow
                // the number.
                holder.recordText.setText((body.getDur() + 500) / 1000 + "\t\"");
                holder.recordLayout.setVisibility(View.VISIBLE);
                ((QuestionHistoryActivityMvp) context).currentFragment.setScrollCallback(new ScrollCallback() {
                    @Override
                    public void onScrolled() {
                        Point point = new Point();
                        ((QuestionHistoryActivityMvp) context).getWindowManager().getDefaultDisplay().getSize(point);
                        point.x = point.x;
                        point.y = point.y;
                        // The rect starts at the display size; getLocalVisibleRect overwrites it
                        // with the visible part of recordLayout and returns false when no part is
                        // visible.
                        Rect rect = new Rect(0, 0, point.x, point.y);
                        int[] location = new int[2];
                        holder.recordLayout.getLocationInWindow(location);
                        // When this voice bar has left the screen, the player is released, the
                        // comment is marked not playing and the shared animation is reset.
                        boolean visi = holder.recordLayout.getLocalVisibleRect(rect);
                        if (!visi) {
                            //这里播放不在当前窗口，停止语音播放
                            MediaManager.release();
                            comments.setPlaying(false);
                            if (playingAnimation != null) {
                                playingAnimation.stop();
                                // Every stop path in this adapter leaves frame index 2 showing
                                // after stopping.
                                playingAnimation.selectDrawable(2);
                            }
                        }
                    }
                });

                holder.recordLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //语音播放
                        holder.recordIcon.setImageResource(R.drawable.anim_play_record_white);
                        playingAnimation = (AnimationDrawable) holder.recordIcon.getDrawable();
                        playingAnimation.setVisible(false, false);
                        // The view's tag is set to this row's adapter position.
                        v.setTag(position);
                        // On a second tap of the current row, a playing row stops and the handler
                        // returns. A stopped row is marked playing, its animation starts, and the
                        // handler goes on to play the file again.
                        if (playingPosition == position) {
                            //再次同一个item点击
                            if (comments.isPlaying()) {
                                comments.setPlaying(false);
                                MediaManager.release();
                                playingAnimation.stop();
                                playingAnimation.selectDrawable(2);
                                return;
                            } else {
                                comments.setPlaying(true);
                                playingAnimation.start();
                            }
                        }
                        // This row becomes the current one before the file is looked up, so a tap
                        // during a download counts as a second tap.
                        playingPosition = position;
                        comments.setPlaying(true);
                        String url = body.getUrl();
                        // The file name is the text after the last '/': ".../voice/abc.aac" gives
                        // "abc.aac". A URL ending in '/' gives an empty name, and the tap ends
                        // there.
                        String fileName = url.substring(url.lastIndexOf("/") + 1);
                        if (TextUtils.isEmpty(fileName))
                            return;
                        // When the file is not cached, the download starts only after read/write
                        // permission is granted, and playback then begins in the DownInfo's
                        // onComplete. A denial does nothing.
                        if (!isFileDownloaded(fileName)) {
                            TedPermissionUtils.checkSDCardRW(context, new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    // The download captures the animation that is current when
                                    // permission is granted.
                                    Download.getInstance().startDown(createDownInfo(url, playingAnimation, comments));
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                }
                            });
                        } else {
                            // For a cached file, every collected animation is reset, this row's
                            // animation starts, any current player is released, and the local file
                            // plays.
                            stopAllAnimations(playingAnimation);
                            playingAnimation.start();
                            MediaManager.release();
                            if (fileName != null) {
                                MediaManager.playSound(ApiConstants.getSDFileDir(fileName), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // When playback ends, the shared state is cleared: no
                                        // current animation, no current position, and the comment
                                        // no longer playing.
                                        playingAnimation.stop();
                                        playingAnimation.selectDrawable(2);
                                        playingAnimation = null;
                                        comments.setPlaying(false);
                                        playingPosition = -1;
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 绑定左侧item数据
     */
    private void bindLeftItem(final Comments comments, final LeftItemViewHolder holder, final int position) {
        // contentLayout, the follow-up card, is hidden too, because recycled left rows may have
        // shown it.
        holder.replyText.setVisibility(View.GONE);
        holder.recordLayout.setVisibility(View.GONE);
        holder.picImage.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.GONE);

        Gson gson = new Gson();

        if (TextUtils.isEmpty(comments.getMsgBody())) {
            return;
        }

        // Type 100 is a custom message parsed as QuestionHistoryCustomMsg. Only inner type 9 is
        // drawn, as a follow-up card, and other inner types or null data leave the row empty.
        if (comments.getMsgType() == 100) {
            QuestionHistoryCustomMsg customMsg = gson.fromJson(comments.getMsgBody(), QuestionHistoryCustomMsg.class);
            if (customMsg == null)
                return;

            switch (customMsg.getType()) {
                case 9:
                    if (customMsg.getData() == null) return;
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    holder.iconImage.setImageResource(R.drawable.icon_yhd_sf);
                    holder.topText.setText(customMsg.getData().getTableName());
                    // The end date string is parsed and then reformatted with
                    // DateUtils.FORMAT_C_ZN for the card's bottom line.
                    holder.bottomHint.setText(DateUtils.format(DateUtils.parse(customMsg.getData().getFlowUpEndDate()), DateUtils.FORMAT_C_ZN));
                    holder.tagText.setText(R.string.follow_up_table_name);
                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both ids are read from the parsed data when the card is tapped and
                            // passed to the follow-up table screen.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("FOLLOW_ID", customMsg.getData().getFlowUpId());
                            bundle.putSerializable("TABLE_ID", customMsg.getData().getFlowUpTableId());
                            Navigator.toFollowUpTable(context, bundle);
                        }
                    });
                    break;
            }

        } else {

            // All other left-side types are parsed into the same Body as on the right and switched
            // on the same type codes.
            final NetEaseEntity.Body body = gson.fromJson(comments.getMsgBody(), new TypeToken<NetEaseEntity.Body>() {
            }.getType());

            switch (comments.getMsgType()) {
                case 0:
                    holder.replyText.setVisibility(View.VISIBLE);
                    holder.replyText.setText(body.getMsg());
                    break;
                case 1:
                    holder.picImage.setVisibility(View.VISIBLE);
                    ImageManager.loadImageDetail(context, body.getUrl(), holder.picImage, R.mipmap.banner_default);
                    holder.picImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 查看大图
                            Bundle bundle = new Bundle();
                            List<String> imageList = new ArrayList<>();
                            imageList.add(body.getUrl());
                            bundle.putSerializable("imageList", (Serializable) imageList);
                            bundle.putSerializable("imageIndex", 0);
                            bundle.putSerializable("intent_need_medcare", true);
                            Navigator.toImagePreview(context, bundle);
                        }
                    });
                    break;
                case 3:
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    ImageManager.loadUrlHead(context, R.mipmap.banner_default, holder.videoCover, 0);
                    holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JZVideoPlayerStandard.startFullscreen(context, JZVideoPlayerStandard.class, body.getUrl(), "");
                        }
                    });
                    break;
                case 2:
                    // The duration is rounded the same way as on the right side.
                    holder.recordText.setText((body.getDur() + 500) / 1000 + "\t\"");
                    holder.recordLayout.setVisibility(View.VISIBLE);

                    ((QuestionHistoryActivityMvp) context).currentFragment.setScrollCallback(new ScrollCallback() {
                        @Override
                        public void onScrolled() {
                            Point point = new Point();
                            ((QuestionHistoryActivityMvp) context).getWindowManager().getDefaultDisplay().getSize(point);
                            point.x = point.x;
                            point.y = point.y;
                            Rect rect = new Rect(0, 0, point.x, point.y);
                            int[] location = new int[2];
                            holder.recordLayout.getLocationInWindow(location);
                            boolean visi = holder.recordLayout.getLocalVisibleRect(rect);
                            if (!visi) {
                                //这里播放不在当前窗口，停止语音播放
                                MediaManager.release();
                                comments.setPlaying(false);
                                if (playingAnimation != null) {
                                    playingAnimation.stop();
                                    playingAnimation.selectDrawable(2);
                                }
                            }
                        }
                    });

                    holder.recordLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //语音播放
                            holder.recordIcon.setImageResource(R.drawable.anim_play_record);
                            playingAnimation = (AnimationDrawable) holder.recordIcon.getDrawable();
                            playingAnimation.setVisible(false, false);
                            v.setTag(position);
                            // The toggle, download and playback logic below works the same as in
                            // bindRightItem.
                            if (playingPosition == position) {
                                //再次同一个item点击
                                if (comments.isPlaying()) {
                                    comments.setPlaying(false);
                                    MediaManager.release();
                                    playingAnimation.stop();
                                    playingAnimation.selectDrawable(2);
                                    return;
                                } else {
                                    comments.setPlaying(true);
                                    playingAnimation.start();
                                }
                            }
                            playingPosition = position;
                            comments.setPlaying(true);
                            String url = body.getUrl();
                            String fileName = url.substring(url.lastIndexOf("/") + 1);
                            if (TextUtils.isEmpty(fileName))
                                return;
                            if (!isFileDownloaded(fileName)) {
                                TedPermissionUtils.checkSDCardRW(context, new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        Download.getInstance().startDown(createDownInfo(url, playingAnimation, comments));
                                    }

                                    @Override
                                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                    }
                                });
                            } else {
                                stopAllAnimations(playingAnimation);
                                playingAnimation.start();
                                MediaManager.release();
                                if (fileName != null) {
                                    MediaManager.playSound(ApiConstants.getSDFileDir(fileName), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            playingAnimation.stop();
                                            playingAnimation.selectDrawable(2);
                                            playingAnimation = null;
                                            comments.setPlaying(false);
                                            playingPosition = -1;
                                        }
                                    });
                                }
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A file counts as downloaded only if it exists and has non-zero length, so an empty file at
     * that path is downloaded again.
     */
    private boolean isFileDownloaded(String fileName) {
        File file = new File(ApiConstants.getSDFileDir(fileName));
        return file.exists() && file.length() > 0;
    }

    /**
     * The animation and the row's comment are captured when the download starts. A download that
     * finishes after the row was stopped, or after a later tap replaced playingAnimation, plays
     * nothing.
     */
    private DownInfo createDownInfo(String url, final AnimationDrawable finalplayingAnimation, final Comments comments) {
        // The name is derived the same way as in the click handlers, so the download target
        // matches the path that isFileDownloaded checks.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        // Only onComplete acts; the progress, start and next callbacks are empty.
        DownInfo downInfo = new DownInfo(ApiConstants.getSDFileDir(fileName), url, new HttpProgressOnNextListener() {
            @Override
            public void updateProgress(long readLength, long countLength) {

            }

            @Override
            public void onNext(Object o) {
                onNextInfo((DownInfo) o);
            }

            public void onNextInfo(DownInfo info) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                // For example, if row A is tapped and then row B before A's file arrives,
                // playingAnimation is now B's, so A's completion returns without playing.
                if (playingAnimation != finalplayingAnimation || !comments.isPlaying()) {
                    return;
                }
                stopAllAnimations(finalplayingAnimation);
                finalplayingAnimation.start();
                MediaManager.release();
                if (fileName != null) {
                    MediaManager.playSound(ApiConstants.getSDFileDir(fileName), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // This completion stops and resets only the captured animation and
                            // clears playingPosition; playingAnimation and the comment's playing
                            // flag are left as they are.
                            if (finalplayingAnimation.isRunning()) {
                                finalplayingAnimation.stop();
                            }
                            finalplayingAnimation.selectDrawable(2);
                            playingPosition = -1;
                        }
                    });
                }
            }
        });
        return downInfo;
    }

    /**
     * Registers the given animation if it is new, then resets every collected one to frame 2 and
     * stops it, so animations started through this method stop when another row begins.
     */
    private void stopAllAnimations(final AnimationDrawable finalplayingAnimation) {
        if (!animationList.contains(finalplayingAnimation)) {
            animationList.add(finalplayingAnimation);
        }
        for (AnimationDrawable animationDrawable : animationList) {
            animationDrawable.selectDrawable(2);
            animationDrawable.stop();
        }
    }

    //退出语音播放
    public void stopPlayback(boolean fresh) {
        // With fresh true, a running shared animation is stopped and the player released, and
        // playingPosition is kept. With fresh false, nothing is stopped, and only playingPosition
        // is cleared, so the next tap on any row counts as a first tap.
        if (playingAnimation != null) {
            if (fresh) {
                if (playingAnimation.isRunning()) {
                    playingAnimation.stop();
                    MediaManager.release();
                }
            }
        }
        if (!fresh)
            playingPosition = -1;
    }

    /**
     * Implementations are passed to currentFragment.setScrollCallback by the voice-row binders;
     * each checks whether its voice bar is still on screen and stops playback if not.
     */
    public interface ScrollCallback {
        void onScrolled();
    }
}
