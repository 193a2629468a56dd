/*
 * Subclass that does the view binding that the annotations in AddFamilyFirstActivityMvp ask for.
 * onCreate makes its own OnViewChangedNotifier current while super.onCreate runs, then sets the
 * layout. Every setContentView overload fires onViewChanged, which looks up the views, attaches
 * the click and text listeners and finally calls initView, so the fields are set before initView
 * uses them.
 */
package com.obsavan.ui.connection_family_mvp.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFamilyFirstActivityMvp_ extends AddFamilyFirstActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This listener is registered while viewNotifier is current, so it joins viewNotifier and
        // not whatever notifier was active before. The old notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored, but it notifies this instance's own
        // viewNotifier, so it still triggers onViewChanged and then initView.
        setContentView(R.layout.conn_family_add);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = hasViews.internalFindViewById(R.id.tv_title);
        backImage = hasViews.internalFindViewById(R.id.iv_back);
        nextButton = hasViews.internalFindViewById(R.id.btn_next);
        phoneEdit = hasViews.internalFindViewById(R.id.et_phone);
        nicknameEdit = hasViews.internalFindViewById(R.id.et_nickname);
        // Each listener is attached only if its view exists in the layout; a missing id leaves
        // that action unwired.
        if (backImage!= null) {
            backImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddFamilyFirstActivityMvp_ .this.onBackClicked();
                }

            });
        }
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddFamilyFirstActivityMvp_ .this.onNextClicked();
                }

            });
        }
        // Looks up the phone field again as a TextView and passes it to onInputTextChanged, whose
        // switch on the id tells the two fields apart. Of the three TextWatcher callbacks, only
        // afterTextChanged forwards anything.
        TextView view1 = hasViews.internalFindViewById(R.id.et_phone);
        if (view1!= null) {
            view1.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    AddFamilyFirstActivityMvp_ .this.onInputTextChanged(s, view1);
                }

            });
        }
        TextView view2 = hasViews.internalFindViewById(R.id.et_nickname);
        if (view2!= null) {
            view2.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    AddFamilyFirstActivityMvp_ .this.onInputTextChanged(s, view2);
                }

            });
        }
        // Runs last, after every field and listener is set, so titleView is already assigned when
        // initView writes its text.
        initView();
    }

}
