/*
 * Binds the question detail list: position 0 shows the question itself from a QuestionDetail, and
 * every later position shows one answer from a Comments. Accept, reply and send-diamond taps are
 * passed to an AnswerActionListener. Answer payloads are text, image, voice or video, decoded from
 * the JSON in msgBody. Voice playback is shared across rows through playingPosition,
 * playingEntity, playingRecordLayout and currentAnimation, which the tap handler, the download
 * callback, the scroll listener and setAudioPaused all read and reset. Audio is cached in the SD
 * file directory under the last URL path segment and is downloaded on first play once storage
 * permission is granted. The host context must be QuestionDetailActivityMvp, because the voice and
 * video branches cast it directly.
 */
package com.obsavan.ui.question_mvp.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.question_mvp.entity.Comments;
import com.obsavan.ui.question_mvp.entity.NetEaseEntity;
import com.obsavan.ui.question_mvp.entity.QuestionDetail;
import com.obsavan.ui.question_mvp.view.activity.QuestionDetailActivityMvp;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv1.User;
import com.rentaria.fileuploaddownload.download.DownInfo;
import com.rentaria.fileuploaddownload.download.Download;
import com.rentaria.fileuploaddownload.download.HttpProgressOnNextListener;
import com.rentaria.util.ImageManager;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.widget.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utils.record.MediaManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerAdapter extends BaseListAdapter {
    /**
     * Status 3 turns the accept button into a read-only "accepted" label on the accepted answer
     * and hides every reply button. The value comes from the constructor or from
     * setQuestionStatus.
     */
    private int questionStatus;
    /**
     * May be null; each dispatch below checks it before calling.
     */
    private AnswerActionListener actionListener;
    /**
     * Read once from SPUtils at construction and compared against answer and submitter ids to mark
     * the viewer's own rows.
     */
    private User currentUser;
    /**
     * Frame animation of the record icon tapped most recently. The scroll listener, setAudioPaused
     * and the cached-play completion callback stop it or clear it.
     */
    private AnimationDrawable currentAnimation;
    /**
     * Every animation that has started playback. trackAnimation resets all of them, so only one
     * icon animates at a time.
     */
    List<AnimationDrawable> animationDrawables;
    private boolean paused = false;
    /**
     * Record layout of the row whose audio was last started. It is assigned together with
     * playingEntity, and only the settle scroll listener clears it.
     */
    private View playingRecordLayout;
    private Comments playingEntity;

    /**
     * Copy of the user's diamond balance taken at construction. The send-diamond tap refuses when
     * it is zero or below, and this adapter never decrements it.
     */
    public int diamonds;
    /**
     * currentUser must be non-null here, because its diamonds are read immediately.
     */
    public QuestionAnswerAdapter(Context context, List items, boolean hasMore, int questionStatus, AnswerActionListener actionListener) {
        super(context, items, hasMore);
        this.questionStatus = questionStatus;
        this.actionListener = actionListener;
        currentUser = SPUtils.getUserInfo(context);
        diamonds = currentUser.diamonds;
        animationDrawables = new ArrayList<>();
    }

    /**
     * Accept and reply visibility depend on the status, so every row is rebound.
     */
    public void setQuestionStatus(int questionStatus) {
        this.questionStatus = questionStatus;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder item;
        // 17 is the type getItemViewType returns for position 0.
        if (viewType == 17) {
            // Inflated without a parent, so the RecyclerView layout params are set explicitly to
            // get full width and wrapped height.
            item = new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.question_detail_head, null));
            item.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            item = new AnswerViewHolder(LayoutInflater.from(context).inflate(R.layout.question_answer_item, null));
            item.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        if (holder instanceof HeadViewHolder) {
            // The list must hold a QuestionDetail at position 0 and Comments everywhere else, or
            // these casts throw.
            QuestionDetail item = (QuestionDetail) items.get(position);
            if (item != null) {
                ((HeadViewHolder) holder).contentView.setText(item.getContent());
                // The name gets a marker suffix when the submitter is the viewer. The reward label
                // is hidden for zero or negative rewards, yet its text is still set with an empty
                // amount.
                ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(item.getSubmitHeadImageUrl()),
                        ((HeadViewHolder) holder).header, item.getSubmitUserSex());
                ((HeadViewHolder) holder).nameView.setText(item.getSubmitUserName() + (item.getSubmitUserId().equals(currentUser.userId) ? "(我)" : ""));
                ((HeadViewHolder) holder).diamondsView.setVisibility(item.getRewardDiamond() > 0 ? View.VISIBLE : View.GONE);
                ((HeadViewHolder) holder).diamondsView.setText("悬赏" + (item.getRewardDiamond() > 0 ? item.getRewardDiamond() : ""));
                ((HeadViewHolder) holder).timeView.setText(DateUtils.timeAgoV2(item.getCreateTime()));
                // An answer count of zero or less shows the placeholder text. Otherwise the doctor
                // count and answer count are passed as strings to the format resource.
                if (item.getAnswerNum() <= 0) {
                    ((HeadViewHolder) holder).docAnswerView.setText(R.string.tv_your_question_have_no_comments);
                } else {
                    ((HeadViewHolder) holder).docAnswerView.setText(String.format(context.getString(R.string.doc_and_answer_num), item.getAllDoctor() + "", item.getAnswerNum() + ""));
                }
                // The image list adapter is only installed when the question has at least one
                // image.
                if (item.getImg() != null && item.getImg().size() > 0) {
                    ((HeadViewHolder) holder).picList.setLayoutManager(new LinearLayoutManager(context));
                    ((HeadViewHolder) holder).picList.setAdapter(new ImageListAdapter(context, item.getImg(), false, 2));
                }
            }
        } else if (holder instanceof AnswerViewHolder) {
            final Comments item = (Comments) items.get(position);
            if (item != null) {
                ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(item.getAnswerUserHeadImg()),
                        ((AnswerViewHolder) holder).header, item.getAnswerUserSex());
                // getAnswerUserId is dereferenced here, so every answer must carry a non-null user
                // id.
                if (item.getAnswerUserId().equals(currentUser.getUserId())) {
                    ((AnswerViewHolder) holder).nameView.setText("我");
                } else {
                    ((AnswerViewHolder) holder).nameView.setText(item.getAnswerUserName());
                }
                // With status 3 the button appears only on the answer whose acceptStatus is 1,
                // styled as a label with its click removed. Any other status shows a clickable
                // accept button on answers written by others.
                if (questionStatus == 3) {
                    if (item.getAcceptStatus() == 1) {
                        ((AnswerViewHolder) holder).acceptButton.setVisibility(View.VISIBLE);
                        ((AnswerViewHolder) holder).acceptButton.setTextColor(context.getResources().getColor(R.color.tv_bg_white_s1));
                        ((AnswerViewHolder) holder).acceptButton.setBackgroundResource(R.drawable.btn_c1_small_unpress_v3);
                        ((AnswerViewHolder) holder).acceptButton.setText(R.string.tv_you_have_accept_this);
                    } else {
                        ((AnswerViewHolder) holder).acceptButton.setVisibility(View.GONE);
                    }
                    ((AnswerViewHolder) holder).acceptButton.setOnClickListener(null);
                } else {
                    ((AnswerViewHolder) holder).acceptButton.setTextColor(context.getResources().getColor(R.color.tv_bg_blue_c1));
                    ((AnswerViewHolder) holder).acceptButton.setBackgroundResource(R.drawable.btn_c1_small_null_v3);
                    // The viewer cannot accept their own answer.
                    if (item.getAnswerUserId().equals(currentUser.getUserId())) {
                        ((AnswerViewHolder) holder).acceptButton.setVisibility(View.GONE);
                    } else {
                        ((AnswerViewHolder) holder).acceptButton.setVisibility(View.VISIBLE);
                    }
                    ((AnswerViewHolder) holder).acceptButton.setText(R.string.tv_accept);
                    ((AnswerViewHolder) holder).acceptButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are ignored while the activity reports the keyboard as showing.
                            // The same guard recurs in the reply, send and avatar handlers.
                            if (context instanceof QuestionDetailActivityMvp
                                    && !((QuestionDetailActivityMvp) context).isKeyboardShowing() && actionListener != null) {
                                actionListener.onAccept(item);
                            }
                        }
                    });
                }

                // The time text set just below reads the reply button's visibility to decide on
                // the bullet separator, so this block must run before it.
                if (questionStatus == 3) {
                    ((AnswerViewHolder) holder).replyButton.setVisibility(View.GONE);
                } else {
                    if (item.getAnswerUserId().equals(currentUser.getUserId())) {
                        ((AnswerViewHolder) holder).replyButton.setVisibility(View.GONE);
                    } else {
                        ((AnswerViewHolder) holder).replyButton.setVisibility(View.VISIBLE);
                    }

                }

                ((AnswerViewHolder) holder).timeView.setText(DateUtils.timeAgoV2(item.getCreateTime()) + (((AnswerViewHolder) holder).replyButton.getVisibility() == View.GONE ? "" : " • "));
                // Doctor answers show the hospital, section and title line and get a clickable
                // avatar. Other answers clear both, because a recycled holder may still carry a
                // doctor's values.
                if (item.getAnswerUserType().equals("type_doc")) {
                    ((AnswerViewHolder) holder).sendDiamondsIcon.setVisibility(View.VISIBLE);
                    ((AnswerViewHolder) holder).jobView.setVisibility(View.VISIBLE);
                    ((AnswerViewHolder) holder).jobView.setText(item.getAnswerUserHospName() + " " + item.getAnswerUserSectionName() + " " + item.getAnswerUserJobTitle());
                    ((AnswerViewHolder) holder).header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context instanceof QuestionDetailActivityMvp
                                    && !((QuestionDetailActivityMvp) context).isKeyboardShowing()) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("INTENT_DOC_ID", item.getAnswerUserId());
                                bundle.putSerializable("INTENT_FROM_QUESTION", true);
                                Navigator.toDoctorDetail(context, bundle);
                            }
                        }
                    });
                } else {
                    ((AnswerViewHolder) holder).sendDiamondsIcon.setVisibility(View.GONE);
                    ((AnswerViewHolder) holder).jobView.setText("");
                    ((AnswerViewHolder) holder).jobView.setVisibility(View.GONE);
                    ((AnswerViewHolder) holder).header.setOnClickListener(null);
                }


                // msgType 0 is plain text. Every other type goes to bindMediaMessage, which leaves
                // contentView's text as it was.
                if (item.getMsgType() == 0) {
                    ((AnswerViewHolder) holder).picView.setVisibility(View.GONE);
                    ((AnswerViewHolder) holder).recordLayout.setVisibility(View.GONE);
                    ((AnswerViewHolder) holder).videoPlayer.setVisibility(View.GONE);
                    ((AnswerViewHolder) holder).contentView.setVisibility(View.VISIBLE);
                    // An empty parentId marks a top-level answer. A reply is instead rendered
                    // through the answer_who HTML template, with the addressee shown as the viewer
                    // marker or the appointed user's name, followed by a colon.
                    if (TextUtils.isEmpty(item.getParentId())) {
                        ((AnswerViewHolder) holder).contentView.setText(item.getContent());
                    } else {
                        ((AnswerViewHolder) holder).contentView.setText(Html.fromHtml(String.format(context.getString(R.string.answer_who),
                                (item.getAppointUserId().equals(currentUser.userId) ? "我" : item.getAppointUserName()) + ": ", item.getContent())));
                    }
                } else {
                    // position is passed along and later stored as the tag and as playingPosition
                    // for voice rows.
                    bindMediaMessage(item, ((AnswerViewHolder) holder), position);
                }

                (((AnswerViewHolder) holder).replyButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof QuestionDetailActivityMvp
                                && !((QuestionDetailActivityMvp) context).isKeyboardShowing()) {
                            // The three keyboard calls run in this order on the reply button's
                            // window token, before onReply is dispatched.
                            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.hideSoftInputFromWindow(((AnswerViewHolder) holder).replyButton.getWindowToken(), 0);
                            manager.showSoftInputFromInputMethod(((AnswerViewHolder) holder).replyButton.getWindowToken(), 0);
                            manager.toggleSoftInputFromWindow(((AnswerViewHolder) holder).replyButton.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                            if (actionListener != null) {
                                // The item captured at bind time is the one forwarded, so the
                                // listener receives the Comments object for this row.
                                actionListener.onReply(item);
                            }
                        }
                    }
                });

                (((AnswerViewHolder) holder).sendLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof QuestionDetailActivityMvp
                                && !((QuestionDetailActivityMvp) context).isKeyboardShowing()) {
                            // The local balance gates the tap. When it allows the send, the "+1"
                            // view is made visible and animated before the listener is told.
                            if (diamonds <= 0) {
                                ToastUtils.getInstance(context).shortToast(R.string.tv_diamonds_yue_bu_zhu);
                            } else {
                                ((AnswerViewHolder) holder).addOneView.setVisibility(View.VISIBLE);
                                // Animates the send button itself, while addOneView is only shown
                                // and later hidden by the animation callbacks.
                                sendDiamondsAnimation(
                                        ((AnswerViewHolder) holder).sendLayout, ((AnswerViewHolder) holder).addOneView);
                                if (actionListener != null) {
                                    actionListener.onSendDiamonds(item);
                                }

                            }
                        }
                    }
                });

                // The last row hides its divider. The check uses the full item count, which
                // includes the header.
                if (position == items.size() - 1) {
                    ((AnswerViewHolder) holder).divider.setVisibility(View.GONE);
                } else {
                    ((AnswerViewHolder) holder).divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever the list holds there.
        if (position == 0) {
            return 17;
        } else {
            return 0;
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Nothing changes when msgBody is empty, so a recycled holder keeps its previous media
     * visibility in that case. A type other than 0 to 3 parses the body but changes no views.
     */
    private void bindMediaMessage(Comments entity, AnswerViewHolder holder, final int position) {
        if (!TextUtils.isEmpty(entity.getMsgBody())) {
            Gson gson = new Gson();
            // Decodes msgBody into the body holding the media URL and duration used by the cases
            // below.
            final NetEaseEntity.Body body = gson.fromJson(entity.getMsgBody(), new TypeToken<NetEaseEntity.Body>() {
            }.getType());
            switch (entity.getMsgType()) {
                // Only the visibility is set here. The text itself is set by onBindViewHolder for
                // type 0 rows.
                case 0:
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.recordLayout.setVisibility(View.GONE);
                    holder.picView.setVisibility(View.GONE);
                    holder.videoPlayer.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.contentView.setVisibility(View.GONE);
                    holder.recordLayout.setVisibility(View.GONE);
                    holder.picView.setVisibility(View.VISIBLE);
                    holder.videoPlayer.setVisibility(View.GONE);
                    // Images load from the body URL, with banner_default as the placeholder.
                    ImageManager.loadImageDetail(context, body.getUrl(), holder.picView, R.mipmap.banner_default);
                    holder.picView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The preview receives a one-item list starting at index 0, plus the
                            // extra flag intent_need_medcare.
                            List<String> imageList = new ArrayList<String>();
                            imageList.add(body.getUrl());
                            bundle.putSerializable("imageList", (Serializable) imageList);
                            bundle.putSerializable("imageIndex", 0);
                            bundle.putSerializable("intent_need_medcare", true);
                            Navigator.toImagePreview(context, bundle);
                        }
                    });
                    break;
                case 2:
                    // dur is treated as milliseconds and rounded to the nearest second: 1499 gives
                    // (1499+500)/1000 = 1, and 1500 gives 2. A tab and a quote mark follow the
                    // number.
                    holder.recordDuration.setText((body.getDur() + 500) / 1000 + "\t\"");
                    holder.contentView.setVisibility(View.GONE);
                    holder.recordLayout.setVisibility(View.VISIBLE);
                    holder.picView.setVisibility(View.GONE);
                    // The activity holds a single settle listener, so each voice row bound
                    // replaces the previous one. The check inside uses the shared
                    // playingRecordLayout rather than this holder, so whichever closure is
                    // registered can stop the playing row.
                    holder.videoPlayer.setVisibility(View.GONE);
                    ((QuestionDetailActivityMvp)context).setSettleListener(new ScrollListener() {
                        @Override
                        public void onScroll() {
                            Point size = new Point();
                            ((QuestionDetailActivityMvp) context).getWindowManager().getDefaultDisplay().getSize(size);
                            int width = size.x;
                            int height = size.y;
                            // The screen-sized rect is only a buffer, because getLocalVisibleRect
                            // overwrites it with the visible part of the view.
                            Rect rect = new Rect(0, 0, width, height);
                            int[] location = new int[2];
                            holder.recordLayout.getLocationInWindow(location);
                            // getLocalVisibleRect returns false once the playing row's record layout is fully
                            // off screen. Playback is then released, the entity is cleared, and
                            // the shared animation rests on frame 2.
                            if (playingRecordLayout != null && !playingRecordLayout.getLocalVisibleRect(rect)) {
                                MediaManager.release();
                                // playingEntity is non-null here, because it is assigned alongside
                                // playingRecordLayout in the tap handler.
                                playingEntity.setPlaying(false);
                                playingRecordLayout = null;
                                if (currentAnimation != null) {
                                    currentAnimation.stop();
                                    currentAnimation.selectDrawable(2);
                                }
                            }

                        }
                    });
                    holder.recordLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap puts a fresh animation drawable on this row's icon and
                            // makes it currentAnimation, replacing whatever an earlier tap stored
                            // there.
                            holder.recordIcon.setImageResource(R.drawable.anim_play_record);
                            currentAnimation = (AnimationDrawable) holder.recordIcon.getDrawable();
                            currentAnimation.setVisible(false, false);
                            // The row's position is stored as the layout's tag.
                            v.setTag(position);
                            // Tapping the row that is already current toggles it. If it is
                            // playing, playback stops, the icon rests on frame 2, and nothing else
                            // runs. If it is not, it is marked playing and falls through to start
                            // playback again.
                            if (playingPosition == position) {
                                if (entity.isPlaying()) {
                                    entity.setPlaying(false);
                                    MediaManager.release();
                                    currentAnimation.stop();
                                    currentAnimation.selectDrawable(2);
                                    return;
                                } else {
                                    entity.setPlaying(true);
                                    currentAnimation.start();
                                }
                            }
                            // Claims the shared playback state for this row. The download callback
                            // later compares against playingPosition and playingEntity to decide
                            // whether to still play.
                            playingPosition = position;
                            entity.setPlaying(true);
                            playingRecordLayout = holder.recordLayout;
                            playingEntity = entity;
                            final String url = body.getUrl();
                            // The file name is the text after the last slash, so ".../voice/abc"
                            // gives "abc". A URL ending in a slash gives an empty name, and
                            // nothing plays.
                            final String fileName = url.substring(url.lastIndexOf("/") + 1);
                            if (!TextUtils.isEmpty(fileName)) {
                                // An uncached file is downloaded only after storage permission is
                                // granted. On denial nothing happens, and the entity stays marked
                                // as playing.
                                if (!isAudioCached(fileName)) {
                                    TedPermissionUtils.checkSDCardRW(context, new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            // The animation captured now is the one the download
                                            // callback starts, even if currentAnimation changes
                                            // meanwhile.
                                            Download.getInstance().startDown(createDownInfo(url, position, currentAnimation));
                                        }

                                        @Override
                                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                        }
                                    });

                                } else {
                                    // All tracked icons are reset to frame 2 and stopped before
                                    // this one starts, so at most one icon animates.
                                    trackAnimation(currentAnimation);
                                    currentAnimation.start();
                                    // Any previous sound is released before the new one starts.
                                    MediaManager.release();
                                    // Captured so the completion callback can tell whether another
                                    // row has since taken over currentAnimation.
                                    final AnimationDrawable playingAnimation = currentAnimation;
                                    if (fileName != null) {
                                        MediaManager.playSound(ApiConstants.getSDFileDir(fileName), new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer ml) {
                                                playingAnimation.stop();
                                                playingAnimation.selectDrawable(2);
                                                entity.setPlaying(false);
                                                // Shared state is cleared only if this row is still
                                                // the current one. Otherwise a newer row's state
                                                // would be wiped.
                                                if (currentAnimation == playingAnimation) {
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

                    break;
                case 3:
                    holder.contentView.setVisibility(View.GONE);
                    holder.recordLayout.setVisibility(View.GONE);
                    holder.picView.setVisibility(View.GONE);
                    holder.videoPlayer.setVisibility(View.VISIBLE);
                    // The video's own URL is also used to load the thumbnail through Glide, at
                    // high priority.
                    holder.videoPlayer.setUp(body.getUrl(), 0, "");
                    Glide.with(context).load(Uri.parse(body.getUrl())).priority(Priority.HIGH).into(holder.videoPlayer.thumbImageView);
                    ((QuestionDetailActivityMvp) context).setScrollListener(new PlayerScrollListener() {

                        // The activity keeps one player scroll listener, so the row bound last
                        // replaces it. This closure checks that row's player and releases all
                        // videos once it is scrolled fully off screen.
                        @Override
                        public void onPlayerScroll() {
                            Point size = new Point();
                            ((QuestionDetailActivityMvp) context).getWindowManager().getDefaultDisplay().getSize(size);
                            int width = size.x;
                            int height = size.y;
                            Rect rect = new Rect(0, 0, width, height);
                            int[] location = new int[2];
                            holder.videoPlayer.getLocationInWindow(location);
                            if (!holder.videoPlayer.getLocalVisibleRect(rect)) {
                                JZVideoPlayer.releaseAllVideos();
                            }

                        }
                    });
                    break;
            }
        }
    }

    /**
     * Holds the views of the question header layout, looked up once by id.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView header;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        private TextView docAnswerView;
        private TextView diamondsView;
        private RecycleViewScroll picList;

        public HeadViewHolder(View itemView) {
            super(itemView);
            picList = (RecycleViewScroll) itemView.findViewById(R.id.rvs_pic);
            header = (CircleImageView) itemView.findViewById(R.id.cv_header);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            docAnswerView = (TextView) itemView.findViewById(R.id.tv_doc_ans);
            diamondsView = (TextView) itemView.findViewById(R.id.tv_diamonds);
        }
    }

    /**
     * Holds the views of one answer row. Text, image, record and video views share the row, and
     * binding shows one of them at a time by visibility.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView header;
        private TextView nameView;
        private TextView acceptButton;
        private TextView jobView;
        private TextView timeView;
        private TextView contentView;
        private TextView replyButton;
        private TextView divider;
        private TextView recordDuration;
        private TextView addOneView;
        private ImageView picView;
        /*录音*/
        private RelativeLayout recordLayout;
        private RelativeLayout sendLayout;
        /*发送悬赏*/
        private ImageView sendDiamondsIcon;
        private ImageView recordIcon;
        /*视频*/
        private JZVideoPlayerStandard videoPlayer;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            header = (CircleImageView) itemView.findViewById(R.id.cv_header);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            acceptButton = (TextView) itemView.findViewById(R.id.tv_accept);
            jobView = (TextView) itemView.findViewById(R.id.tv_job);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            replyButton = (TextView) itemView.findViewById(R.id.tv_answer);
            recordDuration = (TextView) itemView.findViewById(R.id.tv_record);
            addOneView = (TextView) itemView.findViewById(R.id.tv_add_one);
            divider = (TextView) itemView.findViewById(R.id.tv_devide);
            picView = (ImageView) itemView.findViewById(R.id.iv_pic);
            recordIcon = (ImageView) itemView.findViewById(R.id.iv_record);
            recordLayout = (RelativeLayout) itemView.findViewById(R.id.rl_record);
            sendLayout = (RelativeLayout) itemView.findViewById(R.id.rl_send);
            sendDiamondsIcon = (ImageView) itemView.findViewById(R.id.iv_send_diamonds);
            videoPlayer = (JZVideoPlayerStandard) itemView.findViewById(R.id.videoplayer);
        }
    }

    /**
     * The callback the activity receives through setSettleListener. Voice rows use it to stop
     * audio once the playing row leaves the screen.
     */
    public interface ScrollListener {
        public void onScroll();
    }

    /**
     * The callback the activity receives through setScrollListener. Video rows use it to release
     * players that have scrolled away.
     */
    public interface PlayerScrollListener{
        public void onPlayerScroll();
    }

    /**
     * Runs two animations on sendView one after the other: send_diamonds_first with acceleration,
     * then send_diamonds_second with deceleration once the first ends. diamondsView is shown when
     * the first starts and hidden when the second ends.
     */
    public void sendDiamondsAnimation(View sendView, final View diamondsView) {
        final Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.send_diamonds_first);
        showAnim.setInterpolator(new AccelerateInterpolator());
        // Keeps the first animation's end state, so the second starts from where the first
        // stopped.
        showAnim.setFillAfter(true);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                diamondsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                final Animation hiddenAnim = AnimationUtils.loadAnimation(context, R.anim.send_diamonds_second);
                hiddenAnim.setInterpolator(new DecelerateInterpolator());
                // The second animation does not keep its end state, so sendView returns to its
                // normal drawing afterwards.
                hiddenAnim.setFillAfter(false);
                hiddenAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        diamondsView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                sendView.startAnimation(hiddenAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        sendView.startAnimation(showAnim);
    }


    /**
     * A file counts as cached only if it exists with a non-zero length, so an empty file triggers
     * a new download.
     */
    private boolean isAudioCached(String videoName) {
        File file = new File(ApiConstants.getSDFileDir(videoName));
        return (file.exists() && file.length() > 0);
    }

    /**
     * Builds a download into the same SD path that isAudioCached checks, so a finished download is
     * found as cached on the next tap.
     */
    private DownInfo createDownInfo(String url, final int position, final AnimationDrawable animationDrawable) {
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        DownInfo downInfo = new DownInfo(ApiConstants.getSDFileDir(fileName), url, new HttpProgressOnNextListener() {

            @Override
            public void updateProgress(long readLength, long countLength) {

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                // Nothing plays once the row was stopped, or another row was tapped, meanwhile.
                if (playingPosition != position || !playingEntity.isPlaying()) {
                    return;
                }
                // This branch mirrors the cached-play branch: reset all tracked icons, start this
                // one, then release the old sound before playing.
                trackAnimation(animationDrawable);
                animationDrawable.start();
                MediaManager.release();
                if (fileName != null) {
                    MediaManager.playSound(ApiConstants.getSDFileDir(fileName), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer ml) {
                            if (animationDrawable.isRunning())
                                animationDrawable.stop();
                            animationDrawable.selectDrawable(2);
                            playingPosition = -1;
                        }
                    });
                }
            }


            @Override
            public void onNext(Object o) {
                DownInfo info = (DownInfo) o;

            }


        });
        return downInfo;
    }

    /**
     * Adds the animation once, then stops every tracked animation on frame 2, including the one
     * just added. Callers start the new one afterwards.
     */
    private void trackAnimation(AnimationDrawable animationDrawable) {
        if (!animationDrawables.contains(animationDrawable))
            animationDrawables.add(animationDrawable);
        for (AnimationDrawable item : animationDrawables) {
            item.selectDrawable(2);
            item.stop();
        }
    }

    /**
     * Pausing acts only while currentAnimation is running: it stops the icon and releases the
     * sound. Resuming restarts nothing. It only resets playingPosition to -1, so the next tap on
     * any row takes the fresh-play path rather than the toggle.
     */
    public void setAudioPaused(boolean isPaused) {
        if (currentAnimation != null && isPaused && currentAnimation.isRunning()) {
            currentAnimation.stop();
            MediaManager.release();
            paused = true;

        }
        if (!isPaused) {
            paused = false;
            playingPosition = -1;
        }
    }

    /**
     * -1 means no row is current. It is set by the voice tap handler and reset by completion and
     * setAudioPaused.
     */
    int playingPosition = -1;


    /**
     * Receives the answer row whose reply, send-diamond or accept button was tapped. The adapter
     * only forwards the action.
     */
    public interface AnswerActionListener {
        void onReply(Comments comments);

        void onSendDiamonds(Comments comments);

        void onAccept(Comments comments);
    }
}
