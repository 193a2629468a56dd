/*
 * Builds the home-screen shortcut menu from TextViews created in code, each showing a HomeMenu
 * label with its icon drawn above the text. Taps are routed by the row position stored in the view
 * tag: the first three entries open screens through Navigator, while the fourth and fifth call
 * back into the HomeFragment passed to setListener, so that fragment must be set before those two
 * entries are tapped. Every tap ends by sending a module statistic.
 */
package com.obsavan.ui.homemvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.homemvp.entity.HomeMenu;
import com.obsavan.ui.homemvp.view.fragment.HomeFragment;
import com.rentaria.statistics.Statistics;
import com.rentaria.widget.ToastDialogV2;

import java.util.List;

public class HomeMenuAdapter extends BaseListAdapter<HomeMenu> {

    /**
     * Held as the concrete HomeFragment because entries 3 and 4 call its refreshHealthButler and
     * openTargetPage.
     */
    private HomeFragment listener;

    public void setListener(HomeFragment listener) {
        this.listener = listener;
    }

    public HomeMenuAdapter(Context context, List<HomeMenu> list, boolean showfoot) {
        super(context, list, showfoot);
    }

    private ToastDialogV2 toastDialog=null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view is built in code rather than inflated, so all styling is applied in
        // onBindViewHolder.
        return new MenuViewHolder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and drawable padding are in pixels, while setTextSize(13) is in scaled
            // pixels.
            params.setMargins(20, 20, 20, 20);
            ((MenuViewHolder) holder).itemText.setLayoutParams(params);
            ((MenuViewHolder) holder).itemText.setTextColor(context.getResources().getColor(R.color.black_color_v2));
            ((MenuViewHolder) holder).itemText.setClickable(true);
            ((MenuViewHolder) holder).itemText.setTextSize(13);
            ((MenuViewHolder) holder).itemText.setText(items.get(position).getTextId());
            ((MenuViewHolder) holder).itemText.setGravity(Gravity.CENTER);
            ((MenuViewHolder) holder).itemText.setCompoundDrawablesWithIntrinsicBounds(null,
                    context.getResources().getDrawable(items.get(position).getResId()), null, null);
            ((MenuViewHolder) holder).itemText.setCompoundDrawablePadding(7);
            ((MenuViewHolder) holder).itemText.setTag(position);
            ((MenuViewHolder) holder).itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String menuType = null;
                    // Example: tapping entry 2 sets "type_medical" and opens the medical record;
                    // entries 3 and 4 leave menuType null, and any position above 4 only reports a
                    // null type.
                    switch ((int) v.getTag()) {
                        case 0:
                            menuType = "type_doc";
                            Navigator.openDoctorList(context);
                            break;
                        case 1:
                            menuType = "type_cause_book";
                            Navigator.openCauseBook(context, null);
                            break;
                        case 2:
                            menuType = "type_medical";
                            Navigator.openMedicalRecord(context);
                            break;
                        case 3:
                            listener.refreshHealthButler();
                            break;
                        case 4: //跳出adapter进行页面跳转，在HomeFragment中
                            listener.openTargetPage();
                            break;
                    }
                    // Sent after the switch for every position, including when menuType is still
                    // null.
                    Statistics.sendModuleStatistic(menuType);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only reused for the same position.
        return position;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView itemText;

        public MenuViewHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView;
        }
    }
}
