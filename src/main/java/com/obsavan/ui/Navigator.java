/*
 * Starts the app's screens from anywhere that holds a Context, through static methods and with no
 * fields of its own. Every public method except openCityPicker ends in go, which starts the screen
 * with a plain startActivity, or in goForResult, which asks the caller's Activity to start it and
 * later deliver a result under the given request code. Many method names share one screen, so
 * changing the extras a screen reads affects every method aimed at it. A few methods choose
 * between two screens by whether the bundle holds a given key, and openDealFilter takes its
 * Context from AppManager's current activity instead of a parameter.
 */
package com.obsavan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.obsavan.ui.acs.view.activity.EvaluationAndFollowUpActivity_;
import com.obsavan.ui.acs.view.activity.FollowUpTableWebActivity_;
import com.obsavan.ui.acs.view.activity.HealthGuideActivity_;
import com.obsavan.ui.acs.view.activity.TreatDeviceActivity_;
import com.obsavan.ui.appointmentmvp.view_general.activity.DocListActiviytMvp_;
import com.obsavan.ui.appointmentmvp.view_general.activity.DocSearchListActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_general.activity.HospListActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_general.activity.VisitCardInserActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_general.activity.VisitCardListActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_offline.activity.AppointMentOfflineActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_offline.activity.AppointmentDetailOfflineActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_offline.activity.CancleAppointmentActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.AppointMentDetailOnlineActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.AppointMentOnlineActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.CheckOrMedcareDetailActiityMvp_;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.LeadAppActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.PayDetailActivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.AppServiceIMActivity_;
import com.obsavan.ui.appointmentservice.view.activity.BookServiceActivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.CommitSuccessActivity_;
import com.obsavan.ui.appointmentservice.view.activity.ComplainActivity_;
import com.obsavan.ui.appointmentservice.view.activity.MyServiceActivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.OrderDetailActivity_;
import com.obsavan.ui.appointmentservice.view.activity.PublishServiceEvaluateActivity_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceDetailActivity_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceEvaluateActivity_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceMyCollectionActivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceOrgAvtivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceOrgDetailActivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceTypeInfoActivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.SureAppointmentActivity_;
import com.obsavan.ui.calender_mvp.view.activity.CalenderMainActivity_;
import com.obsavan.ui.casemanagementmvp.view.activity.AddCaseActivityMvp_;
import com.obsavan.ui.casemanagementmvp.view.activity.CaseDetailActivityMvp_;
import com.obsavan.ui.casemanagementmvp.view.activity.CaseMainActivityMvp_;
import com.obsavan.ui.casemanagementmvp.view.activity.ImageBrowseActivtiy_;
import com.obsavan.ui.ccmimvp.view.activity.CCMIAddAlarmActivityMvp_;
import com.obsavan.ui.ccmimvp.view.activity.CCMIMainActivityMvp_;
import com.obsavan.ui.chronicdiseaseservicemvp.view.activity.CDServiceActivity_;
import com.obsavan.ui.chronicdiseaseservicemvp.view.activity.SignSuccessActivity_;
import com.obsavan.ui.community_health_mvp.view.activity.CommunityMainActivityMvp_;
import com.obsavan.ui.community_health_mvp.view.activity.ServiceProtocolActivity_;
import com.obsavan.ui.connection_family_mvp.view.AddFamilyFirstActivityMvp_;
import com.obsavan.ui.connection_family_mvp.view.AddFamilyNoRegistActivityMvp_;
import com.obsavan.ui.connection_family_mvp.view.AddFamilyRegistActivityMvp_;
import com.obsavan.ui.connection_family_mvp.view.ConnectionFamilyActivityMvp_;
import com.obsavan.ui.doctormvp.view.activity.DoctorCommentListActivity_;
import com.obsavan.ui.doctormvp.view.activity.DoctorInfoActivityMvp_;
import com.obsavan.ui.doctormvp.view.activity.UserSendDocDiamonActivityMvp_;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocHospDetailActivity_;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocHospListActivity_;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocInputInfoActivityMvp_;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocMainActivity_;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocServiceDetailActivity_;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocSignActivity_;
import com.obsavan.ui.guidev2mvp.view.activity.GuideFirstActivityMvp_;
import com.obsavan.ui.guidev2mvp.view.activity.GuideFourthActivityMvp_;
import com.obsavan.ui.guidev2mvp.view.activity.GuideSecondActivityMvp_;
import com.obsavan.ui.healthdiary.view.activity.AddHealthDiaryActivityMvp_;
import com.obsavan.ui.healthdiary.view.activity.HealthDiaryActivityMvp_;
import com.obsavan.ui.healthdiary.view.activity.HealthDiaryDetailActivityMvp_;
import com.obsavan.ui.healthdiary.view.activity.SearchHealthDiaryActivityMvp_;
import com.obsavan.ui.homemvp.view.activity.BasicDataInputActivity_;
import com.obsavan.ui.homemvp.view.activity.HealthDataAddDataActivity_;
import com.obsavan.ui.homemvp.view.activity.HealthDataInfoActivity_;
import com.obsavan.ui.homemvp.view.activity.HealthDataTargetSettingActivity_;
import com.obsavan.ui.homemvp.view.activity.HealthEditingActivity_;
import com.obsavan.ui.homemvp.view.activity.HealthFullScreenTableActivity_;
import com.obsavan.ui.homemvp.view.activity.HealthTestActivity_;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.homemvp.view.activity.HospToolActivityV2_;
import com.obsavan.ui.loginmvp.view.activity.GuideActivity_;
import com.obsavan.ui.loginmvp.view.activity.LoginActivityMvp_;
import com.obsavan.ui.loginmvp.view.activity.LoginActivityV3_;
import com.obsavan.ui.loginmvp.view.activity.MyFaceDetectExpActivity;
import com.obsavan.ui.loginmvp.view.activity.RegisterActivityMvpV2_;
import com.obsavan.ui.loginmvp.view.activity.ResetPwdActivityMvpV2_;
import com.obsavan.ui.loginmvp.view.activity.SelectRecommendDoctorActivityMvp_;
import com.obsavan.ui.loginmvp.view.activity.SetFaceLoginActivity_;
import com.obsavan.ui.loginmvp.view.activity.SetPwdActivityMvp_;
import com.obsavan.ui.loginmvp.view.activityv4.InputCodeActivity_;
import com.obsavan.ui.loginmvp.view.activityv4.LoginActivityMvpV4_;
import com.obsavan.ui.loginmvp.view.activityv4.LoginActivityV4_;
import com.obsavan.ui.loginmvp.view.activityv4.RecentAccountLogin_;
import com.obsavan.ui.maintain.MaintainActivity_;
import com.obsavan.ui.messagemvp.view.activity.MsgDetailActivityMvp_;
import com.obsavan.ui.messagemvp.view.activity.MsgListActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.activity.ChoiceCountActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.activity.DealDetailActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.activity.MyAccountMainActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.activity.ReChargeActivityMvp_;
import com.obsavan.ui.mydoctormvp.view.activity.MyCodeActivityMvp_;
import com.obsavan.ui.mydoctormvp.view.activity.MyDoctorActivityMvp_;
import com.obsavan.ui.mydoctormvp.view.activity.MyDoctorAddActivityMvp_;
import com.obsavan.ui.mydoctormvp.view.activity.ScanneringActivityMvp_;
import com.obsavan.ui.paymvp.view.activity.PayActivityMvp_;
import com.obsavan.ui.question_im_mvp.view.QuestionAddNewActivity_;
import com.obsavan.ui.question_im_mvp.view.QuestionDetailActivity_;
import com.obsavan.ui.question_im_mvp.view.QuestionMainActivity_;
import com.obsavan.ui.question_im_mvp.view.QuestionRecordActivity_;
import com.obsavan.ui.question_im_mvp.view.QuestionSearchActivity_;
import com.obsavan.ui.question_mvp.view.activity.AskQuestionActivityMvp_;
import com.obsavan.ui.question_mvp.view.activity.FollowUpWebActivity_;
import com.obsavan.ui.question_mvp.view.activity.QuestionDetailActivityMvp_;
import com.obsavan.ui.question_mvp.view.activity.QuestionMainActivityMvp_;
import com.obsavan.ui.usermvp.view.view.activity.IllnessCheckedActivityV2_;
import com.obsavan.ui.usermvp.view.view.activity.MyCenterComplainActivity_;
import com.obsavan.ui.usermvp.view.view.activity.SettingActivityMvp_;
import com.obsavan.ui.usermvp.view.view.activity.UserInfoActivityMvp_;
import com.obsavan.ui.usermvp.view.view.activity.UserInfoUpdataActivityMvp_;
import com.rentaria.base.AppManager;

