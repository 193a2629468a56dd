/*
 * Lists the user's service orders, one row per ServiceOrderEntity, with no footer row:
 * getItemCount counts only items and getItemViewType always returns 0. Binding sets the separator
 * lines by position and picks a status label and background from the order status. It also sets
 * the service logo, name, address, hospital and a formatted service time. Tapping the row opens
 * the order detail screen by order number. Tapping the phone icon passes the row's current adapter
 * position to an OnItemClickListener, which only takes effect on rows bound after it is set.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ImageManager;
import com.rentaria.util.date.DateUtils;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的服务列表
 */

public class MyServiceAdapter extends BaseListAdapter<ServiceOrderEntity> {
    /**
     * Read at bind time. Rows bound while it is null get no phone click handler until they are
     * bound again.
     */
    public OnItemClickListener listener;
    public MyServiceAdapter(Context context, List<ServiceOrderEntity> data, boolean isFooter) {
        super(context, data, isFooter);
        if (data == null) {
            data = new ArrayList<>();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so root layout params declared in my_service_item are not
        // applied here.
        return new MyServiceViewHolder(LayoutInflater.from(context).inflate(R.layout.my_service_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null || !(holder instanceof MyServiceViewHolder)) {
            return;
        }
        final ServiceOrderEntity entity = items.get(position);
        // With a single item, position 0 takes this first branch, so that lone row keeps its
        // bottom line.
        if (position == 0) {//第一条隐藏顶部线
            ((MyServiceViewHolder) holder).topLineView.setVisibility(View.INVISIBLE);
            ((MyServiceViewHolder) holder).bottomLineView.setVisibility(View.VISIBLE);
        } else if (position == items.size() - 1) {//最后一条没有底部线
            ((MyServiceViewHolder) holder).topLineView.setVisibility(View.VISIBLE);
            ((MyServiceViewHolder) holder).bottomLineView.setVisibility(View.GONE);
        } else {
            ((MyServiceViewHolder) holder).topLineView.setVisibility(View.VISIBLE);
            ((MyServiceViewHolder) holder).bottomLineView.setVisibility(View.VISIBLE);
        }
        // Statuses outside 1 to 7 leave the label's text and background untouched, so a recycled
        // row keeps what the previous order showed.
        switch (entity.getStatus()) {
            case 1://未确认
                ((MyServiceViewHolder) holder).statusView.setText("未确认");
                ((MyServiceViewHolder) holder).statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_left_10));
                break;
            case 2://预约
                ((MyServiceViewHolder) holder).statusView.setText("已预约");
                ((MyServiceViewHolder) holder).statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_left_10));
                break;
            case 3://拒绝
                ((MyServiceViewHolder) holder).statusView.setText("已拒绝");
                ((MyServiceViewHolder) holder).statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_left_10_s6));
                break;
            case 4://取消
                ((MyServiceViewHolder) holder).statusView.setText("已取消");
                ((MyServiceViewHolder) holder).statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_left_10_s6));
                break;
            case 5://客户到时
                ((MyServiceViewHolder) holder).statusView.setText("已到时");
                ((MyServiceViewHolder) holder).statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_yellow_left_10));
                break;
            case 6://客户完成
                ((MyServiceViewHolder) holder).statusView.setText("已完成");
                ((MyServiceViewHolder) holder).statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_green_left_5));
                break;
            case 7://客户过期
                ((MyServiceViewHolder) holder).statusView.setText("已过期");
                ((MyServiceViewHolder) holder).statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_red_left_10));
                break;
            default:
                break;
        }
        // The service time below is built from the date, a space, the time (or "00:00") and ":00",
        // so a time of "09:30" ends in "09:30:00". That string is parsed to a timestamp for
        // TimeUtil. Because of how the ternary groups, an empty date uses the fixed fallback date
        // alone, with no time part appended.
        ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(entity.getServiceLogo()), ((MyServiceViewHolder) holder).appIconView,R.mipmap.mr_fw);
        ((MyServiceViewHolder) holder).appNameView.setText(entity.getServiceName());
        ((MyServiceViewHolder) holder).appAddressView.setText("服务地点：" + entity.getServiceAddress());
        ((MyServiceViewHolder) holder).hospNameView.setText(entity.getHospitalName());
        ((MyServiceViewHolder) holder).timeView.setText(TimeUtil.getTimeShowString(DateUtils.dateStrToTimestamp(TextUtils.isEmpty(entity.getServiceDate())?"1970-01-01":
                entity.getServiceDate()+" "+(TextUtils.isEmpty(entity.getServiceTime())?"00:00":entity.getServiceTime())+":00")));
        // The row click looks up the order number in items using the position captured at this
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderNo", items.get(position).getOrderNo());
                Navigator.openServiceOrderDetail(context, bundle);
            }
        });
        // The phone handler asks the holder for its adapter position at click time rather than
        // using the bound position.
        if(listener!=null) {
            ((MyServiceViewHolder) holder).phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Callback for phone-icon taps. Its argument comes from getAdapterPosition, which RecyclerView
     * reports as NO_POSITION when the row is no longer in the adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    /**
     * Looks up every row view once, when the holder is created, so binding only sets content.
     */
    class MyServiceViewHolder extends RecyclerView.ViewHolder {
        private View topLineView;
        private View bottomLineView;
        private TextView timeView;
        private TextView statusView;
        private TextView appNameView;
        private TextView appAddressView;
        private TextView hospNameView;
        private ImageView appIconView;
        private CircleImageView headerView;
        private CircleImageView phoneView;

        public MyServiceViewHolder(View view) {
            super(view);
            topLineView = view.findViewById(R.id.v_line_top);
            bottomLineView = view.findViewById(R.id.v_line_botton);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            appNameView = (TextView) view.findViewById(R.id.tv_app_name);
            appAddressView = (TextView) view.findViewById(R.id.tv_app_address);
            hospNameView = (TextView) view.findViewById(R.id.tv_hosp_name);
            appIconView = (ImageView) view.findViewById(R.id.iv_app_icon);
            headerView = (CircleImageView) view.findViewById(R.id.cv_header);
            phoneView = (CircleImageView) view.findViewById(R.id.ci_phone);
        }
    }
}
