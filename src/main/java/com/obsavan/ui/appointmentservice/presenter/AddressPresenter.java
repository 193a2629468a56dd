/*
 * Loads addresses for a coordinate pair and passes the returned list to an AddressListView.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.entity.AddressEntity;
import com.obsavan.ui.appointmentservice.view.callback.AddressListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class AddressPresenter extends BasePresenterV2 {

  private AppointmentServiceController api;
  private AddressListView view;

  public AddressPresenter(Context context, AddressListView listView) {
    super(context);
    view = listView;
    api = new AppointmentServiceController();
  }

  /**
   * Both coordinates are sent as the given strings. The view is called only when the response
   * holds a non-null list, and no error listener is passed here, so a failed request never reaches
   * onAddressesLoaded.
   */
  public void loadAddresses(String longitude, String latitude) {
    Map<String, Object> map = new HashMap<>();
    map.put("longitude", longitude);
    map.put("latitude", latitude);
    api.getAddresses(new BaseSubscriber<BaseListEntityV2<AddressEntity>>(context, new SubscriberOnNextListener<BaseListEntityV2<AddressEntity>>() {
      @Override
      public void onNext(BaseListEntityV2<AddressEntity> addressEntityBaseListEntityV2) {
        if (addressEntityBaseListEntityV2.getMessage() != null)
        view.onAddressesLoaded(addressEntityBaseListEntityV2.getMessage());
      }
    }), ParamUtils.convertParam(map));
  }
}
