/*
 * Runs a two- or three-step flow for asking a question, choosing the starting step from whether
 * the launching intent carries a doctor. showFragment swaps the page fragment and records
 * currentStep, and onSubmitClick and handleBack both branch on that step. The typed question and
 * diamonds text are copied out of the entry fragment before confirmation, and submitQuestion
 * either uploads the selected photos first or calls the presenter directly. The presenter reports
 * back through showQuestion and showDoctor, which open the success dialog, the failure dialog or a
 * toast.
 */
package com.obsavan.ui.question_mvp.view.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.obsavan.ui.question_mvp.entity.QuestionEntity;
import com.obsavan.ui.question_mvp.entity.QuestionMainEvent;
import com.obsavan.ui.question_mvp.presenter.QuestionAskPresenter;
import com.obsavan.ui.question_mvp.view.ask.AskQuestionFragment;
import com.obsavan.ui.question_mvp.view.ask.AskQuestionSecondFragment;
import com.obsavan.ui.question_mvp.view.contract.QuestionSelectView;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.rentaria.fileuploaddownload.listener.ImageFileUploadCompleteListener;
import com.rentaria.fileuploaddownload.listener.ProgressListener;
import com.rentaria.fileuploaddownload.upload.Upload;
import com.rentaria.rxbus.RxBus;
import com.rentaria.widget.ToastDialogV2;
import com.rentaria.widget.progress.ProgressDialog;
import com.velnezo.im.entity.ChangeDiamondsEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@EActivity(R.layout.ask_question_activity_mvp)
public class AskQuestionActivityMvp extends BaseFragmentActivity implements QuestionSelectView {

    @ViewById
    FrameLayout contentLayout;

    @ViewById
    TextView titleView;

    @ViewById
    Button nextButton;

    @ViewById
    View appBarLayout;

    /**
     * Built with this activity as its view, so submission results come back through showQuestion
     * and showDoctor.
     */
    private QuestionAskPresenter presenter;


    /**
     * The question-entry page; its questionEdit, diamondsEdit, switchOn and selectedPhotos fields
     * are read directly, and the instance is kept while step 2 is shown so going back restores the
     * same page.
     */
    public AskQuestionFragment currentFragment;

    public AskQuestionSecondFragment askWhoFragment;


    public ToastDialogV2 successDialog;
    public ToastDialogV2 failDialog;
    public ToastDialogV2 confirmDialog;

    /**
     * 1 means entering a question with no doctor, 2 means the page for asking without a chosen
     * doctor, 3 means entering a question for the doctor passed in; onSubmitClick and handleBack
     * both switch on it.
     */
    private int currentStep;
    /**
     * Copied from the entry field at step 1 or 3, so it still holds the question after the entry
     * fragment has been replaced by step 2.
     */
    private String questionText;
    /**
     * Kept as text and parsed only at submit time, and only when the fragment's switchOn is set;
     * otherwise, or when the text is not a valid number, 0 diamonds are sent.
     */
    private String diamondsText = "0";


    private DoctorInfo doctor;


    private ProgressDialog progressDialog;

    /**
     * Replaced with a new list on each upload completion, holding every result the upload
     * returned.
     */
    private List<ImageFileUploadResult> uploadedImages;


    @AfterViews
    void initViews() {

        presenter = new QuestionAskPresenter(mContext, this);


        titleView.setText(R.string.tv_new_question);


        progressDialog = new ProgressDialog(mContext);

        // Read under the key "DOC_INTO"; when present, the flow skips the page for asking without
        // a doctor.
        doctor = (DoctorInfo) getIntent().getSerializableExtra("DOC_INTO");


        // Without a doctor the button reads "next step" and the flow starts at 1; with one it
        // reads "send" and starts at 3, which confirms straight away.
        if (doctor == null) {

            showFragment(getString(R.string.btn_next_step), currentFragment = AskQuestionFragment.newInstance(), 1);
        } else {

            showFragment(getString(R.string.tv_send_question), currentFragment = AskQuestionFragment.newInstance(), 3);

        }


    }


    @Click(R.id.iv_back)
    void onBackClick() {
        handleBack(KeyEvent.KEYCODE_BACK);

    }


