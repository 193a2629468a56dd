/*
 * Binds MyAccountFragment's my_fragment layout to its @ViewById fields and turns its @Click
 * methods into listeners, through the AndroidAnnotations view-change contract. onCreate registers
 * this fragment with its own OnViewChangedNotifier, and onCreateView keeps the root in
 * contentView_. onViewCreated then fires the notifier, so onViewChanged looks up the views,
 * attaches listeners and finally calls init. onDestroyView lets MyAccountFragment release its
 * subscription first, then drops the root and all bound fields.
 */
package com.obsavan.ui.homemvp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAccountFragmentViews
    extends MyAccountFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Made current during onCreate so the registration in init_ reaches it; only this fragment's
     * listeners run when it fires in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged null-checks
        // each view before attaching a listener.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current before is kept so it can be restored once registration is
        // done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must follow the swap, or this fragment would register with whichever notifier was
        // current.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the old notifier back keeps later registrations elsewhere out of this fragment's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply the view; my_fragment is inflated only when it returns null,
        // with attachToRoot false because the fragment manager attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding waits until the view is fully created; notifying calls onViewChanged with this
        // object as the lookup source.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        // Superclass first, so MyAccountFragment unsubscribes while its fields still point at the
        // old views.
        super.onDestroyView();
        // Clearing the root and each field stops the fragment, which can outlive its view, from
        // holding the destroyed view tree; the next onViewChanged binds them again.
        contentView_ = null;
        appBar = null;
        avatar = null;
        qrCodeLayout = null;
        nameText = null;
        accompanyDayText = null;
        questionCountText = null;
        systemMessageCountText = null;
        balanceText = null;
        inText = null;
        outText = null;
        detailButton = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are package-private in MyAccountFragment, so this class in the same package
        // assigns them directly; an ID missing from the layout leaves its field null.
        appBar = hasViews.internalFindViewById(R.id.app_bar_layout);
        avatar = hasViews.internalFindViewById(R.id.ci_header);
        qrCodeLayout = hasViews.internalFindViewById(R.id.rl_my_qr_code);
        nameText = hasViews.internalFindViewById(R.id.tv_name);
        accompanyDayText = hasViews.internalFindViewById(R.id.tv_accompany_day);
        questionCountText = hasViews.internalFindViewById(R.id.tv_my_question_count);
        systemMessageCountText = hasViews.internalFindViewById(R.id.tv_sys_message_count);
        balanceText = hasViews.internalFindViewById(R.id.tv_yue);
        inText = hasViews.internalFindViewById(R.id.tv_getin);
        outText = hasViews.internalFindViewById(R.id.tv_getout);
        detailButton = hasViews.internalFindViewById(R.id.btn_detail);
        // Views needed only for clicks are looked up into locals and not kept.
        View view_rechange = hasViews.internalFindViewById(R.id.btn_recharge);
        View view_app_card = hasViews.internalFindViewById(R.id.rl_app_card);
        View view_user_information = hasViews.internalFindViewById(R.id.rl_user_information);
        View view_pbe_bind = hasViews.internalFindViewById(R.id.rl_pbe_bind);
        View view_my_question = hasViews.internalFindViewById(R.id.rl_my_question);
        View view_sys_message = hasViews.internalFindViewById(R.id.rl_sys_message);
        View view_setting = hasViews.internalFindViewById(R.id.rl_setting);
        // Each listener is attached only if its view was found, so a missing ID drops that click
        // instead of crashing.
        if (detailButton!= null) {
            detailButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onDetailClick();
                }

            });
        }
        if (view_rechange!= null) {
            view_rechange.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRechargeClick();
                }

            });
        }
        if (avatar!= null) {
            avatar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAvatarClick();
                }

            });
        }
        if (view_app_card!= null) {
            view_app_card.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAppCardClick();
                }

            });
        }
        // All six menu entries forward the clicked view to onMenuClick, whose switch on its ID
        // chooses the destination.
        if (view_user_information!= null) {
            view_user_information.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMenuClick(view);
                }

            });
        }
        if (view_pbe_bind!= null) {
            view_pbe_bind.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMenuClick(view);
                }

            });
        }
        if (view_my_question!= null) {
            view_my_question.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMenuClick(view);
                }

            });
        }
        if (view_sys_message!= null) {
            view_sys_message.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMenuClick(view);
                }

            });
        }
        if (view_setting!= null) {
            view_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMenuClick(view);
                }

            });
        }
        // qrCodeLayout is a bound field, but its click still goes through onMenuClick like the
        // other menu rows.
        if (qrCodeLayout!= null) {
            qrCodeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMenuClick(view);
                }

            });
        }
        // init is the @AfterViews hook and must run after every field and listener is set, since
        // it pads appBar and fills avatar, nameText and accompanyDayText.
        init();
    }

}
