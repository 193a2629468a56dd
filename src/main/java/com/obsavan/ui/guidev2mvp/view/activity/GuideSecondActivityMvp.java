/*
 * Second step of the new-user guide, where the user picks health indexes and illnesses while a
 * guide video plays. After the views are bound, init creates a GuidePresenter and asks it for
 * quotas and common illnesses. The presenter answers through showIndexData and showIllnessList,
 * which add one toggleable TextView chip per item to two grids. Taps keep selectedIndexes and
 * selectedIllnesses in step with the chips. submitSelections turns those lists into SaveIndex and
 * HaveIllness lists for the presenter. onFinish then flags HealthDataFragment for reload and opens
 * the main page.
 */
package com.obsavan.ui.guidev2mvp.view.activity;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.connection_family_mvp.entity.HaveIllness;
import com.obsavan.ui.guidev2mvp.entity.IllnessBase;
import com.obsavan.ui.guidev2mvp.entity.IndexData;
import com.obsavan.ui.guidev2mvp.entity.SaveIndex;
import com.obsavan.ui.guidev2mvp.entity.StepSetting;
import com.obsavan.ui.guidev2mvp.presenter.GuidePresenter;
import com.obsavan.ui.guidev2mvp.view.callback.GuideStepView;
import com.obsavan.ui.homemvp.view.fragment.HealthDataFragment;
import com.obsavan.widget.FixGridLayout;
import com.obsavan.widget.VideoViewCus;
import com.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.guide_second_activity)
public class GuideSecondActivityMvp extends BaseActivity implements GuideStepView{
    @ViewById
    VideoViewCus videoView;

    @ViewById
    TextView indexCountText, illnessCountText,titleText;
    @ViewById
    View appBarLayout;

    @Click(R.id.iv_back)
    void finishGuide() {
        // Playback is stopped only when it is still running; the activity is finished either way.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        activityUtils.finishActivity(this);
    }

    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        presenter = new GuidePresenter(this,context);

        titleText.setText(R.string.tv_the_guide_of_new_user);

        // The lists are created before the two load calls below, because showIndexData and the
        // chip listeners add to them directly.
        selectedIndexes = new ArrayList<>();
        savedIndexes = new ArrayList<>();
        selectedIllnesses = new ArrayList<>();

