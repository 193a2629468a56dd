/*
 * Lists services as rows showing logo, comment count, name, detail, star score, provider kind and
 * name, a price multiplied by a stored rate, and the plain price. Status 3 marks a bookable
 * service; any other status greys the text and swaps the book button for a stopped label. The from
 * value passed to the constructor decides whether navigation uses the entity's id or its
 * serviceId. In edit mode each row shows a check box whose taps flip the entity's selection and
 * post a ServiceCollectionRxPost on the default RxBus. setEditMode only changes the flag, so rows
 * show the new mode once they are bound again.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.entity.ServiceCollectionRxPost;
import com.obsavan.ui.appointmentservice.entity.ServiceEntity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.widget.RatingBarView;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv1.User;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.ImageManager;
import com.rentaria.util.sp.SPUtils;
import com.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:服务列表adapter
 */

public class ServiceListAdapter extends BaseListAdapter<ServiceEntity> {
    /**
     * Read once in the constructor from SPUtils; each row's total is the price times this value.
     */
    private int rate=0;
    private User user;
    private String from;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Applied to every row during onBindViewHolder through toggleEditLayout.
     */
    private boolean editMode;

    public ServiceListAdapter(Context context, List<ServiceEntity> data, boolean isFooter, String from) {
        super(context, data, isFooter);
        if (data == null) {
            data = new ArrayList<>();
        }
        user = SPUtils.getUserInfo(context);
        rate = SPUtils.getRate(context);
        this.from = from;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list and adds no footer position, and getItemViewType reports a
        // single type.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(context).inflate(R.layout.commend_ser_item, null));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof ServiceViewHolder)) {
            return;
        }
        final ServiceEntity entity = items.get(position);
        ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(entity.getServiceLogo()), ((ServiceViewHolder) holder).logoView, R.mipmap.mr_fw);
        ((ServiceViewHolder) holder).commentView.setText(entity.getCommentNum() + "评论");
        ((ServiceViewHolder) holder).nameView.setText(entity.getServiceName());
        ((ServiceViewHolder) holder).detailView.setText(entity.getServiceDetail());
        ((ServiceViewHolder) holder).ratingView.setClickable(false);
        ((ServiceViewHolder) holder).ratingView.setStar((int) entity.getScore(), false);
        // "type_hosp" maps to the institution label and "type_team" to the team label. Any other
        // value, including null, which TextUtils.equals accepts, maps to the individual label.
        String teamName = null;
        if (TextUtils.equals(entity.getBodyType(), "type_hosp"))
            teamName = "机构";
        else if (TextUtils.equals(entity.getBodyType(), "type_team"))
            teamName = "团队";
        else
            teamName = "个人";
        ((ServiceViewHolder) holder).teamView.setText(teamName + "·" + entity.getBodyName());
        // Example: a price of 12.5 with a rate of 10 gives 125.0, printed with the "#" pattern as
        // the total, while the raw price is shown after the yuan sign. A rate of 0 makes every
        // total 0.
        double total = entity.getPrice() * rate;
        ((ServiceViewHolder) holder).totalPriceView.setText("" + NumberUtils.formatDoubleVal("#", total));
        ((ServiceViewHolder) holder).priceView.setText("¥" + entity.getPrice());
        // In the else branch the text colours captured when the holder was created are restored,
        // because a recycled holder may still carry grey text from an earlier non-bookable row.
        if (entity.getStatus() != 3) {
            ((ServiceViewHolder) holder).stopView.setVisibility(View.VISIBLE);
            ((ServiceViewHolder) holder).bookView.setVisibility(View.GONE);
            ((ServiceViewHolder) holder).nameView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s4));
            ((ServiceViewHolder) holder).commentView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s4));
            ((ServiceViewHolder) holder).detailView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s4));
            ((ServiceViewHolder) holder).teamView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s4));
            ((ServiceViewHolder) holder).stopView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s4));
        } else {
            ((ServiceViewHolder) holder).stopView.setVisibility(View.GONE);
            ((ServiceViewHolder) holder).bookView.setVisibility(View.VISIBLE);
            ((ServiceViewHolder) holder).nameView.setTextColor(((ServiceViewHolder) holder).nameColors);
            ((ServiceViewHolder) holder).commentView.setTextColor(((ServiceViewHolder) holder).commentColors);
            ((ServiceViewHolder) holder).detailView.setTextColor(((ServiceViewHolder) holder).detailColors);
            ((ServiceViewHolder) holder).teamView.setTextColor(((ServiceViewHolder) holder).teamColors);
        }
        ((ServiceViewHolder) holder).bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is checked again at click time, so booking opens only for status 3 even
                // if the button is triggered on another row.
                if (entity.getStatus() != 3) return;
                Bundle bundle = new Bundle();
                // "service_list" selects getId; any other origin selects getServiceId. The row
                // click below makes the same choice.
                if (from.equals("service_list")) {
                    bundle.putString("service_id", entity.getId());
                } else {
                    bundle.putString("service_id", entity.getServiceId());
                }

                Navigator.openServiceBooking(context, bundle);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (from.equals("service_list")) {
                    bundle.putString("service_id", entity.getId());
                } else {
                    bundle.putString("service_id", entity.getServiceId());
                }
                // The detail screen also receives the service name alongside the id.
                bundle.putString("service_NAME", entity.getServiceName());
                Navigator.openServiceDetail(context, bundle);
            }
        });
        ((ServiceViewHolder) holder).checkView.setChecked(entity.isSelect());
        ((ServiceViewHolder) holder).checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ServiceViewHolder) holder).checkView.setChecked(!entity.isSelect());
                // The box is first set to the inverse of the stored selection, then the entity is
                // flipped to match, and the event carries that new state to subscribers.
                entity.setSelect(!entity.isSelect());
                RxBus.getDefault().post(new ServiceCollectionRxPost(entity, entity.isSelect()));
            }
        });
        // Runs on every bind, so a recycled row takes on the current editMode.
        toggleEditLayout(editMode, ((ServiceViewHolder) holder).editLayout);
    }

    /**
     * 切换编辑状态layout
     */
    private void toggleEditLayout(boolean toggle, final RelativeLayout layout) {
        // Both branches post to a Handler created on the calling thread, so the visibility change
        // runs after the current bind returns rather than during it. Posts run in order, so the
        // latest bind's state wins.
        if (toggle) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    layout.setVisibility(View.VISIBLE);
                }
            });

        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    layout.setVisibility(View.GONE);
                }
            });
        }
    }



    /**
     * The four ColorStateList fields capture the layout's original text colours at creation so
     * bookable rows can be restored after being greyed.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private TextView commentView;
        private TextView detailView;
        private TextView teamView;
        private TextView totalPriceView;
        private TextView priceView;
        private ImageView bookView;
        private RatingBarView ratingView;
        private TextView stopView;
        private CheckBox checkView;
        private RelativeLayout editLayout;
        private ColorStateList nameColors, commentColors, detailColors, teamColors;

        public ServiceViewHolder(View view) {
            super(view);
            logoView = (ImageView) view.findViewById(R.id.iv_head);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            commentView = (TextView) view.findViewById(R.id.tv_comment_count);
            detailView = (TextView) view.findViewById(R.id.tv_describe);
            teamView = (TextView) view.findViewById(R.id.tv_team_name);
            totalPriceView = (TextView) view.findViewById(R.id.tv_zs);
            priceView = (TextView) view.findViewById(R.id.tv_rmb);
            bookView = (ImageView) view.findViewById(R.id.iv_book);
            ratingView = (RatingBarView) view.findViewById(R.id.rbv_star);
            stopView = (TextView) view.findViewById(R.id.tv_service_stop);
            checkView = (CheckBox) view.findViewById(R.id.cb_edit);
            editLayout = (RelativeLayout) view.findViewById(R.id.rl_edit);
            nameColors = nameView.getTextColors();
            commentColors = commentView.getTextColors();
            detailColors = detailView.getTextColors();
            teamColors = teamView.getTextColors();
        }
    }
}
