/*
 * Shows a horizontal row of doctors from which the user picks who receives the question, and hands
 * the choice to the host activity. initViews creates the presenter, requests the first page of 30
 * doctors and sets the layout manager; the presenter answers through showDoctors. Tapping more
 * starts a picker with request code 18, whose result returns through onActivityResult, and the
 * confirm dialog offers the same submit call. Both paths cast the context to
 * AskQuestionActivityMvp, so the fragment must be hosted there.
 */
package com.obsavan.ui.question_mvp.view.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.Hospital;
import com.obsavan.ui.appointmentmvp.presenter.GeneralAppointmentPresenter;
import com.obsavan.ui.appointmentmvp.view_general.callback.DoctorListView;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.question_mvp.adapter.AskDoctorAdapter;
import com.obsavan.ui.question_mvp.view.activity.AskQuestionActivityMvp;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.widget.ToastDialogV2;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.ask_question_second_fragment)
public class AskQuestionSecondFragment
  extends BaseFragment
  implements DoctorListView
{
  @ViewById
  RecyclerView doctorList;
  private AskDoctorAdapter doctorAdapter;
  @ViewById
  TextView moreView;
  public ToastDialogV2 mDiaLogV2;
  private GeneralAppointmentPresenter presenter;
  
  /**
   * Instantiates the binding subclass rather than this class, since that subclass looks up the
   * views and calls initViews; the arguments are an empty bundle.
   */
  public static AskQuestionSecondFragment newInstance()
  {
    AskQuestionSecondFragment fragment = new AskQuestionSecondFragmentViews();
    fragment.setArguments(new Bundle());
    return fragment;
  }
  
  @AfterViews
  void initViews()
  {
    // The presenter reports back to this fragment through the DoctorListView methods below.
    this.presenter = new GeneralAppointmentPresenter(this.context, this);
    BaseSubscriber.closeCurrentLoadingDialog();
    this.pageSize = 30;
    // Uses pageNum from the base fragment with 30 as page size; the two empty strings are passed
    // through unchanged.
    this.presenter.loadAppointmentPage(this.pageNum, this.pageSize, "", "");
    this.doctorList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
  }
  
  @Click({R.id.tv_more})
  void openDoctorSelect()
  {
    this.bundle = new Bundle();
    // FROM_TYPE 2 and request code 18 go together with the case in onActivityResult, which acts
    // only on code 18, so changing the code here requires changing that case too.
    this.bundle.putSerializable("FROM_TYPE", Integer.valueOf(2));
    Navigator.startForResult(this.context, this.bundle, 18);
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    getActivity();
    // Only RESULT_OK is handled. A cancelled picker, null data or a missing DOC_INFO submits
    // nothing.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode)
    {
    case 18: 
      if (data != null)
      {
        DoctorInfo doctorInfo = (DoctorInfo)data.getSerializableExtra("DOC_INFO");
        if (doctorInfo != null) {
          ((AskQuestionActivityMvp)this.context).submitQuestion(doctorInfo);
        }
      }
      break;
    default: 
      break;
    }
  }
  
  /**
   * Each call builds a new dialog and stores it in mDiaLogV2; both buttons dismiss through that
   * field, and the main button then submits the given doctor.
   */
  public void showConfirmDialog(Spanned message, final DoctorInfo doctorInfo)
  {
    this.mDiaLogV2 = new ToastDialogV2.Builder().setContext(this.context).setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE).setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN).setTitle(getString(R.string.ask_question_sure)).setMainBtnText(getString(R.string.tv_send_question)).setSecondaryBtnText(getString(R.string.cancel)).setMessage_sp(message).setSecondaryClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        AskQuestionSecondFragment.this.mDiaLogV2.dismiss();
      }
    }).setMainClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        AskQuestionSecondFragment.this.mDiaLogV2.dismiss();
        ((AskQuestionActivityMvp)AskQuestionSecondFragment.this.context).submitQuestion(doctorInfo);
      }
    }).create();
    if (!this.mDiaLogV2.isShowing()) {
      this.mDiaLogV2.show();
    }
  }
  
  @Override
  public void showDoctors(Integer page, List<DoctorInfo> doctors, boolean hasMore)
  {
    // A null or empty list keeps whatever adapter is already set; a non-empty one replaces it
    // outright, so successive pages are not accumulated.
    if ((doctors != null) && (doctors.size() > 0))
    {
      this.doctorAdapter = new AskDoctorAdapter(this.context, doctors, false);
      this.doctorList.setAdapter(this.doctorAdapter);
    }
  }
  
  /**
   * Required by DoctorListView; hospital and medical-care lists are not shown in this fragment.
   */
  @Override
  public void showHospitals(List<Hospital> hospitals) {}
  
  @Override
  public void showMedcares(List<Hospital> medcares) {}
}
