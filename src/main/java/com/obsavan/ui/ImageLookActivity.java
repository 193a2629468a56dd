/*
 * Shows a swipeable full-screen gallery of images passed in the starting intent. The images arrive
 * either as source strings loaded through Glide or as drawable resource ids, and each one gets its
 * own ImageView inside a ViewFlipper. A horizontal fling moves to the next or previous child and
 * updates a 1-based "current/total" title, and a single tap toggles the header bar. The delete
 * button removes the shown child together with its entry in the backing list. On back, on close,
 * or when the list becomes empty, the remaining list and the removed positions are returned as an
 * OK result and the activity finishes.
 */
package com.obsavan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.image_look_activity)
public class ImageLookActivity extends BaseActivity {

    @ViewById LinearLayout header;

    @ViewById ViewFlipper flipper;

    @ViewById TextView titleView;

    @ViewById ImageView deleteView;

    Animation leftInAnim, leftOutAnim, rightInAnim, rightOutAnim;

    /**
     * Source strings read from the intent; when non-empty they take priority over resource ids,
     * and deleteCurrent removes entries from this same list, so the list handed back in the result
     * reflects the deletions.
     */
    private List<String> imageSrcs;

    /**
     * Drawable ids, used only when no source strings were passed.
     */
    private List<Integer> imageResIds;

    /**
     * Flipper positions removed by deleteCurrent, in removal order; each position is relative to
     * the list as it stood just before that removal, not to the original list.
     */
    private List<Integer> deletedIndexes = new ArrayList<>();

    @AfterViews void initViews() {
        imageSrcs = (List<String>) getIntent().getSerializableExtra("intent_image_src");
        // Falls back to resource ids only when the source list is missing or empty, so the flipper
        // is filled from one list and never from both.
        if (imageSrcs == null || imageSrcs.size() == 0) {
            imageResIds = (List<Integer>) getIntent().getSerializableExtra("intent_image_resourceid");
            if (imageResIds != null) {
                for (int i = 0; i < imageResIds.size(); i++) {
                    flipper.addView(createResourceView(imageResIds.get(i)));
                }
            }
        } else {
            if (imageSrcs != null && imageSrcs.size() > 0) {
                for (int i = 0; i < imageSrcs.size(); i++) {
                    flipper.addView(createUrlView(imageSrcs.get(i)));
                }
            }
        }

        canDelete = getIntent().getBooleanExtra("intent_image_can_delete", false);
        if (! canDelete) {
            deleteView.setVisibility(View.GONE);
        }

        // The starting position is 1-based and defaults to 1, so opening at 3 with five images
        // titles the screen "3/5"; the loop at the end of this method moves the flipper to match.
        index = getIntent().getIntExtra("intent_image_index", 1);

        if (imageSrcs != null) {
            titleView.setText(index + "/" + imageSrcs.size());
        } else if (imageResIds != null) {
            titleView.setText(index + "/" + imageResIds.size());
        }

        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {

            @Override public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override public void onShowPress(MotionEvent e) {}

            // headerHidden mirrors the header's current visibility, so each tap reverses whatever
            // the previous tap did.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                if (headerHidden) {
                    header.setVisibility(View.VISIBLE);
                    headerHidden = false;
                } else {
                    header.setVisibility(View.GONE);
                    headerHidden = true;
                }
                return false;
            }

            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override public void onLongPress(MotionEvent e) {}

