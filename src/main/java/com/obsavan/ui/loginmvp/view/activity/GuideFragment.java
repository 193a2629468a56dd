/*
 * Shows one guide image, set as the background of guideImage, whose drawable resource ID travels
 * in the fragment arguments: newInstance stores it under "INTENT_GUIDE_IMG" and bindImage reads it
 * back once the image view exists.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 引导界面fragment
 */
@EFragment(R.layout.guide_fragment)
public class GuideFragment extends BaseFragment {

    @ViewById
    ImageView guideImage;

    private int imageResId;

    public static GuideFragment newInstance(int imageId) {
        // Builds the view-wiring subclass because only it looks up guideImage and then calls
        // bindImage.
        GuideFragment guideFragment = new GuideFragmentWithViews();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_GUIDE_IMG", imageId);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @AfterViews
    void bindImage() {
        imageResId = getArguments().getInt("INTENT_GUIDE_IMG");
        guideImage.setBackgroundResource(imageResId);
    }
}
