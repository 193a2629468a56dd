/*
 * Subclass of IllnessCheckedActivityV2 that binds its view fields and its click and text listeners
 * by resource id, then runs initViews. onCreate installs this instance's notifier while the
 * parent's onCreate runs, then sets the layout. Each setContentView overload fires the notifier,
 * which calls onViewChanged. onViewChanged finishes all binding before initViews, because that
 * method uses the bound views straight away.
 */
package com.obsavan.ui.usermvp.view.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.FixGridLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IllnessCheckedActivityV2_
    extends IllnessCheckedActivityV2
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that registerOnViewChangedListener in injectExtras_
        // attaches this activity to its own notifier; the previous notifier is restored after the
        // parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged through the overridden setContentView.
        setContentView(R.layout.my_center_select_illness);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from layout ids; for example recyclerView is rv_content and
        // searchInput is et_search_content. Renaming an id means changing the matching line here.
        recyclerView = ((RecyclerView)hasViews.internalFindViewById(R.id.rv_content));
        gridLayout = ((FixGridLayout)hasViews.internalFindViewById(R.id.fgl_content));
        titleView = ((TextView)hasViews.internalFindViewById(R.id.tv_title));
        rightView = ((TextView)hasViews.internalFindViewById(R.id.tv_right));
        checkedNumView = ((TextView)hasViews.internalFindViewById(R.id.tv_checked_num));
        searchView = ((TextView)hasViews.internalFindViewById(R.id.tv_search));
        searchNoneView = ((TextView)hasViews.internalFindViewById(R.id.tv_search_none));
        nextButton = ((Button)hasViews.internalFindViewById(R.id.btn_next));
        searchInput = ((EditText)hasViews.internalFindViewById(R.id.et_search_content));
        appBarLayout = ((View)hasViews.internalFindViewById(R.id.app_bar_layout));
        View view_iv_back = ((View)hasViews.internalFindViewById(R.id.iv_back));
        // Listeners are attached only when the view exists in the inflated layout; a missing view
        // is skipped, not treated as an error.
        if (searchView!= null) {
            searchView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IllnessCheckedActivityV2_.this.onSearchClick();
                }

            }
            );
        }
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IllnessCheckedActivityV2_.this.onBackClick();
                }

            }
            );
        }
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IllnessCheckedActivityV2_.this.onNextClick();
                }

            }
            );
        }
        // The search box is looked up again, as a TextView; only afterTextChanged forwards to
        // onSearchTextChanged.
        TextView textView_et_search_content = ((TextView)hasViews.internalFindViewById(R.id.et_search_content));
        if (textView_et_search_content!= null) {
            textView_et_search_content.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable charSequence) {
                    IllnessCheckedActivityV2_.this.onSearchTextChanged(charSequence);
                }

            }
            );
        }
        // Runs last, so the AfterViews method sees every field already bound.
        initViews();
    }

}
