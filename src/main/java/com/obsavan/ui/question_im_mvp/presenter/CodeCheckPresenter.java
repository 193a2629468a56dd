/*
 * Submits a question. The collaborator supplies the request parameters, QuestionModel sends them,
 * and the outcome returns through onSubmitResult. The constructor registers this object through
 * setPresenter and creates the model, so it must run first.
 */
package com.obsavan.ui.question_im_mvp.presenter;

import android.text.TextUtils;

import com.obsavan.ui.question_im_mvp.QuestionModel;
import com.obsavan.ui.question_im_mvp.contract.SimpleEntityContract;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.LoginFailEntity;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.servercode.dao.CodeDao;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.widget.ToastUtils;

public class CodeCheckPresenter implements SimpleEntityContract.View2 {

	private SimpleEntityContract.Presenter view;
	private QuestionModel api;

	public CodeCheckPresenter(SimpleEntityContract.Presenter view) {
		this.view = view;
		this.view.setPresenter(this);
		api = new QuestionModel();
	}

	@Override
	public void onAction() {

	}

	/*
	保存提问信息
	 */
	@Override
	public void showProgress() {
		api.submitQuestion(new BaseSubscriber<BaseEntityV2>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object o) {
				// A LoginFailEntity result is shown only as a short toast and never reaches
				// onSubmitResult. The toast text comes from the locally stored code table, with
				// ServerCode as the fallback when that lookup gives null or empty.
				if (o instanceof LoginFailEntity) {
					int code = ((LoginFailEntity) o).code;
					String toastStr = new CodeDao(Utils.context).queryByCode(code);
					if (toastStr == null || TextUtils.isEmpty(toastStr)) {
						toastStr = ServerCode.getToastString(code);
					}
					ToastUtils.getInstance(Utils.context).shortToast(toastStr);
				} else {
					view.onSubmitResult((BaseEntityV2) o);
				}
			}
		}, new SubscriberOnErrorListener() {
			@Override
			public void onError(Object o) {
				// Errors go to the same onSubmitResult as successes, so the collaborator has to
				// tell them apart by the entity's content.
				view.onSubmitResult((BaseEntityV2) o);
			}
		}), view.buildParams());
	}

}
