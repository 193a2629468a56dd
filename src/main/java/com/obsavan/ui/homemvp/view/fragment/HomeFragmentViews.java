/*
 * Binds the home screen's layout to the view fields declared in HomeFragment and attaches its
 * click listeners, using the AndroidAnnotations HasViews and OnViewChangedListener contracts.
 * During onCreate the fragment registers itself with its own OnViewChangedNotifier. onCreateView
 * keeps the root view in contentView_. onViewCreated then fires that notifier, which calls
 * onViewChanged to look up each view by ID, assign it, wire clicks and finally run initViews.
 * onDestroyView drops the root and every bound field, so lookups return null until a new view is
 * created and bound again.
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

public final class HomeFragmentViews
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: onCreate makes it the current one so the registration in init_ lands
     * here, and onViewCreated fires only this fragment's listeners.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView and the only source for internalFindViewById; it is null before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before the view exists or after it is destroyed return null instead of throwing,
        // which is why onViewChanged checks each view for null before attaching a listener.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast to whatever type the receiving field declares; a layout view of another
        // class fails with ClassCastException at the assignment in onViewChanged.
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be put back
        // afterwards; the current notifier is the one that registerOnViewChangedListener adds to.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run after the swap above, or this fragment would register with whichever notifier
        // happened to be current.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere are not routed into this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment as a listener of the notifier installed in onCreate; onViewChanged is
        // the callback it will receive.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view, and its result becomes the root
        // used for lookups.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // home_mvp_fragment is inflated only when the superclass returns null; attachToRoot is
        // false because the fragment manager adds the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.home_mvp_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Superclass first, then notify, so binding happens only once the view is fully created.
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this object as the HasViews source, so every lookup goes
        // through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        // Superclass teardown runs while the fields still point at the old views.
        super.onDestroyView();
        // Clearing the root makes internalFindViewById return null from here on. Clearing each
        // field below stops the fragment, which can outlive its view, from holding the destroyed
        // view tree.
        contentView_ = null;
        toolbar = null;
        refreshLayout = null;
        refreshGif = null;
        refreshText = null;
        appointmentLayout = null;
        scrollView = null;
        banner = null;
        healthTitle = null;
        medicalTitle = null;
        marquee = null;
        horizontalMarquee = null;
        menuList = null;
        appointmentRecycler = null;
        healthDataList = null;
        healthDynamicRecycler = null;
        appointmentServiceList = null;
        newsList = null;
        appointmentText = null;
        headerText = null;
        healthDynamicEmpty = null;
        newsEmpty = null;
        singleServiceContainer = null;
        serviceOrderEmpty = null;
        healthButlerLayout = null;
        serviceOrderLayout = null;
        consultLayout = null;
        scanIcon = null;
        serviceLogoImage = null;
        serviceArrow = null;
        doctorAvatar = null;
        singleServiceLayout = null;
        singleServiceName = null;
        singleServiceTeam = null;
        appointmentLabel = null;
        consultLabel = null;
        serviceLabel = null;
        serviceType1Text = null;
        serviceType2Text = null;
        serviceTitleText = null;
        serviceSectionTitle = null;
        serviceOrderName = null;
        serviceOrderBody = null;
        consultLastText = null;
        serviceSectionDivider = null;
        serviceTypeDivider1 = null;
        serviceTypeDivider2 = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup assigns the view with the given ID to the matching HomeFragment field; an ID
        // missing from the layout leaves that field null.
        toolbar = hasViews.internalFindViewById(R.id.app_bar_layout);
        refreshLayout = hasViews.internalFindViewById(R.id.srl_home);
        refreshGif = hasViews.internalFindViewById(R.id.gif_load);
        refreshText = hasViews.internalFindViewById(R.id.tv_refresh_text);
        appointmentLayout = hasViews.internalFindViewById(R.id.rl_wait_doctor);
        scrollView = hasViews.internalFindViewById(R.id.osv_home);
        banner = hasViews.internalFindViewById(R.id.banner);
        healthTitle = hasViews.internalFindViewById(R.id.tv_1);
        medicalTitle = hasViews.internalFindViewById(R.id.tv_2);
        marquee = hasViews.internalFindViewById(R.id.mv_home);
        horizontalMarquee = hasViews.internalFindViewById(R.id.mv_fd);
        menuList = hasViews.internalFindViewById(R.id.rcv_menu);
        appointmentRecycler = hasViews.internalFindViewById(R.id.rcv_wait_doctor);
        healthDataList = hasViews.internalFindViewById(R.id.rcv_evaluation_score);
        healthDynamicRecycler = hasViews.internalFindViewById(R.id.rvs_health_dynamic);
        appointmentServiceList = hasViews.internalFindViewById(R.id.rcv_appointment_service_recommend);
        newsList = hasViews.internalFindViewById(R.id.rcv_health_information);
        appointmentText = hasViews.internalFindViewById(R.id.tv_appointment);
        headerText = hasViews.internalFindViewById(R.id.tv_health_dynamic);
        healthDynamicEmpty = hasViews.internalFindViewById(R.id.ll_health_dynamic_empty);
        newsEmpty = hasViews.internalFindViewById(R.id.ll_health_info_empty);
        singleServiceContainer = hasViews.internalFindViewById(R.id.line_fd);
        serviceOrderEmpty = hasViews.internalFindViewById(R.id.ll_no_appointment);
        healthButlerLayout = hasViews.internalFindViewById(R.id.rl_top);
        serviceOrderLayout = hasViews.internalFindViewById(R.id.rl_have_appointment);
        consultLayout = hasViews.internalFindViewById(R.id.rl_consulting_questions_right);
        scanIcon = hasViews.internalFindViewById(R.id.iv_scanner);
        serviceLogoImage = hasViews.internalFindViewById(R.id.iv_service);
        serviceArrow = hasViews.internalFindViewById(R.id.iv_last_appointment);
        doctorAvatar = hasViews.internalFindViewById(R.id.civ_doc_head);
        singleServiceLayout = hasViews.internalFindViewById(R.id.line_fd_one);
        singleServiceName = hasViews.internalFindViewById(R.id.tv_fd);
        singleServiceTeam = hasViews.internalFindViewById(R.id.tv_fd_hosp);
        appointmentLabel = hasViews.internalFindViewById(R.id.tv_top_appointment);
        consultLabel = hasViews.internalFindViewById(R.id.tv_consulting_questions);
        serviceLabel = hasViews.internalFindViewById(R.id.tv_appointment_lable_1);
        serviceType1Text = hasViews.internalFindViewById(R.id.tv_appointment_lable_2);
        serviceType2Text = hasViews.internalFindViewById(R.id.tv_appointment_lable_3);
        serviceTitleText = hasViews.internalFindViewById(R.id.tv_appointment_lable_4);
        serviceSectionTitle = hasViews.internalFindViewById(R.id.tv_appointment_service_recommend);
        serviceOrderName = hasViews.internalFindViewById(R.id.tv_appointment_title);
        serviceOrderBody = hasViews.internalFindViewById(R.id.tv_appointment_address);
        consultLastText = hasViews.internalFindViewById(R.id.tv_doc_name_and_hosp);
        serviceSectionDivider = hasViews.internalFindViewById(R.id.view_appointment);
        serviceTypeDivider1 = hasViews.internalFindViewById(R.id.v_line_1);
        serviceTypeDivider2 = hasViews.internalFindViewById(R.id.v_line_2);
        // These views are looked up only to receive click listeners and are not kept in fields.
        View view_fd = hasViews.internalFindViewById(R.id.rl_fd_sign);
        View view_setting = hasViews.internalFindViewById(R.id.btn_go_setting);
        View view_msg = hasViews.internalFindViewById(R.id.iv_msg);
        View view_health_news = hasViews.internalFindViewById(R.id.tv_health_news);
        View view_center = hasViews.internalFindViewById(R.id.rl_center);
        View view_health_manager = hasViews.internalFindViewById(R.id.rl_health_manager);
        View view_consulting_questions = hasViews.internalFindViewById(R.id.rl_consulting_questions);
        View view_community_health_service = hasViews.internalFindViewById(R.id.rl_community_health_service);
        // Each listener is attached only if its view exists, so a layout lacking one of these IDs
        // loses that click instead of crashing.
        if (view_fd!= null) {
            view_fd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The family-doctor entry has its own handler that takes no view; every other
                    // clickable view below shares onHomeClick.
                    onFamilyDocClick();
                }

            });
        }
        if (view_setting!= null) {
            view_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // onHomeClick receives the clicked view itself, so one method handles every
                    // entry wired below.
                    onHomeClick(view);
                }

            });
        }
        // Fields such as scanIcon are checked too, because their lookup above can also yield null.
        if (scanIcon!= null) {
            scanIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (view_msg!= null) {
            view_msg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        // headerText, healthDynamicEmpty, the service labels and the layouts below are kept as
        // fields and are also made clickable.
        if (headerText!= null) {
            headerText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (view_health_news!= null) {
            view_health_news.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (healthDynamicEmpty!= null) {
            healthDynamicEmpty.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (view_center!= null) {
            view_center.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (view_health_manager!= null) {
            view_health_manager.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (view_consulting_questions!= null) {
            view_consulting_questions.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (view_community_health_service!= null) {
            view_community_health_service.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (serviceLabel!= null) {
            serviceLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (serviceType1Text!= null) {
            serviceType1Text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (serviceType2Text!= null) {
            serviceType2Text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (serviceTitleText!= null) {
            serviceTitleText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (consultLayout!= null) {
            consultLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (serviceOrderLayout!= null) {
            serviceOrderLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (serviceSectionTitle!= null) {
            serviceSectionTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        // Runs last, after every field is assigned and every listener attached, so initViews can
        // use the bound views; calling it earlier would leave it reading null fields.
        initViews();
    }

}
