/*
 * Displays SingleEntity titles as rows with at most one selection. The selection is tracked by
 * selectedIndex together with each entity's selected flag. The constructor takes the initial
 * selection from the flags. A tap moves the flag from the old row to the new one and calls
 * notifyItemChanged on both. The rebind of the newly selected row is what calls the
 * SelectListener. Selected rows get one background drawable and the others get another. Once a row
 * is selected, tapping it again does nothing, so the selection can move but the user cannot clear
 * it.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.entity.SingleEntity;
import com.obsavan.ui.base.view.BaseListAdapter;

import java.util.List;

public class SingleSelectAdapter extends BaseListAdapter<SingleEntity> {
    private SelectListener listener;
    /**
     * -1 means nothing is selected yet. Otherwise it holds the index in items whose selected flag
     * is true.
     */
    private int selectedIndex=-1;
    private SingleEntity selectedEntity;
    public SingleSelectAdapter(Context context, final List<SingleEntity> items, boolean hasLoadMore,SelectListener listener) {
        super(context, items, hasLoadMore);
        this.listener=listener;
        // Scans every item, and if several are flagged the last one wins: flags at 1 and 3 leave
        // selectedIndex at 3. An empty list leaves -1. items must not be null, since size() is
        // called on it.
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).isSelected()){
                selectedIndex=i;
                selectedEntity=items.get(i);
            }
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
        View view= LayoutInflater.from(context).inflate(R.layout.app_service_single_item,null);
        // Inflating with a null parent leaves the view without RecyclerView layout params, so they
        // are set here: full width, with the height wrapping the content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SingleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder==null||!(holder instanceof SingleViewHolder)){
            return;
        }
        SingleEntity entity=items.get(position);
        // A null entry returns before the text and click handler are set, so the holder keeps
        // whatever it showed before.
        if(entity==null){
            return;
        }
        ((SingleViewHolder) holder).contentView.setText(entity.getTitle());
        // Runs on every bind of a selected row, including when it scrolls back into view, so the
        // listener may hear about the same entity more than once.
        if(entity.isSelected()){
            if(listener!=null){
                listener.itmSelected(entity);
            }
            ((SingleViewHolder) holder).contentView.setBackgroundResource(R.drawable.blue_model_screen_bg_circle5);
        }else {
            ((SingleViewHolder) holder).contentView.setBackgroundResource(R.drawable.family_service_gray_bg);
        }
        ((SingleViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap, when nothing is selected, only that row is flagged and
                // refreshed.
                if(selectedIndex == -1){
                    selectedIndex = position;
                    items.get(selectedIndex).setSelected(true);
                    notifyItemChanged(selectedIndex);
                }else {
                    // Example: with row 2 selected, tapping row 4 clears row 2's flag, sets row
                    // 4's and notifies both. The rebind of row 4 then reports it through
                    // itmSelected. Tapping row 2 again would skip this branch entirely.
                    if(selectedIndex != position) {
                        items.get(selectedIndex).setSelected(false);
                        notifyItemChanged(selectedIndex);
                        selectedIndex = position;
                        items.get(selectedIndex).setSelected(true);
                        notifyItemChanged(selectedIndex);
                    }
                }
            }
        });
    }
    class  SingleViewHolder extends RecyclerView.ViewHolder{
        private TextView contentView;
        public SingleViewHolder(View itemView) {
            super(itemView);
            contentView=(TextView)itemView.findViewById(R.id.tv_msg_content);
        }
    }

    public interface SelectListener{
        void itmSelected(SingleEntity entity);
    }
}
