/*
 * Lists the items to pay for one appointment stage, together with an address. init reads app_id
 * and process_type from the intent and requests the per-stage pay detail. showPayDetailThere shows
 * the first medical or treatment entry, and when that list is missing or empty it asks for the
 * plain pay detail, which showPayDetail shows instead. appId is kept so that the fallback request
 * targets the same appointment.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.adapter.PayDetailAdapter;
import com.obsavan.ui.appointmentmvp.presenter.PayPresenter;
import com.obsavan.ui.appointmentmvp.entity.PayDetail;
import com.obsavan.ui.appointmentmvp.entity.PayDetailThere;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.PayDetailCallback;
import com.obsavan.ui.base.view.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pay_money_detail_activity)
public class PayDetailActivityMvp extends BaseActivity implements PayDetailCallback {

    @ViewById
    RecyclerView recyclerView;
    @ViewById
    TextView addressText;
    @ViewById
    TextView titleText;
    @ViewById
    View appBarLayout;
    private String appId;
    private String processType;
    private PayDetailAdapter adapter;
    private PayPresenter presenter;

    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(PayDetailActivityMvp.this);
    }

    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        presenter = new PayPresenter(context, this);
        titleText.setText(R.string.tv_pay_detail);
        appId = getIntent().getStringExtra("app_id");
        processType = getIntent().getStringExtra("process_type");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Nothing is shown until a callback arrives; the type that showPayDetailThere switches on
        // is the one its callback passes in.
        presenter.loadPayDetailThere(appId, processType);
    }

    @Override
    public void showPayDetail(PayDetail payDetail) {
        // A null or empty item list leaves the address and the list unchanged.
        if (payDetail.getMeList() != null && payDetail.getMeList().size() > 0) {
            addressText.setText(String.format(getString(R.string.tv_pay_money_address), payDetail.getDepartment_address()));
            adapter = new PayDetailAdapter(context, payDetail.getMeList(), false);
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * Only the first entry of the medical or treatment list is shown. Any other type shows nothing
     * and triggers no fallback.
     */
    @Override
    public void showPayDetailThere(PayDetailThere payDetail, String type) {
        switch (type) {
            case "process_medical":
                if (payDetail.getMedicalList() != null && payDetail.getMedicalList().size() > 0) {
                    addressText.setText(String.format(getString(R.string.tv_pay_money_address), payDetail.getMedicalList().get(0).getAddress()));
                    adapter = new PayDetailAdapter(context, payDetail.getMedicalList().get(0).getMeList(), false);
                    recyclerView.setAdapter(adapter);

                } else {
                    // An empty or missing medical list falls back to the plain pay detail, which
                    // arrives in showPayDetail.
                    presenter.loadPayDetail(appId,type);
                }
                break;
            case "process_treatment":
                if (payDetail.getTreatmentList() != null && payDetail.getTreatmentList().size() > 0) {
                    addressText.setText(String.format(getString(R.string.tv_pay_money_address), payDetail.getTreatmentList().get(0).getAddress()));
                    adapter = new PayDetailAdapter(context, payDetail.getTreatmentList().get(0).getMeList(), false);
                    recyclerView.setAdapter(adapter);

                } else {
                    // Same fallback for an empty or missing treatment list.
                    presenter.loadPayDetail(appId,type);
                }
                break;
            default:

                break;
        }
    }


    @Override
    public void onFinish() {

    }
}
