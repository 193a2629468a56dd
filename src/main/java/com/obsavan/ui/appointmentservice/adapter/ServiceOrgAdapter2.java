/*
 * Binds service organisations into RecyclerView rows. Each row shows the logo, name, service and
 * order counts, address, star rating, score and distance from a device location given once at
 * construction. Every bind resets all fields and the click handler of a recycled row. A click puts
 * the bound entity into a Bundle under "entity" and passes it to Navigator.openServiceOrg.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.entity.ServiceOrgEntity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.widget.RatingBarView;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ImageManager;
import com.utils.LocationUtils;
import com.utils.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ServiceOrgAdapter2 extends BaseListAdapter<ServiceOrgEntity> {

  /**
   * Origin of every distance; when it is null, rows show no distance at all.
   */
  private Location location;

  public ServiceOrgAdapter2(Context context, List<ServiceOrgEntity> items, boolean hasNextPage, Location location) {
    super(context, items, hasNextPage);
    this.location = location;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new OrgViewHolder(LayoutInflater.from(context).inflate(R.layout.service_org_list_item, null));
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    // Every row uses OrgViewHolder and getItemCount is items.size(), so each position maps
    // straight into items.
    if (holder != null && holder instanceof OrgViewHolder) {
      final ServiceOrgEntity entity = items.get(position);
      // The lines below set all texts fresh on each bind. The star count truncates the score while
      // the label uses the pattern "#.#", so a score of 4.7 gives 4 stars beside "4.7分".
      ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(entity.getLogoUrl()), ((OrgViewHolder)holder).logoView, R.mipmap.mr_zt);
      ((OrgViewHolder) holder).hospitalNameView.setText(entity.getHospitalName());
      ((OrgViewHolder) holder).serviceLeftView.setText("预约服务  "+entity.getServiceNum());
      ((OrgViewHolder) holder).serviceRightView.setText("服务人次  "+entity.getOrderNum());
      ((OrgViewHolder) holder).addressView.setText(entity.getAddress());
      ((OrgViewHolder) holder).ratingBar.setClickable(false);
      ((OrgViewHolder) holder).ratingBar.setStar((int)entity.getScore(), false);
      ((OrgViewHolder) holder).scoreView.setText(NumberUtils.formatDoubleVal("#.#", entity.getScore())+"分");
      // Stays empty without a device location, and the else branch below then clears the text so a
      // recycled row drops the distance of an earlier item.
      String distance = "";
      if (location != null) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Fall back to the current position when the organisation has no coordinates
        double latitude_ = entity.getLatitude() != 0 ? entity.getLatitude() : latitude;
        double longitude_ = entity.getLongitude() != 0 ?  entity.getLongitude() : longitude;
        // Coordinates reach LocationUtils.getDistance as strings, device first. Each axis falls
        // back on its own, so an organisation at latitude 0 and longitude 120 is measured against
        // (device latitude, 120).
        distance = LocationUtils.getDistance(latitude+"", longitude+"", latitude_+"", longitude_+"");
      }
      if (!TextUtils.isEmpty(distance)) {
        ((OrgViewHolder) holder).distanceView.setText(distance);
      } else {
        ((OrgViewHolder) holder).distanceView.setText("");
      }
      // Replaces the listener left by the row's previous item and captures this bind's final
      // entity, so a click opens the item shown.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putSerializable("entity", entity);
          Navigator.openServiceOrg(context, bundle);
        }
      });
    }
  }

  @Override
  public int getItemViewType(int position) {
    // A single view type, which onCreateViewHolder ignores when inflating.
    return 0;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Looks up the row's views by id once, when the row is inflated, so binds skip that search.
   */
  class OrgViewHolder extends RecyclerView.ViewHolder {

    private TextView hospitalNameView, serviceLeftView, serviceRightView, addressView, scoreView, distanceView;
    private RatingBarView ratingBar;
    private CircleImageView logoView;

    public OrgViewHolder(View itemView) {
      super(itemView);
      hospitalNameView = (TextView) itemView.findViewById(R.id.tv_org_name);
      scoreView= (TextView) itemView.findViewById(R.id.tv_score);
      serviceLeftView = (TextView) itemView.findViewById(R.id.tv_service_left);
      serviceRightView = (TextView) itemView.findViewById(R.id.tv_service_right);
      addressView = (TextView) itemView.findViewById(R.id.tv_location);
      distanceView = (TextView) itemView.findViewById(R.id.tv_location_long);
      logoView = (CircleImageView) itemView.findViewById(R.id.ci_icon);
      ratingBar = (RatingBarView) itemView.findViewById(R.id.rbv_star);
    }
  }
}
