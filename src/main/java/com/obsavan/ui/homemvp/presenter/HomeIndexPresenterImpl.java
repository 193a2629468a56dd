/*
 * Drives the home screen. Each load method builds request parameters, calls one HomeRepository
 * endpoint and forwards the response to a matching callback on the HomeContract.HomePresenter it
 * holds. The constructor registers this object with that partner through setPresenter. Many
 * parameter maps come from view.buildRequestParams, where a number from 1 to 6 picks the request,
 * and most pass through ParamUtils.convertParam; every subscriber uses the shared Utils.context.
 * Some methods turn errors or empty data into a null callback argument, while others set no error
 * listener at all.
 */
package com.obsavan.ui.homemvp.presenter;

import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.contract.HomeContract;
import com.obsavan.ui.homemvp.entity.AppointmentIndexVo;
import com.obsavan.ui.homemvp.entity.Banner;
import com.obsavan.ui.homemvp.entity.ConsultEntity;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.homemvp.entity.HealthDynamic;
import com.obsavan.ui.homemvp.entity.HelthData;
import com.obsavan.ui.homemvp.entity.IndexData;
import com.obsavan.ui.homemvp.entity.News;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.BaseListEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.LogUtils;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.videomanager.eneity.VideoCheck;
import com.velnezo.im.entity.IMAIP;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeIndexPresenterImpl implements HomeContract.HomeView {


    private HomeContract.HomePresenter view;
    private HomeRepository api;


    public HomeIndexPresenterImpl(HomeContract.HomePresenter view) {
        this.view = view;
        this.api = new HomeRepository();
        // Registration runs last, after view and api are assigned, so any load the partner starts
        // once it holds this instance finds both fields set.
        view.setPresenter(this);
    }

    @Override
    public void onAction() {
    }


    @Override
    public void loadBanners() {
        ParamUtils.getInstance();
        // Request type 1 selects the banner parameters, which are converted by
        // ParamUtils.convertParam before sending.
        HashMap<String, Object> map = ParamUtils.convertParam(view.buildRequestParams(1));
        api.getBanners(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener<BaseListEntityV2<Banner>>() {
                    @Override
                    public void onNext(BaseListEntityV2<Banner> entity) {
                        // Only ServerCode.NORMAL reaches onBanners. A response with any other code gets
                        // neither onBanners nor the onLoadIndex fallback below.
                        if (entity.getCode() == ServerCode.NORMAL.code) {
                            view.onBanners(entity);
                        }
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object o) {
                        //错轮了也要更新界面
                        view.onLoadIndex();
                    }
                }),
                map);
    }


    @Override
    public void loadAppointments() {
        ParamUtils.getInstance();
        // Type 2 builds the appointment parameters. The entity is forwarded without any code or
        // null check, so onAppointmentsLoaded must handle failed or empty responses itself.
        HashMap<String, Object> map = ParamUtils.convertParam(view.buildRequestParams(2));
        api.getAppointmentIndex(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener<BaseListEntityV2<AppointmentIndexVo>>() {
                    @Override
                    public void onNext(BaseListEntityV2<AppointmentIndexVo> entity) {
                        view.onAppointmentsLoaded(entity);
                    }
                }),
                map);
    }

    @Override
    public void loadHealthTests() {
        // This request takes no parameter map, and the raw BaseEntity is forwarded unchecked.
        api.getIndexData(new BaseSubscriber<BaseEntity<IndexData>>(Utils.context, new SubscriberOnNextListener<BaseEntity<IndexData>>() {
            @Override
            public void onNext(BaseEntity<IndexData> indexDataBaseEntity) {
                view.onIndexData(indexDataBaseEntity);
            }
        }));
    }

    @Override
    public void loadHealthDynamics() {
        ParamUtils.getInstance();
        // Type 3 selects the health-dynamics parameters. As in loadAppointments, the entity
        // reaches onLastHealthData unchecked and no error listener is given.
        HashMap<String, Object> map = ParamUtils.convertParam(view.buildRequestParams(3));
        api.getHealthDynamics(new BaseSubscriber<BaseListEntityV2<HealthDynamic>>(Utils.context, new SubscriberOnNextListener<BaseListEntityV2<HealthDynamic>>() {
            @Override
            public void onNext(BaseListEntityV2<HealthDynamic> entity) {
                view.onLastHealthData(entity);
            }
        }), map);
    }


    @Override
    public void loadNewsList(int page, int pageSize) {
        // page and pageSize go to getNews as plain arguments instead of a map, and the subscriber
        // uses the older entityv1 wrapper types.
        api.getNews(new BaseSubscriber<BaseEntity<BaseListEntity<News>>>(Utils.context, new SubscriberOnNextListener<com.rentaria.base.entityv1.BaseEntity<com.rentaria.base.entityv1.BaseListEntity<News>>>() {
                    @Override
                    public void onNext(com.rentaria.base.entityv1.BaseEntity<com.rentaria.base.entityv1.BaseListEntity<News>> bean) {
                        view.onNewsLoaded(bean);
                    }
                }),
                page,
                pageSize
        );
    }

    @Override
    public void loadGuide() {
        // The logged map and the map actually sent come from two separate buildRequestParams(4)
        // calls. They match only if that method returns the same values each time.
        Map<String, Object> map = view.buildRequestParams(4);
        LogUtils.e(ParamUtils.convertParam(map));
        api.getImInfo(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<IMAIP>>() {
            @Override
            public void onNext(BaseObjEntityV2<IMAIP> entity) {
                view.onMemberInfo(entity);
            }
        }), ParamUtils.convertParam(view.buildRequestParams(4)));
    }

    @Override
    public void loadStepCount() {
        Map<String, Object> map = view.buildRequestParams(5);
        // Type 5 parameters are used. On failure, onError calls view.fetchHealthTests(), so that
        // path replaces onVideoCheck instead of passing it null.
        LogUtils.e(ParamUtils.convertParam(map));
        api.checkVideo(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<VideoCheck>>() {
            @Override
            public void onNext(BaseObjEntityV2<VideoCheck> entity) {
                view.onVideoCheck(entity);
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                view.fetchHealthTests();
            }
        }), ParamUtils.convertParam(view.buildRequestParams(5)));
    }

    @Override
    public void loadBasicData() {
        // Type 6 parameters are used, and the list entity goes to onEvaluationsLoaded unchecked.
        Map<String, Object> map = view.buildRequestParams(6);
        LogUtils.e(ParamUtils.convertParam(map));
        api.getHealthData(new BaseSubscriber<BaseListEntityV2<HelthData>>(Utils.context, new SubscriberOnNextListener<BaseListEntityV2<HelthData>>() {
            @Override
            public void onNext(BaseListEntityV2<HelthData> basicDataBaseEntity) {
                view.onEvaluationsLoaded(basicDataBaseEntity);
            }
        }), ParamUtils.convertParam(view.buildRequestParams(6)));
    }

    @Override
    public void updateBasicData() {
        Map<String, Object> mapT = new HashMap<>();
        // This map is built by hand rather than through buildRequestParams, with appType fixed to
        // type_user.
        mapT.put("appType", "type_user");
        // Any loading dialog already open is closed before the new request starts.
        BaseSubscriber.closeCurrentLoadingDialog();
        api.getNoteTags(new BaseSubscriber<BaseObjEntityV2<List<String>>>(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<List<String>>>() {
            @Override
            public void onNext(BaseObjEntityV2<List<String>> entity) {
                // Success passes the tag list and failure passes null, so onDynamicList is called
                // on both paths and must accept null.
                view.onDynamicList(entity.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                view.onDynamicList(null);
            }
        }), ParamUtils.convertParam(mapT));
    }


    /**
     * 获取首页弹窗
     */

    @Override
    public void loadQuotaTabs() {
        Map<String, Object> map = new HashMap<>();
        // getUserInfo is dereferenced here without the null guard used in loadServiceTypes and
        // loadLastConsult, so a stored user must exist before this runs.
        map.put("userId", SPUtils.getUserInfo(Utils.context).getUserId());
        map.put("userType", "type_user");
        map.put("moduleType", "type_index");
        map.put("clientType", "type_user");
        // needToast is a static field of BaseSubscriber, so setting it false here is shared by
        // every subscriber that reads it, and this method never sets it back.
        BaseSubscriber.needToast = false;
        api.getDialog(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<DialogEntity>>() {
            @Override
            public void onNext(BaseObjEntityV2<DialogEntity> baseObjEntityV2) {
                view.onGuideStatus(baseObjEntityV2.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            // The empty error handler means a failed dialog request gives the partner no callback.
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(map));

    }

    /**
     * 历史诊疗
     *
     * @param map
     */
    @Override
    public void loadData(Map<String, Object> map) {
        // This sets the same shared static flag as loadQuotaTabs before the request.
        BaseSubscriber.needToast = false;
        api.getServiceList(new BaseSubscriber(Utils.context, new SubscriberOnNextListener<BasePagerListEntityV2>() {
            @Override
            public void onNext(BasePagerListEntityV2 entity) {
                // Only a non-empty list is forwarded. A null message, a null list, an empty list
                // or an error all become null, so onServiceListLoaded receives either data or
                // null.
                if (entity.getMessage() != null && entity.getMessage().getList() != null && entity.getMessage().getList().size() > 0) {
                    view.onServiceListLoaded(entity.getMessage().getList());
                } else {
                    view.onServiceListLoaded(null);
                }

            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                view.onServiceListLoaded(null);
            }
        }), ParamUtils.convertParam(map));
    }

    /**
     * 服务类型
     */
    @Override
    public void loadServiceList() {
        Map<String, Object> map = new HashMap<>();
        // This is a fixed query: an empty searchText, page 1 and pageSize 2.
        map.put("searchText", "");
        map.put("page", 1);
        map.put("pageSize", 2);

        api.getServiceTypes(new BaseSubscriber(Utils.context, new SubscriberOnNextListener<BasePagerListEntityV2>() {
            @Override
            public void onNext(BasePagerListEntityV2 entity) {
                // Unlike loadData, an empty list is passed through as it is. Null replaces only a
                // missing entity or message, or an error.
                if (entity != null && entity.getMessage() != null) {
                    view.onServiceTypesLoaded(entity.getMessage().getList());
                } else {
                    view.onServiceTypesLoaded(null);
                }

            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                view.onServiceTypesLoaded(null);
            }
        }), ParamUtils.convertParam(map));
    }

    /**
     * 最近咨询
     */
    @Override
    public void loadServiceTypes() {
        Map<String, Object> map = new HashMap<>();
        // userId is sent only when a stored user with a non-null userId exists. Otherwise the
        // request goes out with questionType alone.
        if (SPUtils.getUserInfo(Utils.context) != null && SPUtils.getUserInfo(Utils.context).userId != null) {
            map.put("userId", SPUtils.getUserInfo(Utils.context).userId);
        }
        map.put("questionType", "private_question");

        api.getConsult(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<ConsultEntity>>() {
            @Override
            public void onNext(BaseObjEntityV2<ConsultEntity> entity) {
                // A null entity, a null message and an error all reach onLastConsult as null.
                if (entity != null && entity.getMessage() != null) {
                    view.onLastConsult(entity.getMessage());
                } else {
                    view.onLastConsult(null);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                view.onLastConsult(null);
            }
        }), ParamUtils.convertParam(map));
    }

    /**
     * 最近服务
     */
    @Override
    public void loadLastConsult() {
        Map<String, Object> map = new HashMap<>();
        // This uses the same guard as loadServiceTypes. Without a stored userId, the request
        // carries only userType.
        if (SPUtils.getUserInfo(Utils.context) != null && SPUtils.getUserInfo(Utils.context).userId != null) {
            map.put("userId", SPUtils.getUserInfo(Utils.context).userId);
        }
        map.put("userType", "type_user");

        api.getServiceOrder(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<ServiceOrderEntity>>() {
            @Override
            public void onNext(BaseObjEntityV2<ServiceOrderEntity> entity) {
                // A null entity, a null message and an error all yield onLastServiceOrder(null).
                if (entity != null && entity.getMessage() != null) {
                    view.onLastServiceOrder(entity.getMessage());
                } else {
                    view.onLastServiceOrder(null);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                view.onLastServiceOrder(null);
            }
        }), ParamUtils.convertParam(map));
    }
}