/**
 * Opens the app's screens. Each method starts the screen its callers mean with the extras they
 * hand in; where one name serves two screens, the bundle's keys tell them apart.
 */
public class Navigator {

    /**
     * Builds an explicit intent for cls and starts it. Every method below that takes no bundle
     * passes null here.
     */
    private static void go(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle is allowed and simply adds no extras, so screens opened without data get a
        // bare intent.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that
        // is not an Activity, such as an Application or Service context. An Activity context
        // starts the screen in its own task, so the flag is left off there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // No result comes back from this start; screens that must report back go through
        // goForResult instead.
        context.startActivity(intent);
    }

    /**
     * Unlike go, this casts context to Activity without a check, so callers must pass an Activity;
     * any other Context makes the cast throw ClassCastException. The result arrives in that
     * Activity's onActivityResult under requestCode, and no new-task flag is needed because
     * startActivityForResult runs on the Activity itself.
     */
    private static void goForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the follow-up web screen, the same target as toFollowRecord and toFollowUpTable, with
     * the bundle handed over as given.
     */
    public static void actionButton(Context context, Bundle bundle) {
        go(context, FollowUpWebActivity_.class, bundle);
    }

    /**
     * The bundle goes straight to the evaluation and follow-up screen; no keys are added or
     * checked here.
     */
    public static void goAcsRecordActivity(Context context, Bundle bundle) {
        go(context, EvaluationAndFollowUpActivity_.class, bundle);
    }

    /**
     * Opens the first step of adding a family member with no extras; goAddFamily, openAddFamily,
     * toAddFamily and toAddFamilyMember all reach this same screen.
     */
    public static void goAddFamily(Context context) {
        go(context, AddFamilyFirstActivityMvp_.class, null);
    }

    /**
     * The visit card insert screen also backs toAddVisitCard and toBindVisitCard, so every one of
     * those callers must set the keys it reads in the same way.
     */
    public static void goAddVisitCard(Context context, Bundle bundle) {
        go(context, VisitCardInserActivityMvp_.class, bundle);
    }

    /**
     * Leads to the appointment confirm screen shared with openReservation, openServiceBooking and
     * startServiceAppointment.
     */
    public static void goAppointment(Context context, Bundle bundle) {
        go(context, SureAppointmentActivity_.class, bundle);
    }

    /**
     * Same card list screen as openFamily and toVisitCardList; the caller's bundle decides what it
     * shows.
     */
    public static void goChangeVisitCard(Context context, Bundle bundle) {
        go(context, VisitCardListActivityMvp_.class, bundle);
    }

    /**
     * The check or medical-care detail screen is reached only through this method, with the bundle
     * unchanged.
     */
    public static void goCheckOrMedcareDetail(Context context, Bundle bundle) {
        go(context, CheckOrMedcareDetailActiityMvp_.class, bundle);
    }

    public static void goCommentList(Context context, Bundle bundle) {
        go(context, ServiceEvaluateActivity_.class, bundle);
    }

    /**
     * Shares its complaint screen with startComplain. openComplaint reaches a different complaint
     * screen and takes no bundle.
     */
    public static void goComplain(Context context, Bundle bundle) {
        go(context, ComplainActivity_.class, bundle);
    }

    public static void goDoctorDetail(Context context, Bundle bundle) {
        go(context, DoctorInfoActivityMvp_.class, bundle);
    }

    /**
     * Passes the caller's bundle to the add-data screen; toSystemInput opens the same screen with
     * no extras at all.
     */
    public static void goHealthDataAdd(Context context, Bundle bundle) {
        go(context, HealthDataAddDataActivity_.class, bundle);
    }

    /**
     * Same editing screen as toHealthEditing.
     */
    public static void goHealthDataModify(Context context, Bundle bundle) {
        go(context, HealthEditingActivity_.class, bundle);
    }

    /**
     * Nothing else in this class targets the full-screen table view.
     */
    public static void goHealthDataSeeAll(Context context, Bundle bundle) {
        go(context, HealthFullScreenTableActivity_.class, bundle);
    }

    /**
     * Shares the target-setting screen with toTargetPage, which starts it without extras.
     */
    public static void goHealthDataSetting(Context context, Bundle bundle) {
        go(context, HealthDataTargetSettingActivity_.class, bundle);
    }

    /**
     * The only entry here to the health guide screen.
     */
    public static void goHealthGuideActivity(Context context, Bundle bundle) {
        go(context, HealthGuideActivity_.class, bundle);
    }

    /**
     * Nine methods start the payment screen, each with its caller's bundle: goPay, goPayOrder,
     * navigateToPay, openPayForm, openPayPage, startPayOrderActivity, startPayment, toPayActivity
     * and toPayOrder.
     */
    public static void goPay(Context context, Bundle bundle) {
        go(context, PayActivityMvp_.class, bundle);
    }

