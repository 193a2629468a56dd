package com.obsavan.ui.base.mvp;

import com.rentaria.api.ApiExecutor;

import java.util.HashMap;
import java.util.Map;

public class ApiServiceCache {

    protected ApiExecutor apiExecutor = ApiExecutor.getInstance();
    private Map<String,Object> serviceCache = new HashMap<>();

    /**
     * Creates one Retrofit service per url and reuses it. Entries are keyed by url alone, so each
     * url should be paired with one interface class.
     */
    public Object getService(String url,Class clz){
        Object obj = serviceCache.get(url);
        if(obj==null) {
            obj = apiExecutor.getRetrofit(url).create(clz);
            serviceCache.put(url,obj);
        }

        return obj;
    }
}
