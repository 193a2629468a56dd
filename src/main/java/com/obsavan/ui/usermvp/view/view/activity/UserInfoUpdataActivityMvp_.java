/*
 * Binds the views of the user_updata_activity_mvp layout to fields inherited from
 * UserInfoUpdataActivityMvp, and wires their click and text listeners to that class's handlers.
 * onCreate makes this activity's notifier the current one and registers the activity on it. It
 * runs the base onCreate, puts back the previous notifier, and then sets the layout. Every
 * setContentView overload fires the notifier, which calls onViewChanged. That method looks up each
 * view by id, attaches the listeners and ends by calling initViews.
 */
package com.obsavan.ui.usermvp.view.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import uk.co.senab.photoview.PhotoView;

public final class UserInfoUpdataActivityMvp_
    extends UserInfoUpdataActivityMvp
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity; each setContentView overload fires it, so onViewChanged runs again
     * after every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the base onCreate runs, this notifier is the current one, so registration lands on
        // it and not on another activity's notifier; restoring the previous one afterwards keeps
        // the swap local.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the base onCreate, so the view fields are only bound once this call fires
        // the notifier.
        setContentView(R.layout.user_updata_activity_mvp);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Plain Activity.findViewById; onViewChanged does every lookup through it.
        return findViewById(id);
    }

    /**
     * savedInstanceState is not used; the activity registers on whichever notifier is current, the
     * one swapped in by onCreate.
     */
    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the layout is replaced makes onViewChanged rebind the fields to the new
        // views.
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
        // An id absent from the layout yields null, which is why each listener below is attached
        // only after a null check; a view of another type would fail the cast with
        // ClassCastException.
        rootView = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        inputLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_single));
        historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_illness));
        addressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.line_double));
        leftActionText = ((TextView) hasViews.internalFindViewById(R.id.tv_cancle));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        firstLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_key));
        secondLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_value));
        areaText = ((TextView) hasViews.internalFindViewById(R.id.tv_double_1));
        rightActionText = ((TextView) hasViews.internalFindViewById(R.id.tv_save));
        mainInput = ((EditText) hasViews.internalFindViewById(R.id.et_single));
        historyInput = ((EditText) hasViews.internalFindViewById(R.id.et_illness));
        nameInput = ((EditText) hasViews.internalFindViewById(R.id.et_double_1));
        detailInput = ((EditText) hasViews.internalFindViewById(R.id.et_double_2));
        avatarView = ((PhotoView) hasViews.internalFindViewById(R.id.photoview));
        clearMainButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_single));
        locateButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_dingwei));
        clearNameButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_double_1));
        clearDetailButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_double_2));
        avatarBorder = ((ImageView) hasViews.internalFindViewById(R.id.iv_change));
        changeAvatarButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        // The two clear icons, the detail clear icon and the locate icon all share onIconClick,
        // which gets the clicked view to tell them apart.
        if (clearMainButton!= null) {
            clearMainButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoUpdataActivityMvp_.this.onIconClick(view);
                }

            }
            );
        }
        if (clearNameButton!= null) {
            clearNameButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoUpdataActivityMvp_.this.onIconClick(view);
                }

            }
            );
        }
        if (clearDetailButton!= null) {
            clearDetailButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoUpdataActivityMvp_.this.onIconClick(view);
                }

            }
            );
        }
        if (locateButton!= null) {
            locateButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoUpdataActivityMvp_.this.onIconClick(view);
                }

            }
            );
        }
        // Both toolbar texts and both images go to onToolbarClick, again told apart by the view
        // passed.
        if (leftActionText!= null) {
            leftActionText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoUpdataActivityMvp_.this.onToolbarClick(view);
                }

            }
            );
        }
        if (rightActionText!= null) {
            rightActionText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoUpdataActivityMvp_.this.onToolbarClick(view);
                }

            }
            );
        }
        if (changeAvatarButton!= null) {
            changeAvatarButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoUpdataActivityMvp_.this.onToolbarClick(view);
                }

            }
            );
        }
        if (avatarBorder!= null) {
            avatarBorder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoUpdataActivityMvp_.this.onToolbarClick(view);
                }

            }
            );
        }
        // The area text opens onSelectCityClick, which takes no view argument.
        if (areaText!= null) {
            areaText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoUpdataActivityMvp_.this.onSelectCityClick();
                }

            }
            );
        }
        // Same id as mainInput, looked up again as a TextView; after every change, including ones
        // made by setText, the edited text goes to updateMainClearVisibility.
        TextView mainView = ((TextView) hasViews.internalFindViewById(R.id.et_single));
        if (mainView!= null) {
            mainView.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    UserInfoUpdataActivityMvp_.this.updateMainClearVisibility(s);
                }

            }
            );
        }
        // Same pattern for the name field: each edit passes its text to updateNameClearVisibility.
        TextView nameView = ((TextView) hasViews.internalFindViewById(R.id.et_double_1));
        if (nameView!= null) {
            nameView.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    UserInfoUpdataActivityMvp_.this.updateNameClearVisibility(s);
                }

            }
            );
        }
        // Same pattern for the detail field, feeding updateDetailClearVisibility.
        TextView detailView = ((TextView) hasViews.internalFindViewById(R.id.et_double_2));
        if (detailView!= null) {
            detailView.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    UserInfoUpdataActivityMvp_.this.updateDetailClearVisibility(s);
                }

            }
            );
        }
        // Runs last, after all fields and listeners are set, and again on every later
        // setContentView.
        initViews();
    }

}
