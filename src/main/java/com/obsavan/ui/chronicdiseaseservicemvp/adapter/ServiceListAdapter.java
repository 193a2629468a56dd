/*
 * Lists the user's chronic disease service orders as cards with a title, a date range, a status
 * and one action button. The card background, texts and button depend on the order status. Tapping
 * the card opens the service detail screen with the whole entry. The button opens payment for an
 * unpaid order, or renewal for an order in service or finished. Renewal is allowed only with at
 * most 365 days left and otherwise shows a toast. Renewal sends an FDSignParam rebuilt from the
 * order by toSignParam. A status other than 1, 2 or 4 leaves the card's background and texts as
 * inflated.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServiceListEntity;
import com.obsavan.ui.familydoctor.entity.FDSignParam;
import com.rentaria.util.date.DateUtils;
import com.rentaria.widget.ToastUtils;

import java.util.List;

public class ServiceListAdapter extends BaseListAdapter<ServiceListEntity> {

    public ServiceListAdapter(Context context, List<ServiceListEntity> items, boolean hasMore) {
        super(context, items, hasMore);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the root's layout params come from the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.chronic_service_item, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null && holder instanceof ServiceViewHolder) {
            ((ServiceViewHolder) holder).tvTitle.setText(items.get(position).getServiceName());

            ((ServiceViewHolder) holder).layoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The whole ServiceListEntity is passed as a Serializable under
                    // SERVICE_DETAIL, so the detail screen needs no further lookup key.
                    bundle.putSerializable("SERVICE_DETAIL", items.get(position));
                    Navigator.navigateToServiceDetail(context,bundle);
                }
            });

            ((ServiceViewHolder) holder).btnRenew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Statuses 2 and 4 may renew and status 1 goes to payment; any other status
                    // makes the tap do nothing.
                    if (items.get(position).getOrderStatus() == 2 || items.get(position).getOrderStatus() == 4) {

                        // The 365-day limit decides the action: with 300 days left the renewal
                        // screen opens; with 400 the else-if catches it and a toast says renewal
                        // is only allowed within one year.
                        if (items.get(position).getLeftDays() <= 365) {
                            // The renewal screen gets the rebuilt sign parameters, the order type
                            // "type_renewal" and the existing order number.
                            Bundle b = new Bundle();
                            b.putSerializable("INTENT_FD_PARAM", toSignParam(items.get(position)));
                            b.putSerializable("INTENT_ORDER_TYPE", "type_renewal");
                            b.putSerializable("INTENT_ORDER_NO", items.get(position).getOrderNo());
                            Navigator.navigateToRenewService(context,b);
                        }else if(items.get(position).getLeftDays() > 365){
                            ToastUtils.getInstance(context).shortToast(R.string.tv_renew_just_be_one_year);
                        }
                    } else if (items.get(position).getOrderStatus() == 1) {
                        // Payment receives the origin tag "form_family_doctor" with the order
                        // number, total price, original price and service name taken from the
                        // entry.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("TYPE_FROM", "form_family_doctor");
                        bundle.putSerializable("orderNo", items.get(position).getOrderNo());
                        bundle.putSerializable("totalPrice", items.get(position).getTotalPrice());
                        bundle.putSerializable("serviceOrginalPrice", items.get(position).getServiceOrginalPrice());
                        bundle.putSerializable("serviceName", items.get(position).getServiceName());
                        Navigator.navigateToPay(context,bundle);
                    }
                }
            });

            // order status: 1 unpaid, 2 in service, 4 finished
            switch (items.get(position).getOrderStatus()) {
                // An unpaid order shows the "not started" time text, an unpaid status and a
                // go-to-pay button.
                case 1:
                    ((ServiceViewHolder) holder).layoutBg.setBackgroundResource(R.mipmap.bg_d);
                    ((ServiceViewHolder) holder).tvTime.setText(R.string.tv_do_not_start);
                    ((ServiceViewHolder) holder).btnRenew.setText(R.string.tv_go_to_pay);
                    ((ServiceViewHolder) holder).tvStatus.setText(R.string.tv_do_not_pay);
                    ((ServiceViewHolder) holder).btnRenew.setVisibility(View.VISIBLE);

                    break;
                case 2:
                    ((ServiceViewHolder) holder).layoutBg.setBackgroundResource(R.mipmap.bg_n);

                    // Both dates must be non-empty. If either is missing, the time and status
                    // texts are not set for this row and the button keeps its inflated styling.
                    if (items.get(position).getBeginDate() != null && !TextUtils.isEmpty(items.get(position).getBeginDate())&&
                    items.get(position).getEndDate() != null&&!TextUtils.isEmpty(items.get(position).getEndDate())) {
                        ((ServiceViewHolder) holder).tvTime.setText(DateUtils.getDotTim(items.get(position).getBeginDate())+"\t-\t"+DateUtils.getDotTim(items.get(position).getEndDate()));
                        ((ServiceViewHolder) holder).tvStatus.setText(Html.fromHtml(String.format(context.getString(R.string.service_days), "" + items.get(position).getLeftDays())));

                        // The button's look mirrors the click rule: 365 days left gives the active
                        // yellow style, and 366 gives the dimmed style of an order that cannot be
                        // renewed yet.
                        if (items.get(position).getLeftDays() <= 365) {
                            ((ServiceViewHolder) holder).btnRenew.setTextColor(context.getResources().getColor(R.color.tv_bg_white_s1));
                            ((ServiceViewHolder) holder).btnRenew.setBackgroundResource(R.drawable.tv_yellow_text_big_null_v3);
                        }else if(items.get(position).getLeftDays() > 365){
                            ((ServiceViewHolder) holder).btnRenew.setTextColor(context.getResources().getColor(R.color.tv_bg_white_70));
                            ((ServiceViewHolder) holder).btnRenew.setBackgroundResource(R.drawable.tv_70);
                        }
                    }

                    ((ServiceViewHolder) holder).btnRenew.setText(R.string.continue_pay_service);
                    ((ServiceViewHolder) holder).btnRenew.setVisibility(View.VISIBLE);
                    break;
                // A finished order joins the raw begin and end dates with "-", without the
                // DateUtils.getDotTim formatting used for orders in service. Its button stays
                // visible and follows the same 365-day renewal rule on tap.
                case 4:
                    ((ServiceViewHolder) holder).layoutBg.setBackgroundResource(R.mipmap.bg_d);
                    ((ServiceViewHolder) holder).btnRenew.setVisibility(View.VISIBLE);
                    ((ServiceViewHolder) holder).tvTime.setText(items.get(position).getBeginDate() + "-" + items.get(position).getEndDate());
                    ((ServiceViewHolder) holder).btnRenew.setText(R.string.continue_pay_service);
                    ((ServiceViewHolder) holder).tvStatus.setText(R.string.over);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row gets its own view type equal to its position, so holders are not shared between
        // orders.
        return position;
    }

    /**
     * btnRenew is a TextView used as the action button. layoutBg (id line_bg) takes the status
     * background and the tap that opens the detail screen.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder {
        private TextView btnRenew;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvStatus;
        private LinearLayout layoutBg;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            btnRenew = (TextView) itemView.findViewById(R.id.tv_renew);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            layoutBg = (LinearLayout) itemView.findViewById(R.id.line_bg);
        }
    }

    /**
     * Maps an order onto the family doctor sign form. The user's name, address, account (as link
     * phone), id card, type (as classify) and id go into SignUser. The signing doctor, hospital,
     * team and service go into SelectDoc.
     */
    private FDSignParam toSignParam(ServiceListEntity serviceList) {

        // SelectDoc and SignUser are inner classes, so each is created on its own FDSignParam
        // instance before both are set on the returned one.
        FDSignParam.SelectDoc selectDoc = new FDSignParam().new SelectDoc();
        FDSignParam.SignUser signUser = new FDSignParam().new SignUser();
        signUser.setUserName(serviceList.getUserName());
        signUser.setFamilyAddress(serviceList.getAddress());
        signUser.setUserLinkphone(serviceList.getUserAccount());
        signUser.setUserIdcard(serviceList.getIdCard());
        signUser.setUserClassify(serviceList.getType());
        signUser.setUserId(serviceList.getUserId());
        selectDoc.setDocId(serviceList.getSignDocId());
        selectDoc.setHospitalId(serviceList.getHospitalId());
        selectDoc.setSignDoctorName(serviceList.getSignDocName());
        selectDoc.setTeamName(serviceList.getTeamName());
        selectDoc.setFamilyDoctorTeamId(serviceList.getTeamId());
        selectDoc.setServiceId(serviceList.getServiceId());
        selectDoc.setServiceName(serviceList.getServiceName());

        FDSignParam fdSignParam = new FDSignParam();
        fdSignParam.setSignUser(signUser);
        fdSignParam.setSelectDoc(selectDoc);

        return fdSignParam;
    }
}