    /**
     * The fragment goes into fl_content, the same container bound as contentLayout; the step is
     * stored before the transaction so the next button click branches on the new page.
     */
    public void showFragment(String btnText, Fragment fragment, int currentStep) {

        this.currentStep = currentStep;

        nextButton.setText(btnText);

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fl_content, fragment);
        beginTransaction.commit();
    }


    @Click(R.id.btn_next)
    void onSubmitClick() {
        // Steps other than 1, 2 and 3 fall through with no action.
        switch (currentStep) {

            case 1:// 输入问题


                // An empty question stops here with a toast and leaves the step unchanged, so the
                // user stays on the entry page.
                if(currentFragment != null && TextUtils.isEmpty(currentFragment.questionEdit.getText().toString())){


                    mToast.shortToast(R.string.tv_you_have_not_input_question);

                    break;
                }else if(currentFragment != null){

                    questionText = currentFragment.questionEdit.getText().toString();

                    diamondsText = currentFragment.diamondsEdit.getText().toString();
                }



                // The entry fragment is replaced, but currentFragment keeps its reference for
                // submitQuestion and for the way back.
                showFragment(getString(R.string.tv_i_do_not_konw_ask_who),
                        askWhoFragment = AskQuestionSecondFragment.newInstance(),
                        2);
                break;


            case 2: // 不知道咨询谁



                // Confirmation here is left to the step-2 fragment and carries no doctor.
                if(askWhoFragment != null){

                    askWhoFragment.showConfirmDialog(Html.fromHtml(getString(R.string.tv_are_you_sure_to_ask_this_question)),null);
                }


                break;


            case 3:// 选择了某个 医生的时候 并且录入了问题的详情


                if(currentFragment != null && TextUtils.isEmpty(currentFragment.questionEdit.getText().toString())){


                    mToast.shortToast(R.string.tv_you_have_not_input_question);

                    break;
                }else if(currentFragment != null){

                    questionText = currentFragment.questionEdit.getText().toString();

                    diamondsText = currentFragment.diamondsEdit.getText().toString();
                }

                // The doctor's name fills the confirmation text, and the same doctor object is
                // handed on to submitQuestion once the user confirms.
                showConfirmDialog(Html.fromHtml(String.format(mContext.getString(R.string.tv_are_you_sure_ask_this_question_to), doctor.getName())), doctor);

                break;
        }
    }


    /**
     * Reads currentFragment for photos and the diamonds switch, so the entry fragment must still
     * be set when the user confirms.
     */
    public void submitQuestion(final DoctorInfo doctorInfo){

        if (currentFragment.selectedPhotos != null && currentFragment.selectedPhotos.size() > 0){

            // Each selected photo is a path string, turned into a File in the same order.
            File file[] = new File[currentFragment.selectedPhotos.size()];

            for (int index = 0;index < file.length;index++){

                file[index] = new File(currentFragment.selectedPhotos.get(index));

            }


            progressDialog.show();


            // The progress callback updates the dialog, and the completion callback both closes it
            // and sends the question, so the presenter call waits until the upload finishes.
            Upload mUpload = new Upload(mContext, new ProgressListener() {
                @Override
                public void onProgress(long current, long total, boolean done) {


                    if(progressDialog != null){

                        // Hops to the main thread before touching the dialog; the emitted empty
                        // string is only a trigger, and total and current are taken from the
                        // enclosing callback.
                        Observable.just("").observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1() {
                                    @Override
                                    public void call(Object o) {


                                        update((String)o);
                                    }

                                    public void update(String value){

                                        progressDialog.updateProgress(total,current);

                                    }

                                });

                    }




                }
            }, new ImageFileUploadCompleteListener() {
                @Override
                public void onCompleted(BaseListEntityV2<ImageFileUploadResult> result) {



                    if(progressDialog != null && progressDialog.isShowing()){

                        progressDialog.dismiss();
                    }


                    // The question is submitted only when the result and its message list are
                    // non-null; otherwise the flow stops once the progress dialog has closed.
                    if(result != null && result.getMessage() != null){

                        uploadedImages = new ArrayList<ImageFileUploadResult>();


                        for (ImageFileUploadResult uploadResult : result.getMessage()){



                            try {
                                uploadedImages.add(uploadResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        presenter.submitQuestion(doctorInfo,questionText,parseDiamonds(),uploadedImages);


                    }

                }
            });


            // The second argument reports whether a doctor was chosen.
            mUpload.uploadTarImage(file,doctorInfo != null);

        }else{
            // With no photos the question goes out at once, with null for the image list.
            presenter.submitQuestion(doctorInfo,questionText,parseDiamonds(),null);
        }



    }
    /**
     * Diamonds to send: 0 when the switch is off or the text is not a valid number.
     */
    private int parseDiamonds() {
        if (!currentFragment.switchOn) {
            return 0;
        }
        // For example, "12" gives 12, while an empty field gives "" and "abc" or a number past the
        // int range throws and returns 0.
        try {
            return Integer.parseInt(diamondsText);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     *
     *      forResult 跳转的  Fragment 应该需要  手动分发结果
     *
     *          兼容  Fragment 套 Fragment 的情况
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment list is read again on each pass, and a null entry is only logged, with the
        // request code in hex.
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            Fragment frag = fragmentManager.getFragments().get(i);
            if (frag == null) {
                Log.w(TAG, "Activity result no fragment exists for index: 0x"
                        + Integer.toHexString(requestCode));
            } else {
                dispatchResultToFragments(frag, requestCode, resultCode, data);
            }

        }
    }

    /**
     * Dispatch onActivityResult to fragment and its child fragment
     */
    private void dispatchResultToFragments(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Depth-first: a fragment sees the result before its children do, and null children are
        // skipped.
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {
                if (childFragment != null) {
                    dispatchResultToFragments(childFragment, requestCode, resultCode, data);
                }
            }
        }
    }


    /**
     *   处理返回键
     */
    private boolean handleBack(int keyCode){

        // Called for every key from onKeyDown; only the back key does anything.
        if (keyCode == KeyEvent.KEYCODE_BACK){

            switch (currentStep){

                case 3:
                case 1: // 问题编辑界面 直接退出

                    currentFragment = null;
                    askWhoFragment = null;

                    // Both entry pages leave the activity, and the fragment references are cleared
                    // first.
                    mAppManager.finishActivity(this);

                    break;

                case 2: // 从  那个不知道 问谁控件返回 ，返回到第一页面

                    askWhoFragment = null;

                    String btnText = getString(R.string.btn_next_step);
                    // If the entry fragment was cleared, a fresh one is built, and the question
                    // typed earlier is not put back into it.
                    if (currentFragment == null) {
                        currentFragment = AskQuestionFragment.newInstance();
                    }

                    showFragment(btnText, currentFragment, 1);



                    break;
                default:

                    break;
            }

            // Runs after the step's own handling, including after the step-2 case has queued its
            // fragment transaction.
            contentLayout.removeAllViews();
        }

        // Always returns false, so no key event is reported as consumed.
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key is passed through handleBack rather than the default handling.
        return handleBack(keyCode);

    }



    public void showSuccessDialog() {


        // A new dialog is built on each call, so the isShowing check below always sees the new
        // instance.
        successDialog = new ToastDialogV2.Builder()
                .setContext(mContext)
                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                .setBtnStatus(ToastDialogV2.TOAST_SINGLE_BTN)
                .setTitle(getString(R.string.ask_question_success))
                .setMainBtnText(getString(R.string.back_question_first_page))
                .setMessage(getString(R.string.tv_your_question_is_submit_sueccess_please_wait))
                .setMainClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The event is posted before the activity finishes, so subscribers hear of
                        // the new question while this screen is still closing.
                        RxBus.getDefault().post(new QuestionMainEvent());


                        mAppManager.finishActivity(AskQuestionActivityMvp.this);

                        successDialog.dismiss();

                    }
                }).create();




        if (!successDialog.isShowing()) {
            successDialog.show();
        }

    }

    /**
     *      提交完咨询问题之后的回调函数
     */
    @Override
    public void showQuestion(QuestionEntity question) {



        // The success dialog needs a non-null question, but the diamonds event below is posted
        // either way.
        if (question != null) {
            showSuccessDialog();
        }



        RxBus.getDefault().post(new ChangeDiamondsEvent());

    }




    /**
     * Left empty; this screen does not use account info.
     */
    @Override
    public void showAccount(UserAccountInfo.AccountInfo accountInfo) {

    }

    @Override
    public void showDoctor(DoctorInfo doc, int code) {


        // 这个医生之前还有没有结束的咨询


        if(code == 2097){

            // Code 2097 builds a single-button failure dialog naming the doctor passed in; its
            // only button just dismisses it.
            failDialog = new ToastDialogV2.Builder()
                    .setContext(mContext)
                    .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                    .setBtnStatus(ToastDialogV2.TOAST_SINGLE_BTN)
                    .setTitle(getString(R.string.ask_question_failed))
                    .setMainBtnText(getString(R.string.i_know))
                    .setMessage_sp(Html.fromHtml(String.format(mContext.getString(R.string.tv_you_have_question_not_finish_with_this_doc),doc.getName())))
                    .setMainClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            failDialog.dismiss();
                        }
                    }).create();


            if (!failDialog.isShowing()) {
                failDialog.show();
            }

            // 不能向这个医生提问
        }else if(code == 2081){


            // Code 2081 shows only a toast; any other code does nothing here.
            mToast.shortToast(R.string.tv_you_can_not_ask_question_to_this_doc);

        }
    }


    public void showConfirmDialog(Spanned spanned, final DoctorInfo doc){


        // Uses TOAST_MULTIPLE_BTN together with a secondary button, where the single-button dialogs
        // use TOAST_SINGLE_BTN.
        confirmDialog = new ToastDialogV2.Builder()
                .setContext(mContext)
                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                .setTitle(getString(R.string.ask_question_sure))
                .setMainBtnText(getString(R.string.tv_send_question))
                .setSecondaryBtnText(getString(R.string.cancel))
                .setMessage_sp(spanned)
                .setSecondaryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancel only closes the dialog; the step and the entered text stay as
                        // they were.
                        confirmDialog.dismiss();
                    }
                })
                .setMainClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The confirmation closes before submission so that the upload progress
                        // dialog is the one showing.
                        confirmDialog.dismiss();
                        submitQuestion(doc);
                    }
                }).create();





        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }


    }
}
