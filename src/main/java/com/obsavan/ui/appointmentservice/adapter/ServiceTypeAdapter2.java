/*
 * Shows service types as name chips whose colour and background follow each item's select flag,
 * and reports taps by adapter position to an optional OnItemClickListener. The adapter never
 * changes the flags itself, so the caller must update them and refresh the list for a new
 * selection to show.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.base.view.BaseListAdapter;

import java.util.List;

public class ServiceTypeAdapter2 extends BaseListAdapter<ServiceTypeEntity> {

  OnItemClickListener itemClickListener;

  public ServiceTypeAdapter2(Context context, List<ServiceTypeEntity> items, boolean hasNextPage) {
    super(context, items, hasNextPage);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.ser_type_horizontal_item, null));
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    if (holder != null && holder instanceof TypeViewHolder) {
      ((TypeViewHolder)holder).nameView.setText(items.get(position).getName());
      // Both branches set text colour and background, so a recycled chip never keeps the selected
      // look of an earlier item.
      if (items.get(position).isSelect()) {
        ((TypeViewHolder)holder).nameView.setTextColor(context.getResources().getColor(R.color.white_text_color));
        ((TypeViewHolder)holder).nameView.setBackground(context.getResources().getDrawable(R.drawable.blue_bg_180));
      } else {
        ((TypeViewHolder)holder).nameView.setTextColor(context.getResources().getColor(R.color.black_text_color_light));
        ((TypeViewHolder)holder).nameView.setBackground(context.getResources().getDrawable(R.drawable.tv_bg_gray_180));
      }
      // The listener is read at bind time, so one set after rows are bound reaches them only once
      // they are bound again.
      if (itemClickListener != null) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The position is read at click time rather than at bind time, so it reflects moves
            // since binding and can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
            itemClickListener.onItemClick(holder.getAdapterPosition());
          }
        });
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

  public void setItemClickListener(OnItemClickListener listener) {
    itemClickListener = listener;
  }

  public interface OnItemClickListener{
    void onItemClick(int position);
  }

  class TypeViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;

    public TypeViewHolder(View itemView) {
      super(itemView);
      nameView = (TextView) itemView.findViewById(R.id.tv_name);
    }
  }
}
