/*
 * Shows illnesses in a RecyclerView as a flat list of group header rows and selectable illness
 * rows, and keeps a shared selection list in step with chips in the hosting
 * IllnessCheckedActivityV2. The constructor or setData turns each IllnessTypeBase into one header
 * followed by its illnesses, or uses a given list as it is. onBindViewHolder marks a row checked
 * when its id appears in selectedItems and, when editable, toggles the row on click. Each toggle
 * goes to updateSelection, which adds or removes a chip in the activity's gridLayout and refreshes
 * its counter, while restoreSelected rebuilds the selection and chips from server data.
 */
package com.obsavan.ui.usermvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.connection_family_mvp.entity.HaveIllness;
import com.obsavan.ui.connection_family_mvp.entity.IllnessType;
import com.obsavan.ui.connection_family_mvp.entity.IllnessTypeBase;
import com.obsavan.ui.usermvp.view.view.activity.IllnessCheckedActivityV2;
import com.rentaria.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class IllnessTypeAdapter extends BaseListAdapter<IllnessTypeBase>{
    private boolean editable = false;
    /**
     * Holds what the user has picked and is kept across setData calls, so a reloaded list still
     * shows earlier picks as checked; getSelectedItems hands out this same list.
     */
    private List<IllnessType> selectedItems;
    /**
     * Holds the rows actually displayed, and getItemCount and onBindViewHolder index into it, so
     * headers take positions too; for example, two groups of three illnesses give eight rows.
     */
    private List<IllnessType> items = new ArrayList<>();
    public IllnessTypeAdapter(Context context, List<IllnessTypeBase> data, boolean hasMore, boolean editable, List<IllnessType> selected) {
        super(context, data, hasMore);
        // The field has no initializer, so the list is always created here.
        if (selectedItems==null)
            selectedItems = new ArrayList<>();

        items.clear();
        if (selected==null) {
            // Each group adds a name-only entry, which bind treats as a header because its id is
            // empty, and then its illnesses; every illness is stamped with the group's typeId and
            // with its own id as illnessId, changing the group's IllnessType objects in place.
            for (IllnessTypeBase base : data) {
                items.add(new IllnessType(base.name));
                for (IllnessType type : base.data) {
                    type.typeId = base.typeId;
                    type.illnessId = type.id;
                }
                items.addAll(base.data);
            }
        }else{
            // When a selected list is given, only those entries are shown, with no header rows.
            items.addAll(selected);
        }
        this.editable = editable;
    }

    /**
     * Rebuilds the rows the same way as the constructor but into a new list, and leaves
     * selectedItems untouched; no notify call is made here.
     */
    public void setData(List<IllnessTypeBase> data, boolean hasMore, boolean editable, List<IllnessType> selected){
        this.hasMore = hasMore;
        items = new ArrayList<>();
        if (selectedItems==null)
            selectedItems = new ArrayList<>();
        items.clear();
        if (selected==null) {
            for (IllnessTypeBase base : data) {
                items.add(new IllnessType(base.name));
                for (IllnessType type : base.data) {
                    type.typeId = base.typeId;
                    type.illnessId = type.id;
                }
                items.addAll(base.data);
            }
        }else{
            items.addAll(selected);
        }
        this.editable = editable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new IllnessViewHolder(LayoutInflater.from(context).inflate(R.layout.my_center_illness_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder==null)
            return;
        if (holder instanceof IllnessViewHolder){
            final IllnessType item = items.get(position);
            // Matches selection by id. It only ever sets isChecked to true, so a
            // row stays checked until a click or chip clears it.
            for (IllnessType selectedItem : selectedItems) {
                if (selectedItem.id != null && selectedItem.id.equals(item.id))
                    item.isChecked = true;
            }
            // Items without an id are group headers
            if (TextUtils.isEmpty(item.id)){
                ((IllnessViewHolder)holder).baseLayout.setVisibility(View.VISIBLE);
                ((IllnessViewHolder)holder).contentLayout.setVisibility(View.GONE);
                ((IllnessViewHolder)holder).baseNameText.setText(item.name);
            }else{
                ((IllnessViewHolder)holder).baseLayout.setVisibility(View.GONE);
                ((IllnessViewHolder)holder).contentLayout.setVisibility(View.VISIBLE);
                ((IllnessViewHolder)holder).illnessNameText.setText(item.name);
                ((IllnessViewHolder)holder).illnessNameText.setTextColor(context.getResources().getColor(item.isChecked? R.color.tv_bg_blue_c1:R.color.tv_bg_gray_s6));
                ((IllnessViewHolder)holder).checkedIcon.setVisibility(item.isChecked ?View.VISIBLE:View.GONE) ;
                // Click listeners are attached only in editable mode, so taps on a read-only list
                // change nothing.
                if (editable) {
                    ((IllnessViewHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The state before the tap decides the branch; isChecked is flipped
                            // only after the six-item limit has been checked.
                            boolean checked = item.isChecked;

                            // At most six illnesses can be selected
                            if (selectedItems.size() >=6 && !checked) {
                                // For example, with six items selected, tapping an unchecked row
                                // only shows this toast, while tapping a checked row still clears
                                // it.
                                ToastUtils.getInstance(context).shortToast(R.string.tv_not_select_more);
                                return;
                            }
                            item.isChecked = !checked;
                            if (checked) {
                                // Removal goes by id rather than by object, because entries added
                                // by restoreSelected are separate objects from the displayed rows;
                                // only the first match is removed.
                                ListIterator<IllnessType> iter = selectedItems.listIterator();
                                while(iter.hasNext()){
                                    if(iter.next().id.equals(item.id))
                                    {
                                        iter.remove();
                                        break;
                                    }
                                }
                                ((IllnessViewHolder) holder).checkedIcon.setVisibility(View.GONE);
                                ((IllnessViewHolder) holder).illnessNameText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                            } else {
                                selectedItems.add(item);
                                ((IllnessViewHolder) holder).checkedIcon.setVisibility(View.VISIBLE);
                                ((IllnessViewHolder) holder).illnessNameText.setTextColor(context.getResources().getColor(R.color.tv_bg_blue_c1));
                            }
                            // Runs after selectedItems has changed: an uncheck removes the chip
                            // tagged with this id, and a check adds a new chip. The cast requires
                            // the adapter's context to be IllnessCheckedActivityV2.
                            updateSelection((IllnessCheckedActivityV2) context, item, ((IllnessViewHolder) holder).checkedIcon, ((IllnessViewHolder) holder).illnessNameText);

                        }
                    });
                }
            }

        }

    }

    @Override
    public int getItemViewType(int position){
        // A single view type serves both headers and illness rows, and bind switches between them
        // by visibility.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class IllnessViewHolder extends RecyclerView.ViewHolder{
        public View itemView;
        public TextView illnessNameText, baseNameText;
        public ImageView checkedIcon;
        public RelativeLayout contentLayout, baseLayout;
        public IllnessViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.baseLayout = (RelativeLayout)itemView.findViewById(R.id.rl_base);
            this.contentLayout = (RelativeLayout)itemView.findViewById(R.id.rl_content);
            this.baseNameText = (TextView)itemView.findViewById(R.id.tv_base_name);
            this.illnessNameText = (TextView)itemView.findViewById(R.id.tv_illness_name);
            this.checkedIcon = (ImageView)itemView.findViewById(R.id.iv_checked);
        }
    }

    /**
     * Mirrors the item's current isChecked onto the activity's chips and counter, so callers flip
     * isChecked and update selectedItems before calling it.
     */
    public void updateSelection(final IllnessCheckedActivityV2 activity, final IllnessType item, final ImageView icon, final TextView text){
        // Unchecked: remove the matching chip from the activity
        if (!item.isChecked){
            item.isChecked = false;
            icon.setVisibility(View.GONE);
            text.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
            // This is a second removal, by object; the row click has already removed the entry by
            // id.
            selectedItems.remove(item);
            activity.checkedNumView.setText(""+selectedItems.size());
            for (int i=0;i<activity.gridLayout.getChildCount();i++){
                View chip = activity.gridLayout.getChildAt(i);
                // Chips are found through the tag that was set to the item id when they were
                // created, and only the first match is removed.
                if (item.id.equals(chip.getTag().toString())){
                    activity.gridLayout.removeViewAt(i);
                    break;
                }
            }
            if (selectedItems.size()==0){
                activity.gridLayout.setVisibility(View.GONE);
            }
        }else{
            // Checked: add a chip that unchecks the item when tapped
            final TextView chip = new TextView(activity);
            chip.setPadding(15,10,15,10);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setMargins(5,5,5,5);
            chip.setBackgroundResource(R.drawable.blue_model_screen_bg_circle5);
            chip.setText(item.name);
            chip.setTextSize(16);
            // The tag lets the unchecked branch above find this chip by id.
            chip.setTag(item.id);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a chip unchecks the row it was created for, and notifyDataSetChanged
                    // then redraws rows from their updated isChecked.
                    item.isChecked = false;
                    icon.setVisibility(View.GONE);
                    text.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));

                    // Removes the same object that the row click added.
                    selectedItems.remove(item);
                    activity.gridLayout.removeView(chip);
                    if (selectedItems.size()==0) {
                        activity.gridLayout.setVisibility(View.GONE);
                    }
                    activity.checkedNumView.setText(""+selectedItems.size());
                    notifyDataSetChanged();
                }
            });
            activity.gridLayout.addView(chip, ll);
            activity.checkedNumView.setText(""+selectedItems.size());
            if (selectedItems.size()>0){
                activity.gridLayout.setVisibility(View.VISIBLE);
            }else{
                activity.gridLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Joins the selected names with commas and drops the final comma: picks A and B give "A,B",
     * and with nothing selected the result is an empty string.
     */
    public String getSelectedNames(){
        String names = "";
        for (IllnessType item : selectedItems) {
            names+=item.name +",";
        }
        if (names.length()>0)
            names = names.substring(0,names.length()-1);
        return names;
    }

    /**
     * Replaces the selection with new IllnessType objects built from the server's list, using
     * illnessId as both id and illnessId, then rebuilds every chip. Rows are not refreshed here;
     * they pick up the checked state from selectedItems the next time they are bound.
     */
    public void restoreSelected(final List<HaveIllness> illnesses){
        selectedItems.clear();
        for (HaveIllness illness : illnesses) {
            selectedItems.add(new IllnessType(illness.illnessId,illness.illnessId,illness.illnessName,illness.illnessTypeId));
        }
        final IllnessCheckedActivityV2 activity = ((IllnessCheckedActivityV2)context);
        activity.gridLayout.removeAllViews();
        if (selectedItems.size() > 0) {
            // After the loop above both sizes are equal, so either value gives the same count.
            activity.checkedNumView.setText(illnesses.size() + "");
            activity.gridLayout.setVisibility(View.VISIBLE);
        } else {
            activity.checkedNumView.setText(selectedItems.size() + "");
            activity.gridLayout.setVisibility(View.GONE);
        }

        for (final IllnessType item : selectedItems) {
            final TextView chip = new TextView(activity);
            chip.setPadding(15,10,15,10);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setMargins(5,5,5,5);
            chip.setBackgroundResource(R.drawable.blue_model_screen_bg_circle5);
            chip.setText(item.name);
            chip.setTextSize(16);
            chip.setTag(item.id);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These chips hold their own objects rather than the displayed rows, so every
                    // displayed row with the same id is unchecked by id before the list is
                    // refreshed.
                    for (IllnessType item2 : items) {
                        if (item.id.equals(item2.id)){
                            item2.isChecked = false;
                        }
                    }
                    ListIterator<IllnessType> iter = selectedItems.listIterator();
                    while(iter.hasNext()){
                        if(iter.next().id.equals(item.id))
                        {
                            iter.remove();
                            break;
                        }
                    }
                    activity.checkedNumView.setText(selectedItems.size()+"");
                    activity.gridLayout.removeView(chip);
                    notifyDataSetChanged();

                    if (selectedItems.size()==0) {
                        activity.gridLayout.setVisibility(View.GONE);
                    }
                }
            });

            activity.gridLayout.addView(chip, ll);

        }
    }

    public List<IllnessType> getSelectedItems() {
        // Returns the live list, so changes made by the caller affect what the adapter treats as
        // selected.
        return selectedItems;
    }
}
