/*
 * Lists the current user's collected services page by page and deletes single collection entries,
 * reporting both to a ServiceListView. The user is read from SPUtils once, in the constructor, and
 * reused by every load.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.entity.ServiceEntity;
import com.obsavan.ui.appointmentservice.view.callback.ServiceListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class CollectionPresenter extends BasePresenterV2 {

  private AppointmentServiceController api;
  private ServiceListView listView;
  /**
   * Snapshot taken at construction; loadCollections dereferences it without a check, so it must be
   * non-null by then.
   */
  private User user;

  public CollectionPresenter(Context context, ServiceListView listView) {
    super(context);
    this.listView = listView;
    api = new AppointmentServiceController();
    user = SPUtils.getUserInfo(context);
  }

  /**
   * Sends userId with page and pageSize as given. Only the page's list reaches the view, without
   * its next-page flag, and a null response or message produces no callback.
   */
  public void loadCollections(int page, int pageSize) {
    Map<String, Object> map = new HashMap<>();
    map.put("userId", user.getUserId());
    map.put("page", page);
    map.put("pageSize", pageSize);
    api.getCollectedServices(new BaseSubscriber<BasePagerListEntityV2<ServiceEntity>>(context, new SubscriberOnNextListener<BasePagerListEntityV2<ServiceEntity>>() {
      @Override
      public void onNext(BasePagerListEntityV2<ServiceEntity> serviceEntityBasePagerListEntityV2) {
        if (serviceEntityBasePagerListEntityV2!= null && serviceEntityBasePagerListEntityV2.getMessage() != null)
        listView.onServicesLoaded(serviceEntityBasePagerListEntityV2.getMessage().getList());
      }
    }), ParamUtils.convertParam(map));
  }

  /**
   * Identifies the entry by its collection id alone, sending userId and serviceId as empty
   * strings. The result is judged by the response code, not by its message.
   */
  public void deleteCollection(String collectID) {
    Map<String, Object> map = new HashMap<>();
    map.put("id", collectID);
    map.put("userId", "");
    map.put("serviceId", "");
    api.deleteCollect(new BaseSubscriber<BaseObjEntityV2>(context, new SubscriberOnNextListener<BaseObjEntityV2>() {
      @Override
      public void onNext(BaseObjEntityV2 baseObjEntityV2) {
        // Only ServerCode.NORMAL triggers onCollectionsDeleted. Every other code produces no
        // callback.
        if (baseObjEntityV2.getCode() == ServerCode.NORMAL.code) {
          listView.onCollectionsDeleted();
        }
      }
    }), ParamUtils.convertParam(map));
  }
}