            // Only the horizontal distance between the down and up points decides the direction. A
            // leftward move of more than 120 px (x from 400 to 250 gives 150) shows the next
            // image, and a rightward move of more than 120 px shows the previous one. A movement
            // within ±120 flips nothing and returns false.
            @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float v, float v1) {
                boolean flipped = false;

                Log.i(TAG, "e1=" + e1.getX() + " e2=" + e2.getX() + " e1-e2=" + (e1.getX() - e2.getX()));
                if (e1.getX() - e2.getX() > 120) {
                    flipper.setInAnimation(leftInAnim);
                    flipper.setOutAnimation(leftOutAnim);
                    // ViewFlipper wraps around, so flinging past the last image returns to the
                    // first and the title reads "1/n".
                    flipper.showNext();
                    flipped = true;

                    if (imageSrcs != null) {
                        // getDisplayedChild is 0-based, hence the + 1 to match the 1-based title.
                        titleView.setText((flipper.getDisplayedChild() + 1) + "/" + imageSrcs.size());
                    } else if (imageResIds != null) {
                        titleView.setText((flipper.getDisplayedChild() + 1) + "/" + imageResIds.size());
                    }


                } else if (e1.getX() - e2.getX() < -120) {
                    flipper.setInAnimation(rightInAnim);
                    flipper.setOutAnimation(rightOutAnim);
                    flipper.showPrevious();
                    flipped = true;

                    if (imageSrcs != null) {
                        titleView.setText((flipper.getDisplayedChild() + 1) + "/" + imageSrcs.size());
                    } else if (imageResIds != null) {
                        titleView.setText((flipper.getDisplayedChild() + 1) + "/" + imageResIds.size());
                    }
                }
                return flipped;
            }
        });

        // Loaded during view setup, before the activity can receive any touch, so the fling
        // handler never meets a null animation.
        leftInAnim = AnimationUtils.loadAnimation(this, R.anim.img_left_in);
        leftOutAnim = AnimationUtils.loadAnimation(this, R.anim.img_left_out);
        rightInAnim = AnimationUtils.loadAnimation(this, R.anim.img_right_in);
        rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.img_right_out);

        // Advances index − 1 times: index 3 calls showNext twice and lands on child 2, while 1 or
        // less leaves the first image shown. No in/out animation has been set on the flipper yet,
        // so these jumps are not animated.
        for (int i = 1; i < index; i++) {
            flipper.showNext();
        }
    }

    /**
     * Works on whichever list is populated, source strings first. The shown position is read
     * first, then the flipper steps back one, then the old child and its list entry are removed.
     * For example, with four images and the third shown (child 2), it steps back to child 1 and
     * removes child 2, and the title becomes "2/3".
     */
    @Click(R.id.iv_right) void deleteCurrent() {
        List<?> images = (imageSrcs != null && imageSrcs.size() > 0) ? imageSrcs : imageResIds;
        if (images == null || images.isEmpty()) {
            return;
        }
        int currentIndex = flipper.getDisplayedChild();
        flipper.showPrevious();
        flipper.removeViewAt(currentIndex);
        images.remove(currentIndex);
        titleView.setText((flipper.getDisplayedChild() + 1) + "/" + images.size());

        deletedIndexes.add(currentIndex);

        // Deleting the last remaining image returns the result and closes the screen at once.
        if (images.size() == 0) {
            returnResult();
        }
    }

    @Click(R.id.iv_back) void onBackClick() {
        returnResult();
    }

    private ImageView createUrlView(String src) {
        ImageView imageView = new ImageView(this);
        // Glide fills the view asynchronously and shows the placeholder resource until the image
        // arrives.
        Glide.with(context).load(src).placeholder(R.mipmap.lszd_morenpicture).into(imageView);
        return imageView;
    }

    private ImageView createResourceView(int resourceId) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resourceId);
        return imageView;
    }

    /**
     * The branch depends only on whether imageSrcs is non-null. A source-string result carries
     * both the remaining list and the deleted positions; a resource-id result carries only the
     * remaining ids.
     */
    private void returnResult() {
        Intent intent = new Intent();
        bundle = new Bundle();
        if (imageSrcs != null) {
            bundle.putSerializable("intent_image_src", (Serializable) imageSrcs);
            bundle.putSerializable("intent_deleted_image_index", (Serializable) deletedIndexes);
        } else {
            bundle.putSerializable("intent_image_resourceid", (Serializable) imageResIds);
        }
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        activityUtils.finishActivity(ImageLookActivity_.class);
    }

    private GestureDetector gestureDetector;

    private boolean headerHidden = false;

    /**
     * The result is set before the default key handling runs, so the caller gets the list even
     * when the user leaves with the hardware back key.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode== KeyEvent.KEYCODE_BACK) {
            returnResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every touch the activity receives goes to the detector built in initViews, which is where
     * flings and taps are recognised.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private boolean canDelete = false;

    private int index = 0;
}
