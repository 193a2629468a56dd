/*
 * View callbacks for showing a question, a doctor together with an int type, and a user account
 * record.
 */
package com.obsavan.ui.question_mvp.view.contract;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.obsavan.ui.question_mvp.entity.QuestionEntity;

public interface QuestionSelectView {
    void showQuestion(QuestionEntity entity);
    void showDoctor(DoctorInfo doctor, int type);
    void showAccount(UserAccountInfo.AccountInfo account);
}