    /**
     * Identical in effect to goPay; the two differ only in name.
     */
    public static void goPayOrder(Context context, Bundle bundle) {
        go(context, PayActivityMvp_.class, bundle);
    }

    /**
     * Same organisation list as openServiceOrgList.
     */
    public static void goServiceList(Context context, Bundle bundle) {
        go(context, ServiceOrgAvtivityMvp_.class, bundle);
    }

    public static void goTreatDeviceActivity(Context context, Bundle bundle) {
        go(context, TreatDeviceActivity_.class, bundle);
    }

    /**
     * Sends the user to the recent-account login screen, which openLoginAfterLogout also opens.
     */
    public static void navigateAfterLogout(Context context, Bundle bundle) {
        go(context, RecentAccountLogin_.class, bundle);
    }

    public static void navigateToConsult(Context context, Bundle bundle) {
        go(context, AskQuestionActivityMvp_.class, bundle);
    }

    public static void navigateToDoctorDetail(Context context, Bundle bundle) {
        go(context, DoctorInfoActivityMvp_.class, bundle);
    }

    /**
     * Offline appointment screen, shared with openOfflineAppointment, openOfflineDoctor and
     * toOfflineAppointment.
     */
    public static void navigateToOfflineAppointment(Context context, Bundle bundle) {
        go(context, AppointMentOfflineActivityMvp_.class, bundle);
    }

    /**
     * Online appointment screen, shared with openOnlineAppointment, openOnlineDoctor and
     * toOnlineAppointment.
     */
    public static void navigateToOnlineAppointment(Context context, Bundle bundle) {
        go(context, AppointMentOnlineActivityMvp_.class, bundle);
    }

    public static void navigateToPay(Context context, Bundle bundle) {
        go(context, PayActivityMvp_.class, bundle);
    }

    /**
     * Reuses the family doctor sign screen, the same one toFamilyDocSign and toSignOrder open.
     */
    public static void navigateToRenewService(Context context, Bundle bundle) {
        go(context, FamilyDocSignActivity_.class, bundle);
    }

    /**
     * Opens the chronic disease service screen, which toServiceDetail also opens;
     * openServiceDetail goes to other screens.
     */
    public static void navigateToServiceDetail(Context context, Bundle bundle) {
        go(context, CDServiceActivity_.class, bundle);
    }

    /**
     * Needs a non-null bundle, since containsKey is called on it. With a doc_id key present the
     * follow-up table web screen opens; any bundle without that key, even an empty one, opens the
     * general web screen. Only the key's presence is tested, so doc_id mapped to null still picks
     * the follow-up screen.
     */
    public static void open(Context context, Bundle bundle) {
        go(context, bundle.containsKey("doc_id") ? FollowUpTableWebActivity_.class : WebActivity_.class, bundle);
    }

    /**
     * This login screen is a different class from the ones behind toLogin, openLoginWithAccount
     * and openCodeLogin.
     */
    public static void openAccountLogin(Context context, Bundle bundle) {
        go(context, LoginActivityMvp_.class, bundle);
    }

    /**
     * One of four routes to the add-case screen, with openConsultation, startUploadCase and
     * startUploadCaseActivity.
     */
    public static void openAddCase(Context context, Bundle bundle) {
        go(context, AddCaseActivityMvp_.class, bundle);
    }

    public static void openAddDoctorPage(Context context) {
        go(context, MyDoctorAddActivityMvp_.class, null);
    }

    public static void openAddFamily(Context context) {
        go(context, AddFamilyFirstActivityMvp_.class, null);
    }

    /**
     * Opens the add-diary screen with no extras; toAddCheckIn opens it with a bundle.
     */
    public static void openAddHealthDiary(Context context) {
        go(context, AddHealthDiaryActivityMvp_.class, null);
    }

    public static void openAddQuestion(Context context, Bundle bundle) {
        go(context, AskQuestionActivityMvp_.class, bundle);
    }

    public static void openAppDetail(Context context, Bundle bundle) {
        go(context, LeadAppActivityMvp_.class, bundle);
    }

    /**
     * Four names lead to the book-service screen, each passing its bundle unchanged:
     * openAppointmentList, openFinishAppointment, openPaymentType and toAppointmentService.
     */
    public static void openAppointmentList(Context context, Bundle bundle) {
        go(context, BookServiceActivityMvp_.class, bundle);
    }

    public static void openBaseInfo(Context context, Bundle bundle) {
        go(context, BasicDataInputActivity_.class, bundle);
    }

    /**
     * The health data info screen is also reached by toHealthRecord and toTaskDetail, and by
     * openWebPage when its bundle holds base_id.
     */
    public static void openBodyData(Context context, Bundle bundle) {
        go(context, HealthDataInfoActivity_.class, bundle);
    }

    public static void openCalendar(Context context) {
        go(context, CalenderMainActivity_.class, null);
    }

    /**
     * Four names open the case detail screen: openCase, openCaseDetail, startCaseDetailActivity
     * and toCaseDetail.
     */
    public static void openCase(Context context, Bundle bundle) {
        go(context, CaseDetailActivityMvp_.class, bundle);
    }

    public static void openCaseDetail(Context context, Bundle bundle) {
        go(context, CaseDetailActivityMvp_.class, bundle);
    }

    /**
     * Case main screen, also opened by openHealthRecord and toEvent.
     */
    public static void openCauseBook(Context context, Bundle bundle) {
        go(context, CaseMainActivityMvp_.class, bundle);
    }

    /**
     * Shares the add-alarm screen with openMedicineAdd and toCcmiDetail.
     */
    public static void openCcmiDetail(Context context, Bundle bundle) {
        go(context, CCMIAddAlarmActivityMvp_.class, bundle);
    }

    public static void openChangePassword(Context context) {
        go(context, SetPwdActivityMvp_.class, null);
    }

    /**
     * Works on the library's shared picker instance rather than starting a screen, so the config
     * and listener set here apply to that one instance. Both are set before showCityPicker, so the
     * picker is shown with them already in place.
     */
    public static void openCityPicker(Context context) {
        CityPickerView.getInstance().setConfig(new CityConfig.Builder(context).build());
        CityPickerView.getInstance().setOnCityItemClickListener(null);
        CityPickerView.getInstance().showCityPicker(context);
    }

    public static void openCollection(Context context) {
        go(context, ServiceMyCollectionActivityMvp_.class, null);
    }

    /**
     * Three names reach the commit-success screen: openComplainResult, startAfterServiceEvaluate
     * and startCommitSuccess.
     */
    public static void openComplainResult(Context context, Bundle bundle) {
        go(context, CommitSuccessActivity_.class, bundle);
    }

    /**
     * Takes no bundle, unlike goComplain and startComplain, and opens a separate complaint screen.
     */
    public static void openComplaint(Context context) {
        go(context, MyCenterComplainActivity_.class, null);
    }

