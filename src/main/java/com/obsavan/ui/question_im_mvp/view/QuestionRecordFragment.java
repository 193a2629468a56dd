/*
 * Binds the views of a question-record screen on top of PrivateQuestionFragment through the
 * AndroidAnnotations view-changed notifier. onCreate registers this fragment as a listener on its
 * own notifier, and onCreateView keeps the root view. onViewCreated then fires the notifier, which
 * calls onViewChanged to look up the four views, attach the title click and finally run init().
 * onDestroyView clears the root and all view fields, so each new view hierarchy must go through
 * onViewChanged again.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionRecordFragment extends PrivateQuestionFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in registerListener goes to whichever notifier is current.
        // Swapping ours in first makes it land on viewChangedNotifier_, and the previous notifier
        // is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made at those times
        // give null views.
        return (rootView == null ? null : ((T) rootView.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates only when the superclass supplied no view; attachToRoot is false because
            // the fragment manager attaches the returned view itself.
            rootView = inflater.inflate(R.layout.question_record_activity_mvp, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the destroyed hierarchy be released; the fields are filled
        // again on the next onViewChanged.
        rootView = null;
        tv_null = null;
        tv_title = null;
        srl_content = null;
        rv_content = null;
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so rootView is already set; this fragment is passed as the HasViews
        // source for the lookups.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_null = ((TextView) hasViews.internalFindViewById(R.id.tv_null));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_question_doctor_record));
        srl_content = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        rv_content = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_content));
        // The title view may be absent from the layout, so the click listener is attached only
        // when it was found.
        if (tv_title!= null) {
            tv_title.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    QuestionRecordFragment.this.onPlaceholderClick();
                }

            });
        }
        // init() is called only after all four view fields have been assigned.
        init();
    }

}
