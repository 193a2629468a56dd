package com.obsavan.ui.homemvp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the home layout to the fields declared in HomeFragment and attaches its click handlers.
 * Views are looked up after each view creation and cleared in onDestroyView, so they are valid
 * only between those two callbacks.
 */
public final class HomeFragmentViews
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each fragment instance has its own notifier. It collects the listener registered in init_
     * and is fired once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Returns null before onCreateView and after onDestroyView, so any lookup outside that window
     * yields null. The cast is unchecked: if the id points to a view of another type, the
     * ClassCastException surfaces at the caller's assignment, not here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ land here rather
        // than on another fragment's notifier. The previous notifier is restored afterwards so an
        // enclosing creation keeps its own. init_ must run inside this window, before
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; the layout is inflated only when it
        // returns null. attachToRoot is false because the fragment framework adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.home_mvp_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Notification comes after super.onViewCreated, when contentView_ is already set, so the
        // lookups in onViewChanged resolve against the new hierarchy.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, for example on the back stack. Dropping every
        // reference stops it holding the destroyed hierarchy. Until the next onViewChanged, these
        // fields are null.
        super.onDestroyView();
        contentView_ = null;
        appBarLayout = null;
        refreshLayout = null;
        loadingGif = null;
        refreshTextView = null;
        waitDoctorLayout = null;
        homeScrollView = null;
        banner = null;
        statTextOne = null;
        statTextTwo = null;
        marqueeView = null;
        fdMarqueeView = null;
        menuRecycler = null;
        waitDoctorRecycler = null;
        evaluationRecycler = null;
        healthDynamicRecycler = null;
        recommendRecycler = null;
        healthInfoRecycler = null;
        appointmentText = null;
        healthDynamicText = null;
        healthDynamicEmptyLayout = null;
        healthInfoEmptyLayout = null;
        fdLine = null;
        noAppointmentLayout = null;
        topLayout = null;
        haveAppointmentLayout = null;
        consultingRightLayout = null;
        scannerIcon = null;
        serviceIcon = null;
        lastAppointmentIcon = null;
        doctorAvatar = null;
        fdLineOne = null;
        fdText = null;
        fdHospitalText = null;
        topAppointmentText = null;
        consultingQuestionsText = null;
        appointmentLabelOne = null;
        appointmentLabelTwo = null;
        appointmentLabelThree = null;
        appointmentLabelFour = null;
        appointmentRecommendText = null;
        appointmentTitleText = null;
        appointmentAddressText = null;
        docNameHospText = null;
        appointmentView = null;
        lineOne = null;
        lineTwo = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these fields is null if its id is absent from the inflated layout.
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        refreshLayout = hasViews.internalFindViewById(R.id.srl_home);
        loadingGif = hasViews.internalFindViewById(R.id.gif_load);
        refreshTextView = hasViews.internalFindViewById(R.id.tv_refresh_text);
        waitDoctorLayout = hasViews.internalFindViewById(R.id.rl_wait_doctor);
        homeScrollView = hasViews.internalFindViewById(R.id.osv_home);
        banner = hasViews.internalFindViewById(R.id.banner);
        statTextOne = hasViews.internalFindViewById(R.id.tv_1);
        statTextTwo = hasViews.internalFindViewById(R.id.tv_2);
        marqueeView = hasViews.internalFindViewById(R.id.mv_home);
        fdMarqueeView = hasViews.internalFindViewById(R.id.mv_fd);
        menuRecycler = hasViews.internalFindViewById(R.id.rcv_menu);
        waitDoctorRecycler = hasViews.internalFindViewById(R.id.rcv_wait_doctor);
        evaluationRecycler = hasViews.internalFindViewById(R.id.rcv_evaluation_score);
        healthDynamicRecycler = hasViews.internalFindViewById(R.id.rvs_health_dynamic);
        recommendRecycler = hasViews.internalFindViewById(R.id.rcv_appointment_service_recommend);
        healthInfoRecycler = hasViews.internalFindViewById(R.id.rcv_health_information);
        appointmentText = hasViews.internalFindViewById(R.id.tv_appointment);
        healthDynamicText = hasViews.internalFindViewById(R.id.tv_health_dynamic);
        healthDynamicEmptyLayout = hasViews.internalFindViewById(R.id.ll_health_dynamic_empty);
        healthInfoEmptyLayout = hasViews.internalFindViewById(R.id.ll_health_info_empty);
        fdLine = hasViews.internalFindViewById(R.id.line_fd);
        noAppointmentLayout = hasViews.internalFindViewById(R.id.ll_no_appointment);
        topLayout = hasViews.internalFindViewById(R.id.rl_top);
        haveAppointmentLayout = hasViews.internalFindViewById(R.id.rl_have_appointment);
        consultingRightLayout = hasViews.internalFindViewById(R.id.rl_consulting_questions_right);
        scannerIcon = hasViews.internalFindViewById(R.id.iv_scanner);
        serviceIcon = hasViews.internalFindViewById(R.id.iv_service);
        lastAppointmentIcon = hasViews.internalFindViewById(R.id.iv_last_appointment);
        doctorAvatar = hasViews.internalFindViewById(R.id.civ_doc_head);
        fdLineOne = hasViews.internalFindViewById(R.id.line_fd_one);
        fdText = hasViews.internalFindViewById(R.id.tv_fd);
        fdHospitalText = hasViews.internalFindViewById(R.id.tv_fd_hosp);
        topAppointmentText = hasViews.internalFindViewById(R.id.tv_top_appointment);
        consultingQuestionsText = hasViews.internalFindViewById(R.id.tv_consulting_questions);
        appointmentLabelOne = hasViews.internalFindViewById(R.id.tv_appointment_lable_1);
        appointmentLabelTwo = hasViews.internalFindViewById(R.id.tv_appointment_lable_2);
        appointmentLabelThree = hasViews.internalFindViewById(R.id.tv_appointment_lable_3);
        appointmentLabelFour = hasViews.internalFindViewById(R.id.tv_appointment_lable_4);
        appointmentRecommendText = hasViews.internalFindViewById(R.id.tv_appointment_service_recommend);
        appointmentTitleText = hasViews.internalFindViewById(R.id.tv_appointment_title);
        appointmentAddressText = hasViews.internalFindViewById(R.id.tv_appointment_address);
        docNameHospText = hasViews.internalFindViewById(R.id.tv_doc_name_and_hosp);
        appointmentView = hasViews.internalFindViewById(R.id.view_appointment);
        lineOne = hasViews.internalFindViewById(R.id.v_line_1);
        lineTwo = hasViews.internalFindViewById(R.id.v_line_2);
        // These views are needed only to attach click listeners, so they stay local and are not
        // cleared in onDestroyView.
        View view_fd = hasViews.internalFindViewById(R.id.rl_fd_sign);
        View view_setting = hasViews.internalFindViewById(R.id.btn_go_setting);
        View view_msg = hasViews.internalFindViewById(R.id.iv_msg);
        View view_health_news = hasViews.internalFindViewById(R.id.tv_health_news);
        View view_center = hasViews.internalFindViewById(R.id.rl_center);
        View view_health_manager = hasViews.internalFindViewById(R.id.rl_health_manager);
        View view_consulting_questions = hasViews.internalFindViewById(R.id.rl_consulting_questions);
        View view_community_health_service = hasViews.internalFindViewById(R.id.rl_community_health_service);
        // A listener is attached only when its view was found; missing ids are skipped without
        // error.
        if (view_fd!= null) {
            view_fd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onFamilyDocClick();
                }

            });
        }
        // All of these share onHomeClick, which receives the clicked view so it can tell the
        // sources apart by id.
        if (view_setting!= null) {
            view_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (scannerIcon!= null) {
            scannerIcon.setOnClickListener(new View.OnClickListener() {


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
        if (healthDynamicText!= null) {
            healthDynamicText.setOnClickListener(new View.OnClickListener() {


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
        if (healthDynamicEmptyLayout!= null) {
            healthDynamicEmptyLayout.setOnClickListener(new View.OnClickListener() {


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
        if (appointmentLabelOne!= null) {
            appointmentLabelOne.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (appointmentLabelTwo!= null) {
            appointmentLabelTwo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (appointmentLabelThree!= null) {
            appointmentLabelThree.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (appointmentLabelFour!= null) {
            appointmentLabelFour.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (consultingRightLayout!= null) {
            consultingRightLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (haveAppointmentLayout!= null) {
            haveAppointmentLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        if (appointmentRecommendText!= null) {
            appointmentRecommendText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onHomeClick(view);
                }

            });
        }
        // initViews runs last, after every field and listener is in place. It runs on each view
        // creation, not once per fragment instance.
        initViews();
    }

}