    /**
     * The target is the add-case screen, the same one openAddCase opens.
     */
    public static void openConsultation(Context context, Bundle bundle) {
        go(context, AddCaseActivityMvp_.class, bundle);
    }

    /**
     * Deal detail is opened by four names: openDealDetail, startDealDetail, toDealDetail and
     * toOrderDetails.
     */
    public static void openDealDetail(Context context, Bundle bundle) {
        go(context, DealDetailActivityMvp_.class, bundle);
    }

    /**
     * The screen is started from whatever AppManager reports as the current activity, not from a
     * caller's Context, and no extras are added.
     */
    public static void openDealFilter(int pageSize) {
        go(AppManager.getAppManager().currentActivity(), ChoiceCountActivityMvp_.class, null);
    }

    /**
     * This one-argument overload opens the account main screen, as toOrderList does, while the
     * overload taking a bundle opens the doctor list; Java picks between them by argument count
     * alone.
     */
    public static void openDetail(Context context) {
        go(context, MyAccountMainActivityMvp_.class, null);
    }

    /**
     * The doctor list screen; openHospitalDetail also lands here when its bundle lacks
     * INTENT_HOSP_ID.
     */
    public static void openDetail(Context context, Bundle bundle) {
        go(context, DocListActiviytMvp_.class, bundle);
    }

    /**
     * Same diary detail screen as toHealthDiaryDetail.
     */
    public static void openDiaryContent(Context context, Bundle bundle) {
        go(context, HealthDiaryDetailActivityMvp_.class, bundle);
    }

    public static void openDoctorComments(Context context, Bundle bundle) {
        go(context, DoctorCommentListActivity_.class, bundle);
    }

    /**
     * Opens the family doctor input form, the screen toFamilyDocSignForm also opens.
     */
    public static void openDoctorConsult(Context context, Bundle bundle) {
        go(context, FamilyDocInputInfoActivityMvp_.class, bundle);
    }

    public static void openDoctorDetail(Context context, Bundle bundle) {
        go(context, DoctorInfoActivityMvp_.class, bundle);
    }

    /**
     * Opens the follow-up table web screen for any bundle, while open reaches it only for bundles
     * holding doc_id.
     */
    public static void openFollowUpTableWeb(Context context, Bundle bundle) {
        go(context, FollowUpTableWebActivity_.class, bundle);
    }

    public static void openDoctorList(Context context) {
        go(context, MyDoctorActivityMvp_.class, null);
    }

    /**
     * Starts doctor selection for a result, so context must be an Activity as goForResult demands;
     * toChooseDoctor does the same, and the outcome comes back in onActivityResult under
     * requestCode.
     */
    public static void openDoctorSearch(Context context, int requestCode) {
        goForResult(context, SelectRecommendDoctorActivityMvp_.class, null, requestCode);
    }

    /**
     * Eight methods open the user info screen without extras: openEditInfo, openEditUserInfo,
     * openFinishInfo, openPersonalInfo, openUserInfo, openUserInformation, toCompleteUserInfo and
     * toFinishInfo; toUserCenter opens it with a bundle.
     */
    public static void openEditInfo(Context context) {
        go(context, UserInfoActivityMvp_.class, null);
    }

    public static void openEditUserInfo(Context context) {
        go(context, UserInfoActivityMvp_.class, null);
    }

    public static void openFaceSettings(Context context) {
        go(context, SetFaceLoginActivity_.class, null);
    }

    /**
     * Lands on the visit card list, the screen goChangeVisitCard and toVisitCardList open.
     */
    public static void openFamily(Context context, Bundle bundle) {
        go(context, VisitCardListActivityMvp_.class, bundle);
    }

    /**
     * Delegates to openServiceResult, so it opens the sign success screen and any change there
     * carries over.
     */
    public static void openFamilyDoctorService(Context context, Bundle bundle) {
        openServiceResult(context, bundle);
    }

    /**
     * Opens the registered branch of adding family; openNoRegistFamily opens its not-registered
     * counterpart.
     */
    public static void openFamilyInfo(Context context, Bundle bundle) {
        go(context, AddFamilyRegistActivityMvp_.class, bundle);
    }

    public static void openFinishAppointment(Context context, Bundle bundle) {
        go(context, BookServiceActivityMvp_.class, bundle);
    }

    public static void openFinishInfo(Context context) {
        go(context, UserInfoActivityMvp_.class, null);
    }

    /**
     * Shares the health test screen with openRiskCalculator.
     */
    public static void openFull(Context context, Bundle bundle) {
        go(context, HealthTestActivity_.class, bundle);
    }

    /**
     * Diary list, also opened by toRecords.
     */
    public static void openHealthDiary(Context context) {
        go(context, HealthDiaryActivityMvp_.class, null);
    }

    public static void openHealthDiaryRightPage(Context context) {
        go(context, SearchHealthDiaryActivityMvp_.class, null);
    }

    public static void openHealthRecord(Context context, Bundle bundle) {
        go(context, CaseMainActivityMvp_.class, bundle);
    }

    /**
     * The target is the hospital tool screen, not HealthTestActivity_, which openFull and
     * openRiskCalculator open.
     */
    public static void openHealthTest(Context context) {
        go(context, HospToolActivityV2_.class, null);
    }

    /**
     * Forwards with a null bundle to the two-argument openHelp, which opens the registration
     * screen; openRegister follows the same one-argument-to-two-argument pattern.
     */
    public static void openHelp(Context context) {
        openHelp(context, null);
    }

    /**
     * The registration screen is shared by both openHelp overloads, both openRegister overloads
     * and toRegister.
     */
    public static void openHelp(Context context, Bundle bundle) {
        go(context, RegisterActivityMvpV2_.class, bundle);
    }

    /**
     * Six names start the home screen: openHome, openMain, openMainPage, toHome, toMain and
     * toMainPage; only openMainPage starts it without a bundle.
     */
    public static void openHome(Context context, Bundle bundle) {
        go(context, HomeActivityMvp_.class, bundle);
    }

    /**
     * Calls containsKey on the bundle, so it must not be null. A bundle holding INTENT_HOSP_ID
     * opens the family doctor hospital detail; any other bundle, including an empty one, opens the
     * doctor list that openDetail(Context, Bundle) also opens.
     */
    public static void openHospitalDetail(Context context, Bundle bundle) {
        go(context, bundle.containsKey("INTENT_HOSP_ID") ? FamilyDocHospDetailActivity_.class : DocListActiviytMvp_.class, bundle);
    }

    /**
     * This overload starts the image browse screen with no result expected; toImageBrowse and
     * toImagePreview do the same.
     */
    public static void openImageBrowser(Context context, Bundle bundle) {
        go(context, ImageBrowseActivtiy_.class, bundle);
    }

