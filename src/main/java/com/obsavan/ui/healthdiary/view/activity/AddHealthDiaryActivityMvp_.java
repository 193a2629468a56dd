/*
 * Binds the views of the add-diary layout into the fields of AddHealthDiaryActivityMvp, wires
 * their clicks, and then calls initViews. onCreate registers this instance on its own notifier, so
 * the setContentView call after super.onCreate ends in onViewChanged. That method looks up each
 * view by id and attaches click listeners. The back area goes to onBackClick, and six other views
 * go to handleClick. initViews runs last, so it sees every bound field.
 */
package com.obsavan.ui.healthdiary.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.utils.record.RecordButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifImageView;

public final class AddHealthDiaryActivityMvp_
        extends AddHealthDiaryActivityMvp
        implements HasViews, OnViewChangedListener {

    /**
     * Every setContentView overload fires this notifier, so setting the content again rebinds all
     * fields and runs initViews again.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped so registerListener attaches this activity to its own
        // notifier. It is swapped back after super.onCreate so the shared current notifier is left
        // as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The notifier is already restored at this point, but this instance's own notifier still
        // fires, and that is what leads to onViewChanged.
        setContentView(R.layout.add_health_diary_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so T comes from the caller's target type. A view of another class
        // fails with ClassCastException at the assignment in onViewChanged. An id absent from the
        // layout yields null.
        return (T) findViewById(id);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Super runs first so the lookups in onViewChanged find the new views.
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are bound before any listener is attached. An id missing from the layout
        // leaves its field null.
        wordTabText = (TextView) hasViews.internalFindViewById(R.id.tv_word);
        recordTabText = (TextView) hasViews.internalFindViewById(R.id.tv_record);
        titleText = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        recordTimeText = (TextView) hasViews.internalFindViewById(R.id.tv_record_time);
        typeText = (TextView) hasViews.internalFindViewById(R.id.tv_type_content);
        recordTipText = (TextView) hasViews.internalFindViewById(R.id.tv_record_note);
        recordLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_record);
        typeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_type);
        contentEdit = (EditText) hasViews.internalFindViewById(R.id.et_word);
        recordButton = (RecordButton) hasViews.internalFindViewById(R.id.btn_record);
        playingGif = (GifImageView) hasViews.internalFindViewById(R.id.gf_record);
        playIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_record);
        saveButton = (Button) hasViews.internalFindViewById(R.id.btn_save);
        headerView = (View) hasViews.internalFindViewById(R.id.app_bar_layout);
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        if (view_rl_left != null) {
            view_rl_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        // A listener is attached only when its view exists, so a layout without one of these ids
        // skips that listener instead of throwing.
        if (recordTabText != null) {
            recordTabText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every view wired to handleClick passes itself as the argument.
                    handleClick(view);
                }
            });
        }
        if (wordTabText != null) {
            wordTabText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick(view);
                }
            });
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick(view);
                }
            });
        }
        if (playIcon != null) {
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick(view);
                }
            });
        }
        if (recordTimeText != null) {
            recordTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick(view);
                }
            });
        }
        if (typeLayout != null) {
            typeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick(view);
                }
            });
        }

        // Runs after every field and listener is set.
        initViews();
    }
}
