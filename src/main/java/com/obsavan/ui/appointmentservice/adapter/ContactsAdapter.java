/*
 * Shows each contact as one line made of the doctor name and the account, separated by two tabs. A
 * divider appears under every row except the last. Tapping the text hands the context and that
 * row's account to TedPermissionUtils.checkCall. Rows are read straight from the base adapter's
 * items list, so the list must not change without notifying the adapter.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.entity.ServiceDetailEntity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.util.ted.TedPermissionUtils;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public class ContactsAdapter extends BaseListAdapter<ServiceDetailEntity.Contacts> {
    public ContactsAdapter(Context context, List<ServiceDetailEntity.Contacts> items, boolean hasLoadMore) {
        super(context, items, hasLoadMore);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is never rebound to a different row.
        // The divider is still set on every bind, since a row can stop being the last one.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false keeps the item layout's own size
        // attributes and leaves attaching the view to RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.call_doctor_item,parent,false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder==null||!(holder instanceof ContactViewHolder)){
            return;
        }
        // Example with three contacts: positions 0 and 1 show the line, and position 2, which
        // equals size minus 1, hides it.
        if(position==items.size()-1){
            ((ContactViewHolder) holder).lineView.setVisibility(View.GONE);
        }else{
            ((ContactViewHolder) holder).lineView.setVisibility(View.VISIBLE);
        }
        ((ContactViewHolder) holder).callView.setText(items.get(position).getDocName()+"\t\t"+items.get(position).getDocAccount());
        ((ContactViewHolder) holder).callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, not the holder's current adapter
                // position. The account read here therefore depends on items still matching what
                // was bound.
                TedPermissionUtils.checkCall(context,items.get(position).getDocAccount());
            }
        });
    }

    /**
     * Holds the call text and the divider line, both found by id in call_doctor_item.
     */
    class ContactViewHolder extends BaseViewHolder{
        private TextView callView;
        private View lineView;
        public ContactViewHolder(View view){
           super(view);
           callView=(TextView)view.findViewById(R.id.tv_call);
           lineView=view.findViewById(R.id.view_line);
        }
    }
}