    /**
     * Adding a requestCode switches to a different image screen, started for a result, and
     * requires an Activity context as goForResult does.
     */
    public static void openImageBrowser(Context context, Bundle bundle, int requestCode) {
        goForResult(context, ImageLookActivity_.class, bundle, requestCode);
    }

    /**
     * Delegates to toLogin, as reLogin does, so all three start the same login screen.
     */
    public static void openLogin(Context context, Bundle bundle) {
        toLogin(context, bundle);
    }

    public static void openLoginAfterLogout(Context context, Bundle bundle) {
        go(context, RecentAccountLogin_.class, bundle);
    }

    /**
     * Same account login screen as toPwdLogin.
     */
    public static void openLoginWithAccount(Context context, Bundle bundle) {
        go(context, LoginActivityMvpV4_.class, bundle);
    }

    public static void openMain(Context context, Bundle bundle) {
        go(context, HomeActivityMvp_.class, bundle);
    }

    public static void openMainPage(Context context) {
        go(context, HomeActivityMvp_.class, null);
    }

    /**
     * toFaceLogin starts this same face detect screen; the bundle is all that differs between the
     * two calls.
     */
    public static void openFaceEnrolment(Context context, Bundle bundle) {
        go(context, MyFaceDetectExpActivity.class, bundle);
    }

    /**
     * Nothing else in this class opens the hospital list screen.
     */
    public static void openMedicalOrder(Context context, Bundle bundle) {
        go(context, HospListActivityMvp_.class, bundle);
    }

    /**
     * Same screen as toMedicalKnowledge, started without extras.
     */
    public static void openMedicalRecord(Context context) {
        go(context, CCMIMainActivityMvp_.class, null);
    }

    public static void openMedicineAdd(Context context, Bundle bundle) {
        go(context, CCMIAddAlarmActivityMvp_.class, bundle);
    }

    /**
     * Same service list as openServiceRecord.
     */
    public static void openMyServices(Context context) {
        go(context, MyServiceActivityMvp_.class, null);
    }

    /**
     * The not-registered counterpart to openFamilyInfo.
     */
    public static void openNoRegistFamily(Context context, Bundle bundle) {
        go(context, AddFamilyNoRegistActivityMvp_.class, bundle);
    }

    public static void openOfflineAppointment(Context context, Bundle bundle) {
        go(context, AppointMentOfflineActivityMvp_.class, bundle);
    }

    public static void openOfflineDoctor(Context context, Bundle bundle) {
        go(context, AppointMentOfflineActivityMvp_.class, bundle);
    }

    public static void openOnlineAppointment(Context context, Bundle bundle) {
        go(context, AppointMentOnlineActivityMvp_.class, bundle);
    }

    public static void openOnlineDoctor(Context context, Bundle bundle) {
        go(context, AppointMentOnlineActivityMvp_.class, bundle);
    }

    /**
     * Needs a non-null bundle. With an orderNo key the service order detail opens, as
     * openServiceOrderDetail, toReservationOrderDetail and toServiceOrderDetail do; without it the
     * online appointment detail opens, as toHistoryOrder and toOnlineOrderDetail do.
     */
    public static void openOrderDetail(Context context, Bundle bundle) {
        go(context, bundle.containsKey("orderNo") ? OrderDetailActivity_.class : AppointMentDetailOnlineActivityMvp_.class, bundle);
    }

    /**
     * Same organisation detail as openServiceOrg.
     */
    public static void openOrgDetail(Context context, Bundle bundle) {
        go(context, ServiceOrgDetailActivityMvp_.class, bundle);
    }

    /**
     * The only route here to the appointment cancel screen.
     */
    public static void openCancelAppointment(Context context, Bundle bundle) {
        go(context, CancleAppointmentActivityMvp_.class, bundle);
    }

    /**
     * Lands on the offline appointment detail, also opened by toAppointmentDetail and
     * toPersonalPage.
     */
    public static void openPatientInfo(Context context, Bundle bundle) {
        go(context, AppointmentDetailOfflineActivityMvp_.class, bundle);
    }

    public static void openPayForm(Context context, Bundle bundle) {
        go(context, PayActivityMvp_.class, bundle);
    }

    public static void openPayPage(Context context, Bundle bundle) {
        go(context, PayActivityMvp_.class, bundle);
    }

    /**
     * Shares the book-service screen with openAppointmentList, not the payment screen.
     */
    public static void openPaymentType(Context context, Bundle bundle) {
        go(context, BookServiceActivityMvp_.class, bundle);
    }

    public static void openPersonalInfo(Context context) {
        go(context, UserInfoActivityMvp_.class, null);
    }

    public static void openPrivateQuestionPage(Context context) {
        go(context, QuestionSearchActivity_.class, null);
    }

    /**
     * Same pay detail screen as openProcessRecord.
     */
    public static void openProcess(Context context, Bundle bundle) {
        go(context, PayDetailActivityMvp_.class, bundle);
    }

    public static void openProcessRecord(Context context, Bundle bundle) {
        go(context, PayDetailActivityMvp_.class, bundle);
    }

    /**
     * The fourth guide page; toGuideSecond and openStartPage open other guide screens, each
     * without extras.
     */
    public static void toGuideFourth(Context context) {
        go(context, GuideFourthActivityMvp_.class, null);
    }

    /**
     * Question record screen, also opened by openQuestionList and openQuestions.
     */
    public static void openPublicQuestionPage(Context context) {
        go(context, QuestionRecordActivity_.class, null);
    }

    public static void openPublishPage(Context context, Bundle bundle) {
        go(context, QuestionAddNewActivity_.class, bundle);
    }

    /**
     * Same code screen as toMyCodeActivity.
     */
    public static void openQrCode(Context context) {
        go(context, MyCodeActivityMvp_.class, null);
    }

    public static void openQuestion(Context context, Bundle bundle) {
        go(context, AskQuestionActivityMvp_.class, bundle);
    }

    /**
     * Opens QuestionDetailActivity_ directly; toQuestionDetail reaches it only when its bundle
     * holds INTENT_QUESTION_INFO.
     */
    public static void openQuestionDetail(Context context, Bundle bundle) {
        go(context, QuestionDetailActivity_.class, bundle);
    }

    public static void openQuestionList(Context context) {
        go(context, QuestionRecordActivity_.class, null);
    }

    public static void openQuestions(Context context) {
        go(context, QuestionRecordActivity_.class, null);
    }

    public static void openRecharge(Context context) {
        go(context, ReChargeActivityMvp_.class, null);
    }

    /**
     * Forwards with a null bundle to the overload below.
     */
    public static void openRegister(Context context) {
        openRegister(context, null);
    }

    public static void openRegister(Context context, Bundle bundle) {
        go(context, RegisterActivityMvpV2_.class, bundle);
    }

    public static void openRelevanceFamily(Context context) {
        go(context, ConnectionFamilyActivityMvp_.class, null);
    }

