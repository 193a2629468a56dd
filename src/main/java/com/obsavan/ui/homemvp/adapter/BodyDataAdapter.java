/*
 * Shows body-data indicator names as a selectable list inside HealthDataInfoActivity, colours one
 * entry as checked, and asks the activity to load the matching H5 page when a name is tapped.
 * Selection lives in each entity's check flag: a tap clears every flag, sets the tapped one and
 * redraws the whole list, so the colours follow the data rather than view state. The first entry
 * is special-cased: with no quota id it loads a motion page instead of the healthy-data page.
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
import com.obsavan.ui.homemvp.entity.BodyDataListTitle;
import com.obsavan.ui.homemvp.view.activity.HealthDataInfoActivity;
import com.rentaria.api.rxjava.ApiConstants;

import java.util.List;

public class BodyDataAdapter extends BaseListAdapter<BodyDataListTitle> {

    /**
     * This cast runs after the super constructor returns and requires the adapter's context to be
     * a HealthDataInfoActivity; any other context makes construction throw ClassCastException.
     */
    private HealthDataInfoActivity activity = (HealthDataInfoActivity) context;

    public BodyDataAdapter(Context context, List<BodyDataListTitle> list,boolean showfoot) {
        super(context, list,showfoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bodydata_item, null);
        return new BodyDataViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever the list is reordered.
        return position;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof BodyDataViewHolder){
            ((BodyDataViewHolder)holder).nameText.setText(items.get(position).getQuotaName());
            ((BodyDataViewHolder) holder).nameText.setTag(position);
            // Checked rows use tab_checked for both text and background, and unchecked rows use
            // tab_unchecked text on a grey background; both branches set every colour, so a reused
            // holder never keeps the previous state.
            if(items.get(position).isCheck()){
                ((BodyDataViewHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.tab_checked));
                ((BodyDataViewHolder) holder).itemLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_checked));
            }else{
                ((BodyDataViewHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.tab_unchecked));
                ((BodyDataViewHolder) holder).itemLayout.setBackgroundColor(context.getResources().getColor(R.color.tv_bg_gray_s4));
            }
            ((BodyDataViewHolder) holder).nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping row 0 whose quota id is null loads showDataMotion.html with
                    // a null id, false and a null name; tapping row 0 with an id, or any later
                    // row, loads showDataHealthy.html with the id, true and the quota name.
                    if(position==0){
                        if(items.get(position).getQuotaId()==null){
                            /**
                             *健身运动加载不同的地址
                             */
                            activity.loadWebPage(null, ApiConstants.getH5Url("medcare/dest/client/newHealthEnter/showDataMotion.html"), false, null, position);
                        }else{
                            if(items.get(position).getQuotaId()!=null){
                                activity.loadWebPage(items.get(position).getQuotaId(), ApiConstants.getH5Url("medcare/dest/client/newHealthEnter/showDataHealthy.html"), true, items.get(position).getQuotaName(), position);
                            }
                        }
                    }else{
                        activity.loadWebPage(items.get(position).getQuotaId(), ApiConstants.getH5Url("medcare/dest/client/newHealthEnter/showDataHealthy.html"), true, items.get(position).getQuotaName(), position);
                    }
                    // Clearing every flag before setting the tapped one keeps at most one entry
                    // checked, and notifyDataSetChanged then rebinds all rows so the old selection
                    // loses its highlight.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setCheck(false);
                    }
                    items.get(position).setCheck(true);
                    notifyDataSetChanged();
                }
            });

        }


    }

    class BodyDataViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        View itemLayout;

        public BodyDataViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_bodydata_item);
            itemLayout= itemView.findViewById(R.id.item_view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so holders can be reused across positions, which is why
        // binding sets both colour states explicitly.
        return 0;
    }
}
