/*
 * Lists a relative's health indicator records. Each row shows the indicator name, its update time
 * and a summary line. The summary comes from parsing the item's JSON data string with Gson into
 * BodyData entries and joining them. The parse reuses the adapter's bodyItems and summary fields,
 * which each bind overwrites.
 */
package com.obsavan.ui.connection_family_mvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.connection_family_mvp.entity.BodyData;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.connection_family_mvp.view.ConnectionFamilyActivityMvp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FamilyListAdapter extends BaseListAdapter<ConnFamilyListData.QuotaDataList> {
    String summary;
    Gson gson = new Gson();
    List<BodyData> bodyItems = new ArrayList<>();
    ConnectionFamilyActivityMvp familyView;

    public FamilyListAdapter(Context context, List<ConnFamilyListData.QuotaDataList> items, boolean isMoreAdded) {
        super(context, items, isMoreAdded);
        // The cast requires the context to be a ConnectionFamilyActivityMvp.
        familyView = (ConnectionFamilyActivityMvp)context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the layout params are set explicitly on the
        // next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fam_list_item,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FamilyListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        // The summary is built from the same position's data on every bind, so scrolling reparses
        // the JSON each time.
        if (viewHolder instanceof FamilyListViewHolder) {
            ((FamilyListViewHolder)viewHolder).healthNumberText.setText(buildSummary(position));
            ((FamilyListViewHolder)viewHolder).titleText.setText(items.get(position).getQuotaName());
            ((FamilyListViewHolder)viewHolder).timeText.setText(items.get(position).getUpdateTime());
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

    class FamilyListViewHolder extends RecyclerView.ViewHolder {
        TextView healthNumberText;
        TextView titleText;
        TextView timeText;
        public FamilyListViewHolder(View itemView) {
            super(itemView);
            healthNumberText = (TextView)itemView.findViewById(R.id.tv_health_go_number);
            timeText = (TextView)itemView.findViewById(R.id.tv_qt_time);
            titleText =(TextView) itemView.findViewById(R.id.tv_title_three);
        }
    }

    // Parses the item's JSON data and joins each entry as "name: value unit"
    private String buildSummary(int position){
        // A fresh buffer per call keeps one row's text from carrying over into the next.
        StringBuffer buffer = new StringBuffer();
        bodyItems.clear();
        // The cleared list is replaced by Gson's result, so the earlier clear only empties the
        // previous list object.
        bodyItems = gson.fromJson(items.get(position).getData(),
                new TypeToken<List<BodyData>>(){}.getType());
        // Resetting the field makes a parsed empty list produce an empty summary.
        summary ="";
        for(BodyData data : bodyItems){
            // No separator is added between value and unit, and a space follows each entry. For
            // example, entries (Weight, 60, kg) and (Height, 170, cm) give "Weight: 60kg Height:
            // 170cm " with a trailing space.
            summary = buffer.append(data.getName()+": "+data.getValue()+data.getUnit()+" ").toString();
        }

        return summary;
    }
}