    public static void openReservation(Context context, Bundle bundle) {
        go(context, SureAppointmentActivity_.class, bundle);
    }

    /**
     * Opens LoginActivityV3_; toCodeLogin opens InputCodeActivity_, a separate class.
     */
    public static void openCodeLogin(Context context, Bundle bundle) {
        go(context, LoginActivityV3_.class, bundle);
    }

    public static void openRiskCalculator(Context context, Bundle bundle) {
        go(context, HealthTestActivity_.class, bundle);
    }

    public static void openScanner(Context context) {
        go(context, ScanneringActivityMvp_.class, null);
    }

    public static void openServiceBooking(Context context, Bundle bundle) {
        go(context, SureAppointmentActivity_.class, bundle);
    }

    /**
     * Needs a non-null bundle. With INTENT_SERVICE_ID present the family doctor service detail
     * opens, the screen openServiceOrder opens directly; without it the general service detail
     * opens.
     */
    public static void openServiceDetail(Context context, Bundle bundle) {
        go(context, bundle.containsKey("INTENT_SERVICE_ID") ? FamilyDocServiceDetailActivity_.class : ServiceDetailActivity_.class, bundle);
    }

    public static void openServiceOrder(Context context, Bundle bundle) {
        go(context, FamilyDocServiceDetailActivity_.class, bundle);
    }

    public static void openServiceOrderDetail(Context context, Bundle bundle) {
        go(context, OrderDetailActivity_.class, bundle);
    }

    public static void openServiceOrg(Context context, Bundle bundle) {
        go(context, ServiceOrgDetailActivityMvp_.class, bundle);
    }

    public static void openServiceOrgList(Context context, Bundle bundle) {
        go(context, ServiceOrgAvtivityMvp_.class, bundle);
    }

    public static void openServiceRecord(Context context) {
        go(context, MyServiceActivityMvp_.class, null);
    }

    /**
     * Sign success screen, also reached by toSignSuccess and through openFamilyDoctorService.
     */
    public static void openServiceResult(Context context, Bundle bundle) {
        go(context, SignSuccessActivity_.class, bundle);
    }

    /**
     * Same screen as toServiceTypeList.
     */
    public static void openServiceType(Context context, Bundle bundle) {
        go(context, ServiceTypeInfoActivityMvp_.class, bundle);
    }

    public static void openSetting(Context context) {
        go(context, SettingActivityMvp_.class, null);
    }

    public static void openStartPage(Context context) {
        go(context, GuideFirstActivityMvp_.class, null);
    }

    /**
     * Same message list as toMessageList.
     */
    public static void openSysMessage(Context context) {
        go(context, MsgListActivityMvp_.class, null);
    }

    /**
     * Opens the family doctor hospital list, also opened by toFamilyDocList and toFamilyDocTeam.
     */
    public static void openTeamMembers(Context context, Bundle bundle) {
        go(context, FamilyDocHospListActivity_.class, bundle);
    }

    public static void openUserInfo(Context context) {
        go(context, UserInfoActivityMvp_.class, null);
    }

    public static void openUserInformation(Context context) {
        go(context, UserInfoActivityMvp_.class, null);
    }

    /**
     * Four methods open the general web screen for any bundle: openWeb, openWebView, toWebActivity
     * and toWebView; open and openWebPage fall back to it.
     */
    public static void openWeb(Context context, Bundle bundle) {
        go(context, WebActivity_.class, bundle);
    }

    /**
     * Needs a non-null bundle. With base_id present it opens the health data info screen rather
     * than a web page; without it the general web screen opens.
     */
    public static void openWebPage(Context context, Bundle bundle) {
        go(context, bundle.containsKey("base_id") ? HealthDataInfoActivity_.class : WebActivity_.class, bundle);
    }

    public static void openWebView(Context context, Bundle bundle) {
        go(context, WebActivity_.class, bundle);
    }

    /**
     * Another alias of toLogin.
     */
    public static void reLogin(Context context, Bundle bundle) {
        toLogin(context, bundle);
    }

