/*
 * Hands out service interface instances built by the shared ApiExecutor singleton, creating one
 * per base URL on first request and returning the cached one afterwards.
 */
package com.obsavan.ui.base.mvp;

import com.rentaria.api.ApiExecutor;

import java.util.HashMap;
import java.util.Map;

public class ApiServiceCache {

    /** 请求执行器；其余名称指向同一实例（各模型类沿用的叫法） */
    protected ApiExecutor apiExecutor = ApiExecutor.getInstance();
    protected ApiExecutor adapter = apiExecutor, apiManager = apiExecutor, apiHelper = apiExecutor,
            rxHelper = apiExecutor, subscribeHelper = apiExecutor;
    private Map<String,Object> serviceCache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getService(String url,Class<T> clz){
        // The key is the URL alone; clz is used only when the entry is first created.
        T obj = (T) serviceCache.get(url);
        if(obj==null) {
            obj = apiExecutor.getRetrofit(url).create(clz);
            serviceCache.put(url,obj);
        }

        return obj;
    }
}
