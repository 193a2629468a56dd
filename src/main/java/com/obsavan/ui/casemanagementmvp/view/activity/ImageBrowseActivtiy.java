/*
 * Full-screen image pager. initViews reads the image list, a needMedcare flag and a start index
 * from the intent. It gives the list and the flag to ImageBrowseAdapter and moves the pager to the
 * start index.
 */
package com.obsavan.ui.casemanagementmvp.view.activity;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.casemanagementmvp.adapter.ImageBrowseAdapter;
import com.obsavan.widget.MultiTouchViewPager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 图片浏览
 */
@EActivity(R.layout.image_browse_activity)
public class ImageBrowseActivtiy extends BaseActivity {

    @ViewById(R.id.mtvp)
    MultiTouchViewPager imageViewPager;


    private List<String> imageList;

    private ImageBrowseAdapter adapter;

    private boolean needMedcare;
    //这里需要注意判空
    @AfterViews
    void initViews(){
        // Unchecked cast of the serializable extra; when the extra is absent, imageList is null
        // and is passed to the adapter as is.
        imageList = (List<String>) getIntent().getSerializableExtra("imageList");
        // Defaults to false when the extra is missing and is passed straight to the adapter.
        needMedcare = getIntent().getBooleanExtra("intent_need_medcare",false);
        // Defaults to 0, so without the extra the first image is shown.
        int currentPosition = getIntent().getIntExtra("imageIndex",0);
        adapter = new ImageBrowseAdapter(context,imageList,needMedcare);
        imageViewPager.setAdapter(adapter);
        imageViewPager.setCurrentItem(currentPosition);
    }
}
