/*
 * Shows up to three recent health readings as coloured cards, each with a title, the joined units,
 * names and values of its data points, and a relative creation time. Tapping a card hands the
 * whole HealthDynamic item to a DynamicClickListener supplied through setListener; until one is
 * set, taps do nothing. getItemCount caps the row count at three, which is why the colour switch
 * only needs cases 0 to 2.
 */
package com.obsavan.ui.homemvp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.homemvp.entity.HealthDynamic;
import com.rentaria.util.date.DateUtils;

import java.util.List;

public class HealthDynamicAdapter extends BaseListAdapter<HealthDynamic> {

    /**
     * Optional; while null, card taps are ignored.
     */
    private DynamicClickListener listener;

    public HealthDynamicAdapter(Context context, List<HealthDynamic> list, boolean showfoot) {
        super(context, list, showfoot);
    }

    public void setListener(DynamicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HealthDynamicViewHolder(LayoutInflater.from(context).inflate(R.layout.health_dynamic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        if (holder instanceof HealthDynamicViewHolder) {
            // Captured as final so the click listener reports the entity bound at this moment.
            final HealthDynamic item = items.get(position);
            // The three reachable positions get fixed card colours: 0 green c2, 1 blue c4, 2 green
            // c3.
            switch (position) {
                case 0:
                    ((HealthDynamicViewHolder) holder).card.setCardBackgroundColor(context.getResources().getColor(R.color.tv_bg_green_c2));
                    break;
                case 1:
                    ((HealthDynamicViewHolder) holder).card.setCardBackgroundColor(context.getResources().getColor(R.color.tv_bg_blue_c4));
                    break;
                case 2:
                    ((HealthDynamicViewHolder) holder).card.setCardBackgroundColor(context.getResources().getColor(R.color.tv_bg_green_c3));
                    break;
            }
            // An empty or null quota name leaves the title untouched; otherwise every "、" becomes
            // "/", so "A、B" is shown as "A/B".
            if (!TextUtils.isEmpty(item.getQuotaName())) {
                String titleText = item.getQuotaName().contains("、") ? item.getQuotaName().replace("、", "/") : item.getQuotaName();
                ((HealthDynamicViewHolder) holder).titleText.setText(titleText);
            }
            // With a null or empty data list, the unit, name and value views are left as they
            // were.
            if (item.getData() != null && !item.getData().isEmpty()) {
                String unitStr = "", nameStr = "", valueStr = "";
                for (HealthDynamic.Data dataItem : item.getData()) {
                    // Units are deduplicated by a substring test on the growing string, so units
                    // "kg" and "kg" give "kg/", and a unit contained in an earlier one is skipped
                    // too. Names and values are never deduplicated: names "a","b" with values 1
                    // and 2 give "a/b/" and "1/2/".
                    if (!unitStr.contains(dataItem.getUnit())) {
                        unitStr += dataItem.getUnit() + "/";
                    }
                    nameStr += dataItem.getName() + "/";
                    valueStr += dataItem.getValue() + "/";
                }
                ((HealthDynamicViewHolder) holder).unitText.setText(unitStr.substring(0, unitStr.length() - 1));
                ((HealthDynamicViewHolder) holder).nameText.setText(nameStr.substring(0, nameStr.length() - 1));
                ((HealthDynamicViewHolder) holder).valueText.setText(valueStr.substring(0, valueStr.length() - 1));
            }

            ((HealthDynamicViewHolder) holder).timeText.setText(DateUtils.timeAgoV2(DateUtils.parse(item.getCreateTime()).getTime()));
            ((HealthDynamicViewHolder) holder).card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // Example: five items give three rows, two items give two.
        return items.size() <= 3 ? items.size() : 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class HealthDynamicViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView titleText;
        TextView unitText;
        TextView nameText;
        TextView valueText;
        TextView timeText;

        public HealthDynamicViewHolder(View itemView) {
            super(itemView);

            card = (CardView) itemView.findViewById(R.id.cv_content);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            unitText = (TextView) itemView.findViewById(R.id.tv_unit);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            valueText = (TextView) itemView.findViewById(R.id.tv_value);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Card tap callback; receives the entity bound to the tapped card.
     */
    public interface DynamicClickListener {
        void onItemClick(HealthDynamic item);
    }
}