    /**
     * Builds a fresh bundle holding only the boolean under login_out; toResetPwd opens the same
     * screen with a caller's bundle and sets no such key.
     */
    public static void resetPwdLayout(Context context, boolean loginOut) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login_out", loginOut);
        go(context, ResetPwdActivityMvpV2_.class, bundle);
    }

    /**
     * Same maintenance screen as toNetworkError.
     */
    public static void openMaintenance(Context context) {
        go(context, MaintainActivity_.class, null);
    }

    /**
     * Opens QuestionDetailActivityMvp_ directly; toQuestionDetail falls back to it when
     * INTENT_QUESTION_INFO is absent.
     */
    public static void openQuestionDetailById(Context context, Bundle bundle) {
        go(context, QuestionDetailActivityMvp_.class, bundle);
    }

    public static void startAfterServiceEvaluate(Context context, Bundle bundle) {
        go(context, CommitSuccessActivity_.class, bundle);
    }

    public static void startCaseDetailActivity(Context context, Bundle bundle) {
        go(context, CaseDetailActivityMvp_.class, bundle);
    }

    public static void startComplain(Context context, Bundle bundle) {
        go(context, ComplainActivity_.class, bundle);
    }

    public static void startDealDetail(Context context, Bundle bundle) {
        go(context, DealDetailActivityMvp_.class, bundle);
    }

    /**
     * Doctor search list started with no result expected, as toSearch does; startForResult opens
     * the same screen for a result.
     */
    public static void startDoctorSearch(Context context, Bundle bundle) {
        go(context, DocSearchListActivityMvp_.class, bundle);
    }

    /**
     * Same search screen as startDoctorSearch, but started for a result, so context must be an
     * Activity and the outcome returns under requestCode.
     */
    public static void startForResult(Context context, Bundle bundle, int requestCode) {
        goForResult(context, DocSearchListActivityMvp_.class, bundle, requestCode);
    }

    /**
     * Same chat screen as toReservationChat.
     */
    public static void startImActivity(Context context) {
        go(context, AppServiceIMActivity_.class, null);
    }

    public static void startPayOrderActivity(Context context, Bundle bundle) {
        go(context, PayActivityMvp_.class, bundle);
    }

    public static void startPayment(Context context, Bundle bundle) {
        go(context, PayActivityMvp_.class, bundle);
    }

    public static void startServiceAppointment(Context context, Bundle bundle) {
        go(context, SureAppointmentActivity_.class, bundle);
    }

    /**
     * The only route here to the publish-evaluation screen; its commit-success page is opened
     * separately through startAfterServiceEvaluate.
     */
    public static void startServiceEvaluate(Context context, Bundle bundle) {
        go(context, PublishServiceEvaluateActivity_.class, bundle);
    }

    public static void startCommitSuccess(Context context, Bundle bundle) {
        go(context, CommitSuccessActivity_.class, bundle);
    }

    public static void startUploadCase(Context context, Bundle bundle) {
        go(context, AddCaseActivityMvp_.class, bundle);
    }

    public static void startUploadCaseActivity(Context context, Bundle bundle) {
        go(context, AddCaseActivityMvp_.class, bundle);
    }

    /**
     * Opens the add-diary screen with a bundle, unlike openAddHealthDiary.
     */
    public static void toAddCheckIn(Context context, Bundle bundle) {
        go(context, AddHealthDiaryActivityMvp_.class, bundle);
    }

    public static void toAddFamily(Context context) {
        go(context, AddFamilyFirstActivityMvp_.class, null);
    }

    public static void toAddFamilyMember(Context context) {
        go(context, AddFamilyFirstActivityMvp_.class, null);
    }

    public static void toAddVisitCard(Context context, Bundle bundle) {
        go(context, VisitCardInserActivityMvp_.class, bundle);
    }

    public static void toAppointmentDetail(Context context, Bundle bundle) {
        go(context, AppointmentDetailOfflineActivityMvp_.class, bundle);
    }

    public static void toAppointmentService(Context context, Bundle bundle) {
        go(context, BookServiceActivityMvp_.class, bundle);
    }

    public static void toBindVisitCard(Context context, Bundle bundle) {
        go(context, VisitCardInserActivityMvp_.class, bundle);
    }

    public static void toCaseDetail(Context context, Bundle bundle) {
        go(context, CaseDetailActivityMvp_.class, bundle);
    }

    public static void toCcmiDetail(Context context, Bundle bundle) {
        go(context, CCMIAddAlarmActivityMvp_.class, bundle);
    }

    /**
     * Same result-returning doctor selection as openDoctorSearch.
     */
    public static void toChooseDoctor(Context context, int requestCode) {
        goForResult(context, SelectRecommendDoctorActivityMvp_.class, null, requestCode);
    }

    /**
     * Opens InputCodeActivity_, a different class from the one openCodeLogin opens.
     */
    public static void toCodeLogin(Context context, Bundle bundle) {
        go(context, InputCodeActivity_.class, bundle);
    }

    public static void toCompleteUserInfo(Context context) {
        go(context, UserInfoActivityMvp_.class, null);
    }

    public static void toConsultQuestions(Context context) {
        go(context, QuestionMainActivity_.class, null);
    }

    public static void toDealDetail(Context context, Bundle bundle) {
        go(context, DealDetailActivityMvp_.class, bundle);
    }

    public static void toDoctorAdvice(Context context, Bundle bundle) {
        go(context, TreatDeviceActivity_.class, bundle);
    }

    public static void toDoctorCommentList(Context context, Bundle bundle) {
        go(context, DoctorCommentListActivity_.class, bundle);
    }

    /**
     * Needs a non-null bundle. A bundle holding DOC_INTO opens the ask-question screen; any other
     * bundle opens the doctor info screen.
     */
    public static void toDoctorDetail(Context context, Bundle bundle) {
        go(context, bundle.containsKey("DOC_INTO") ? AskQuestionActivityMvp_.class : DoctorInfoActivityMvp_.class, bundle);
    }

    public static void toDoctorInfo(Context context, Bundle bundle) {
        go(context, DoctorInfoActivityMvp_.class, bundle);
    }

    /**
     * The only route to UserSendDocDiamonActivityMvp_.
     */
    public static void toDoctorIntro(Context context, Bundle bundle) {
        go(context, UserSendDocDiamonActivityMvp_.class, bundle);
    }

    /**
     * Opens the community main screen, not the family doctor sign screen that toFamilyDocSign
     * opens.
     */
    public static void toDoctorSign(Context context, Bundle bundle) {
        go(context, CommunityMainActivityMvp_.class, bundle);
    }

    /**
     * Illness picker started for a result, shared with toMedicalHistory; the context must be an
     * Activity and the outcome comes back under requestCode.
     */
    public static void toEditIllness(Context context, Bundle bundle, int requestCode) {
        goForResult(context, IllnessCheckedActivityV2_.class, bundle, requestCode);
    }

    /**
     * Opens the user info update screen, a different class from the one toUserCenter opens.
     */
    public static void toEditUserInfo(Context context, Bundle bundle) {
        go(context, UserInfoUpdataActivityMvp_.class, bundle);
    }

    public static void toEvent(Context context, Bundle bundle) {
        go(context, CaseMainActivityMvp_.class, bundle);
    }

    public static void toFaceLogin(Context context, Bundle bundle) {
        go(context, MyFaceDetectExpActivity.class, bundle);
    }

    public static void toFamilyDocDetail(Context context, Bundle bundle) {
        go(context, DoctorInfoActivityMvp_.class, bundle);
    }

    public static void toFamilyDocList(Context context, Bundle bundle) {
        go(context, FamilyDocHospListActivity_.class, bundle);
    }

    public static void toFamilyDocSign(Context context, Bundle bundle) {
        go(context, FamilyDocSignActivity_.class, bundle);
    }

    public static void toFamilyDocSignForm(Context context, Bundle bundle) {
        go(context, FamilyDocInputInfoActivityMvp_.class, bundle);
    }

    public static void toFamilyDocTeam(Context context, Bundle bundle) {
        go(context, FamilyDocHospListActivity_.class, bundle);
    }

    /**
     * The family doctor main screen, started without extras.
     */
    public static void toFamilyDoctor(Context context) {
        go(context, FamilyDocMainActivity_.class, null);
    }

    public static void toFinishInfo(Context context) {
        go(context, UserInfoActivityMvp_.class, null);
    }

    /**
     * Same guide screen as toGuide, which passes no bundle.
     */
    public static void toFirstStartPage(Context context, Bundle bundle) {
        go(context, GuideActivity_.class, bundle);
    }

    public static void toFollowRecord(Context context, Bundle bundle) {
        go(context, FollowUpWebActivity_.class, bundle);
    }

    public static void toFollowUpTable(Context context, Bundle bundle) {
        go(context, FollowUpWebActivity_.class, bundle);
    }

    public static void toGuide(Context context) {
        go(context, GuideActivity_.class, null);
    }

    public static void toGuideSecond(Context context) {
        go(context, GuideSecondActivityMvp_.class, null);
    }

    public static void toHealthDiaryDetail(Context context, Bundle bundle) {
        go(context, HealthDiaryDetailActivityMvp_.class, bundle);
    }

    public static void toHealthEditing(Context context, Bundle bundle) {
        go(context, HealthEditingActivity_.class, bundle);
    }

    public static void toHealthRecord(Context context, Bundle bundle) {
        go(context, HealthDataInfoActivity_.class, bundle);
    }

    /**
     * Same online appointment detail as toOnlineOrderDetail.
     */
    public static void toHistoryOrder(Context context, Bundle bundle) {
        go(context, AppointMentDetailOnlineActivityMvp_.class, bundle);
    }

    public static void toHome(Context context, Bundle bundle) {
        go(context, HomeActivityMvp_.class, bundle);
    }

    public static void toImageBrowse(Context context, Bundle bundle) {
        go(context, ImageBrowseActivtiy_.class, bundle);
    }

    public static void toImagePreview(Context context, Bundle bundle) {
        go(context, ImageBrowseActivtiy_.class, bundle);
    }

    /**
     * Also the target of openLogin and reLogin, so changing it moves all three.
     */
    public static void toLogin(Context context, Bundle bundle) {
        go(context, LoginActivityV4_.class, bundle);
    }

    public static void toMain(Context context, Bundle bundle) {
        go(context, HomeActivityMvp_.class, bundle);
    }

    public static void toMainPage(Context context, Bundle bundle) {
        go(context, HomeActivityMvp_.class, bundle);
    }

    /**
     * Same result-returning illness picker as toEditIllness.
     */
    public static void toMedicalHistory(Context context, Bundle bundle, int requestCode) {
        goForResult(context, IllnessCheckedActivityV2_.class, bundle, requestCode);
    }

    public static void toMedicalKnowledge(Context context) {
        go(context, CCMIMainActivityMvp_.class, null);
    }

    public static void toMessageList(Context context) {
        go(context, MsgListActivityMvp_.class, null);
    }

    public static void toMsgDetail(Context context, Bundle bundle) {
        go(context, MsgDetailActivityMvp_.class, bundle);
    }

    public static void toMyCodeActivity(Context context) {
        go(context, MyCodeActivityMvp_.class, null);
    }

    /**
     * Opens the maintenance screen, the same one openMaintenance opens.
     */
    public static void toNetworkError(Context context) {
        go(context, MaintainActivity_.class, null);
    }

    public static void toOfflineAppointment(Context context, Bundle bundle) {
        go(context, AppointMentOfflineActivityMvp_.class, bundle);
    }

    public static void toOnlineAppointment(Context context, Bundle bundle) {
        go(context, AppointMentOnlineActivityMvp_.class, bundle);
    }

    public static void toOnlineOrderDetail(Context context, Bundle bundle) {
        go(context, AppointMentDetailOnlineActivityMvp_.class, bundle);
    }

    /**
     * Goes to the deal detail screen, not to OrderDetailActivity_.
     */
    public static void toOrderDetails(Context context, Bundle bundle) {
        go(context, DealDetailActivityMvp_.class, bundle);
    }

    /**
     * Opens the account main screen, as openDetail(Context) does.
     */
    public static void toOrderList(Context context) {
        go(context, MyAccountMainActivityMvp_.class, null);
    }

    public static void toPayActivity(Context context, Bundle bundle) {
        go(context, PayActivityMvp_.class, bundle);
    }

    public static void toPayOrder(Context context, Bundle bundle) {
        go(context, PayActivityMvp_.class, bundle);
    }

    public static void toPersonalPage(Context context, Bundle bundle) {
        go(context, AppointmentDetailOfflineActivityMvp_.class, bundle);
    }

    public static void toPwdLogin(Context context, Bundle bundle) {
        go(context, LoginActivityMvpV4_.class, bundle);
    }

    /**
     * Needs a non-null bundle. With INTENT_QUESTION_INFO present it picks QuestionDetailActivity_;
     * without it, QuestionDetailActivityMvp_, the screen openQuestionDetailById opens.
     */
    public static void toQuestionDetail(Context context, Bundle bundle) {
        go(context, bundle.containsKey("INTENT_QUESTION_INFO") ? QuestionDetailActivity_.class : QuestionDetailActivityMvp_.class, bundle);
    }

    /**
     * Opens QuestionMainActivityMvp_; toConsultQuestions opens QuestionMainActivity_, a different
     * class.
     */
    public static void toQuestionList(Context context) {
        go(context, QuestionMainActivityMvp_.class, null);
    }

    public static void toRecords(Context context) {
        go(context, HealthDiaryActivityMvp_.class, null);
    }

    public static void toRegister(Context context, Bundle bundle) {
        go(context, RegisterActivityMvpV2_.class, bundle);
    }

    public static void toReservationChat(Context context) {
        go(context, AppServiceIMActivity_.class, null);
    }

    public static void toReservationOrderDetail(Context context, Bundle bundle) {
        go(context, OrderDetailActivity_.class, bundle);
    }

    /**
     * Unlike resetPwdLayout, puts no login_out key in the bundle.
     */
    public static void toResetPwd(Context context, Bundle bundle) {
        go(context, ResetPwdActivityMvpV2_.class, bundle);
    }

    public static void toSearch(Context context, Bundle bundle) {
        go(context, DocSearchListActivityMvp_.class, bundle);
    }

    public static void toServiceDetail(Context context, Bundle bundle) {
        go(context, CDServiceActivity_.class, bundle);
    }

    /**
     * The only route to the service protocol screen.
     */
    public static void toServiceNotes(Context context, Bundle bundle) {
        go(context, ServiceProtocolActivity_.class, bundle);
    }

    public static void toServiceOrderDetail(Context context, Bundle bundle) {
        go(context, OrderDetailActivity_.class, bundle);
    }

    public static void toServiceTypeList(Context context, Bundle bundle) {
        go(context, ServiceTypeInfoActivityMvp_.class, bundle);
    }

    public static void toSignOrder(Context context, Bundle bundle) {
        go(context, FamilyDocSignActivity_.class, bundle);
    }

    public static void toSignSuccess(Context context, Bundle bundle) {
        go(context, SignSuccessActivity_.class, bundle);
    }

    /**
     * Same screen as goHealthDataAdd, but started with no extras.
     */
    public static void toSystemInput(Context context) {
        go(context, HealthDataAddDataActivity_.class, null);
    }

    /**
     * Same screen as goHealthDataSetting, without extras.
     */
    public static void toTargetPage(Context context) {
        go(context, HealthDataTargetSettingActivity_.class, null);
    }

    /**
     * Opens the health data info screen.
     */
    public static void toTaskDetail(Context context, Bundle bundle) {
        go(context, HealthDataInfoActivity_.class, bundle);
    }

    /**
     * The one route to the user info screen that passes a bundle.
     */
    public static void toUserCenter(Context context, Bundle bundle) {
        go(context, UserInfoActivityMvp_.class, bundle);
    }

    public static void toVisitCardList(Context context, Bundle bundle) {
        go(context, VisitCardListActivityMvp_.class, bundle);
    }

    public static void toWebActivity(Context context, Bundle bundle) {
        go(context, WebActivity_.class, bundle);
    }

    /**
     * The last of four identical routes to the general web screen.
     */
    public static void toWebView(Context context, Bundle bundle) {
        go(context, WebActivity_.class, bundle);
    }
}
