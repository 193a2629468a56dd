/*
 * Fetches paged service lists and service types for a ServiceDataView. loadServices and
 * loadNearbyServices post the same set of form keys through the same controller call. The first
 * fills the organisation, type, body type and search keys, the second fills region and
 * coordinates, and each blanks the rest with empty strings. Results arrive through
 * onServicesLoaded or onServiceTypesLoaded, and the empty error listeners leave the view uncalled
 * when a request fails.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.entity.ServiceEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.appointmentservice.view.callback.ServiceDataView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 获取列表数据
 */

public class ServiceListPresenter extends BasePresenterV2 {

  private AppointmentServiceController api;
  private ServiceDataView view;

  public ServiceListPresenter(Context context, ServiceDataView serviceDataView) {
    super(context);
    this.view = serviceDataView;
    api = new AppointmentServiceController();
  }

  /**
   * The location keys are blanked here, status is fixed at 3 and bodyId is always empty. order
   * goes into orderBy unchanged, and page and pageSize are passed without checks.
   */
  public void loadServices(String hospitalId, String country, String serviceTypeId, String bodyType, String keyword, String order, int page, int pageSize) {
    Map<String, Object> map = new HashMap<>();
    map.put("hospitalId", hospitalId);
    map.put("serviceTypeId", serviceTypeId);
    map.put("bodyType", bodyType);
    map.put("bodyId", "");
    map.put("searchText", keyword);
    map.put("status", 3);
    map.put("province", "");
    map.put("city", "");
    map.put("country", country);
    map.put("beginTime", "");
    map.put("endTime", "");
    map.put("orderBy", order);
    map.put("longitude", "");
    map.put("latitude", "");
    map.put("street ", "");
    map.put("page", page);
    map.put("pageSize", pageSize);
    api.getServices(new BaseSubscriber<BasePagerListEntityV2<ServiceEntity>>(context, new SubscriberOnNextListener<BasePagerListEntityV2<ServiceEntity>>() {
      @Override
      public void onNext(BasePagerListEntityV2<ServiceEntity> serviceEntityBasePagerListEntityV2) {
        // A null response or message produces no callback, so in that case the view gets neither
        // an empty list nor an end-of-list signal.
        if (serviceEntityBasePagerListEntityV2!= null && serviceEntityBasePagerListEntityV2.getMessage() != null) {
          view.onServicesLoaded(serviceEntityBasePagerListEntityV2.getMessage().getList(),
              serviceEntityBasePagerListEntityV2.getMessage().isHasNextPage());
        }
      }
    }, new SubscriberOnErrorListener() {
      @Override
      public void onError(Object o) {
      }
    }), ParamUtils.convertParam(map));
  }

  /**
   * Coordinates are put as doubles rather than strings. The search, organisation, type and body
   * keys are blanked, so only region, coordinates, order and paging vary between calls.
   */
  public void loadNearbyServices(String province, String city, String country, double longitude, double latitude, String order, int page, int pageSize) {
    Map<String, Object> map = new HashMap<>();
    map.put("hospitalId", "");
    map.put("serviceTypeId", "");
    map.put("bodyType", "");
    map.put("bodyId", "");
    map.put("searchText", "");
    map.put("status", 3);
    map.put("province", province);
    map.put("city", city);
    map.put("country", country);
    map.put("beginTime", "");
    map.put("endTime", "");
    map.put("orderBy", order);
    map.put("longitude", longitude);
    map.put("latitude", latitude);
    map.put("street ", "");
    map.put("page", page);
    map.put("pageSize", pageSize);
    api.getServices(new BaseSubscriber<BasePagerListEntityV2<ServiceEntity>>(context, new SubscriberOnNextListener<BasePagerListEntityV2<ServiceEntity>>() {
      @Override
      public void onNext(BasePagerListEntityV2<ServiceEntity> serviceEntityBasePagerListEntityV2) {
        if (serviceEntityBasePagerListEntityV2!=null && serviceEntityBasePagerListEntityV2.getMessage() != null) {
          view.onServicesLoaded(serviceEntityBasePagerListEntityV2.getMessage().getList(),
              serviceEntityBasePagerListEntityV2.getMessage().isHasNextPage());
        }
      }
    }, new SubscriberOnErrorListener() {
      @Override
      public void onError(Object o) {
      }
    }), ParamUtils.convertParam(map));
  }

  /**
   * Unlike the service loaders, this reports the page's isLastPage flag, passed before the list.
   * It calls onEmpty when the response or its message is null, so the view learns of a missing
   * result here.
   */
  public void loadServiceTypes(String hospID, int page, int pageSize) {
    Map<String, Object> map = new HashMap<>();
    map.put("searchText", "");
    map.put("hospitalId", hospID);
    map.put("page", page);
    map.put("pageSize", pageSize);
    api.getServiceTypes(new BaseSubscriber<BasePagerListEntityV2<ServiceTypeEntity>>(context, new SubscriberOnNextListener<BasePagerListEntityV2<ServiceTypeEntity>>() {
      @Override
      public void onNext(BasePagerListEntityV2<ServiceTypeEntity> t) {
        if (t!= null && t.getMessage() != null) {
          view.onServiceTypesLoaded(t.getMessage().isLastPage(), t.getMessage().getList());
        } else {
          view.onEmpty();
        }
      }
    }, new SubscriberOnErrorListener() {
      @Override
      public void onError(Object o) {
      }
    }), ParamUtils.convertParam(map));
  }

}