        inflater = LayoutInflater.from(context);
        // Each load answers through its own callback and fills its own grid and list, so the two
        // can arrive in either order.
        presenter.loadQuotas();
        presenter.loadCommonIllnesses();
    }

    @ViewById
    ImageView videoThumb;

    /**
     * Runs on every onResume, so the thumbnail, listeners and animations are set up again each
     * time the activity returns. Playback begins in the prepared listener, not here.
     */
    private void startVideo() {
        // The thumbnail comes from the same raw resource as the video and covers it until the fade
        // animation ends.
        videoThumb.setImageDrawable(ImageManager.getThumbnail(context, R.raw.guide_3));
        videoView.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.guide_3);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap restarts a paused or finished video. Returning false leaves the touch
                // unconsumed, so other handling still sees it.
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
                return false;
            }
        });

        Animation am = AnimationUtils.loadAnimation(this, R.anim.video_gone);
        videoThumb.startAnimation(am);
        // The listener is attached right after startAnimation. The animation only advances on
        // later frames, so onAnimationEnd still fires and hides the thumbnail.
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                videoThumb.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation a2 = AnimationUtils.loadAnimation(this, R.anim.video_scale);
        videoView.startAnimation(a2);
    }

    /**
     * Holds the same IndexData objects as the chips, so the click listeners add and remove them by
     * reference.
     */
    private List<IndexData> selectedIndexes;
    private List<SaveIndex> savedIndexes;
    private List<IllnessBase> selectedIllnesses;

    @Click(R.id.btn_next)
    void submitSelections() {
        // The list is rebuilt on every tap of next, so repeated submissions never accumulate. With
        // two selected indexes it always holds exactly two SaveIndex entries.
        savedIndexes = new ArrayList<>();
        for (IndexData data : selectedIndexes) {
            savedIndexes.add(new SaveIndex(data.getName(), data.getId()));
        }
        // Indexes are saved even when the list is empty. Illnesses are saved only when at least
        // one is selected.
        presenter.saveIndexes(savedIndexes);

        List<HaveIllness> haveIllnessList = new ArrayList<>();
        if (selectedIllnesses != null
                && selectedIllnesses.size() > 0) {
            for (IllnessBase illness : selectedIllnesses) {
                haveIllnessList.add(new HaveIllness(illness.getId(), illness.getName()));
            }
        }

        if (haveIllnessList != null && haveIllnessList.size() > 0) {
            presenter.saveIllnesses(haveIllnessList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the views were bound.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the video is playing, back stops it and finishes the activity directly. Otherwise
        // the default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && videoView.isPlaying()) {
            videoView.stopPlayback();
            activityUtils.finishActivity(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @ViewById
    FixGridLayout indexGrid, illnessGrid;
    private LayoutInflater inflater;

    @Override
    public void showStepSetting(StepSetting setting) {

    }

    @Override
    public void showIndexData(final List<IndexData> data) {
        // The presenter's selection flags are overridden. Only the item whose name equals the
        // tv_heavy_and_wasit string is selected and added to selectedIndexes. Example: three items
        // where only the second matches leave one selected item, and the label reads 1项.
        for (int i=0;i<data.size();i++){
            if(data.get(i).getName().equals(getString(R.string.tv_heavy_and_wasit))){
                data.get(i).setSelected(true);
                selectedIndexes.add(data.get(i));
            }else {
                data.get(i).setSelected(false);
            }
        }
        populateIndexes(data);
    }
    @Override
    public void onFinish() {
        // The flag is set before navigation so the main page sees it when it opens.
        HealthDataFragment.needReload = true;
        Navigator.openMainPage(context);
    }
    @Override
    public void onSaveResult(boolean result, String message) {
    }

    private GuidePresenter presenter;

    @Override
    public void showIllnessList(List<IllnessBase> data) {
        populateIllnesses(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video and its animations restart each time the activity comes back to the
        // foreground.
        startVideo();
    }

    /**
     * Inflates one chip per item, styles it from isSelected and tags it with the item's id. An
     * empty list adds nothing and leaves the count label unchanged.
     */
    private void populateIndexes(final List<IndexData> data) {
        for (final IndexData index : data) {
            final TextView textView = (TextView) inflater.inflate(R.layout.tv_health_guide, null);
            if (index.isSelected()) {
                textView.setBackgroundResource(R.drawable.btn_c1_big_null_v3);
                textView.setTextColor(getResources()
                        .getColor(R.color.tv_bg_blue_c1));
            } else {
                textView.setBackgroundResource(R.drawable.btn_health_guide);
                textView.setTextColor(getResources()
                        .getColor(R.color.tv_bg_black_s7));
            }
            // Shows the tv_do_not_choice string when nothing is selected, otherwise the count
            // followed by 项, for example 2项.
            indexCountText.setText(selectedIndexes.size() == 0 ?getString(R.string.tv_do_not_choice):selectedIndexes.size()+"项");
            textView.setText(index.getName());
            textView.setTag(index.getId());

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chip matching tv_heavy_and_wasit ignores taps, so that index stays
                    // selected for the whole step.
                    if(!index.getName().equals(getString(R.string.tv_heavy_and_wasit))){
                        if (index.isSelected()) {
                            // The item's flag, the list and the chip style change together,
                            // keeping the label count equal to the number of highlighted chips.
                            selectedIndexes.remove(index);
                            indexCountText.setText(selectedIndexes.size() == 0 ?getString(R.string.tv_do_not_choice):selectedIndexes.size()+"项");
                            index.setSelected(false);
                            textView.setBackgroundResource(R.drawable.btn_health_guide);
                            textView.setTextColor(getResources()
                                    .getColor(R.color.tv_bg_black_s7));
                        } else {
                            selectedIndexes.add(index);
                            indexCountText.setText(selectedIndexes.size() == 0 ?getString(R.string.tv_do_not_choice):selectedIndexes.size()+"项");
                            index.setSelected(true);
                            textView.setBackgroundResource(R.drawable.btn_c1_big_null_v3);
                            textView.setTextColor(getResources()
                                    .getColor(R.color.tv_bg_blue_c1));
                        }
                    }

                }
            });

            indexGrid.addView(textView);

        }
    }

    /**
     * Works like populateIndexes, but every illness chip can be toggled. The first styling follows
     * isSelect, while selectedIllnesses changes only through taps.
     */
    private void populateIllnesses(final List<IllnessBase> data) {
        for (final IllnessBase illness : data) {
            final TextView textView = (TextView) inflater.inflate(R.layout.tv_health_guide, null);
            if (illness.isSelect()) {
                textView.setBackgroundResource(R.drawable.btn_c1_big_null_v3);
                textView.setTextColor(getResources()
                        .getColor(R.color.tv_bg_blue_c1));
            } else {
                textView.setBackgroundResource(R.drawable.btn_health_guide);
                textView.setTextColor(getResources()
                        .getColor(R.color.tv_bg_black_s7));
            }
            illnessCountText.setText(selectedIllnesses.size() == 0 ?getString(R.string.tv_do_not_choice):selectedIllnesses.size()+"项");
            textView.setText(illness.getName());
            textView.setTag(illness.getId());

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The branch follows the illness's own flag, so tapping a chip that was
                    // already selected removes the illness and deselects it.
                    if (illness.isSelect()) {
                        selectedIllnesses.remove(illness);
                        illnessCountText.setText(selectedIllnesses.size() == 0 ?getString(R.string.tv_do_not_choice):selectedIllnesses.size()+"项");
                        illness.setSelect(false);
                        textView.setBackgroundResource(R.drawable.btn_health_guide);
                        textView.setTextColor(getResources()
                                .getColor(R.color.tv_bg_black_s7));
                    } else {
                        selectedIllnesses.add(illness);
                        illnessCountText.setText(selectedIllnesses.size() == 0 ?getString(R.string.tv_do_not_choice):selectedIllnesses.size()+"项");
                        illness.setSelect(true);
                        textView.setBackgroundResource(R.drawable.btn_c1_big_null_v3);
                        textView.setTextColor(getResources()
                                .getColor(R.color.tv_bg_blue_c1));
                    }
                }
            });

            illnessGrid.addView(textView);

        }
    }
    
}
