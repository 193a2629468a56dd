/*
 * Lists illnesses, each row with a name and a grid of selectable tabs for its data items, and
 * shows the number and unit of the selected tab. Binding rebuilds the tabs from the illness's data
 * list and selects the first tab right after they are added. Selection works through view tags:
 * each tab carries its data id, and a tap walks every tab in the same grid, styling the one whose
 * tag equals the tapped tag as selected and filling the row's value fields from the matching data
 * item. The tab views hold the only selection state; nothing is written back to the entities.
 */
package com.obsavan.ui.homemvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.homemvp.entity.HealthDataIllness;
import com.obsavan.ui.homemvp.entity.IllnessData;
import com.obsavan.widget.FixGridLayout;
import com.rentaria.util.LogUtils;

import java.util.List;

public class IllnessAdapter extends BaseListAdapter<HealthDataIllness> {

    /**
     * Created once from the construction context and reused to inflate every tab label.
     */
    private LayoutInflater inflater;

    public IllnessAdapter(Context context, List<HealthDataIllness> list, boolean showfoot) {
        super(context, list, showfoot);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout parameters are dropped; the explicit
        // RecyclerView params make each row fill the width and wrap its height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.health_data_item, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new IllnessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        if (holder instanceof IllnessViewHolder) {
            HealthDataIllness dataIllness = items.get(position);
            if (dataIllness != null) {
                ((IllnessViewHolder) holder).nameText.setText(dataIllness.getIllnessName());
                // Earlier children are removed before the tabs are appended to the grid.
                ((IllnessViewHolder) holder).gridLayout.removeAllViews();
                // With a null or empty data list, addTabs adds nothing and the value fields keep
                // their previous contents.
                addTabs(dataIllness.getListData(), (IllnessViewHolder) holder);
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 添加tab项
     */
    private void addTabs(final List<IllnessData> datalist, final IllnessViewHolder holder) {
        LogUtils.e(datalist);
        if (datalist != null && datalist.size() > 0) {

            for (IllnessData illnessData : datalist) {
                // Each tab is inflated on its own without a parent, and the tv_index layout's root
                // must be a TextView for this cast.
                TextView lableText = (TextView) inflater.inflate(R.layout.tv_index, null);
                lableText.setText(illnessData.getDataName());
                // The data id tag is what updateTabState compares, so two items with equal ids
                // would be styled as selected together.
                lableText.setTag(illnessData.getDataId());
                lableText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every grid child is cast to TextView, so the grid must hold only the
                        // tabs added here.
                        for (int i = 0; i < holder.gridLayout.getChildCount(); i++) {
                            TextView child = (TextView) holder.gridLayout.getChildAt(i);
                            updateTabState((TextView) v, child, holder, datalist);
                        }

                    }
                });
                holder.gridLayout.addView(lableText);
            }
            // Child 0 is passed as both tapped and compared tab, so it always matches itself and
            // becomes the default selection; the other tabs keep their inflated look until a tap.
            TextView textView = (TextView) holder.gridLayout.getChildAt(0);
            updateTabState(textView, textView, holder, datalist);
        }
    }

    private void updateTabState(TextView tag, TextView child, IllnessViewHolder holder, List<IllnessData> listData) {
        // Tags are compared with equals, so ids match by value rather than by identity.
        if (!tag.getTag().equals(child.getTag())) {
            //未选中
            child.setTextColor(context.getResources().getColor(R.color.tv_bg_blue_c1));
            child.setBackgroundResource(R.drawable.btn_c1_small_null_v3);
        } else {
            //选中
            child.setTextColor(context.getResources().getColor(R.color.tv_bg_white_s1));
            child.setBackgroundResource(R.drawable.btn_c1_small_unpress_v3);
            // Every data entry with the tapped id is applied in list order, so with duplicate ids
            // the last one decides what is shown.
            for (IllnessData data : listData) {
                if (tag.getTag().equals(data.getDataId())) {
                    // A data item counts as having data only when listQuo is non-empty: then num
                    // and unit are shown and the no-data hint hidden; otherwise the hint is shown
                    // and the fields are cleared. The time field is cleared in both branches.
                    if (data.getListQuo() != null && data.getListQuo().size() > 0) {
                        holder.noDataText.setVisibility(View.GONE);
                        holder.numText.setText(data.getNum());
                        holder.unitText.setText(data.getUnit());
                        holder.timeText.setText("");
                    } else {
                        holder.noDataText.setVisibility(View.VISIBLE);
                        holder.numText.setText("");
                        holder.unitText.setText("");
                        holder.timeText.setText("");
                    }
                }
            }
        }
    }

    class IllnessViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;  //类型名称
        private TextView numText;  //当前数值
        private TextView unitText;   //当前单位
        private TextView timeText;  //当前数据时间
        private TextView noDataText;   //无数据提示
        private FixGridLayout gridLayout; //标签容器

        public IllnessViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            unitText = (TextView) itemView.findViewById(R.id.tv_unit);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            noDataText = (TextView) itemView.findViewById(R.id.tv_no_data);
            gridLayout = (FixGridLayout) itemView.findViewById(R.id.fgl_content);

        }
    }
}
