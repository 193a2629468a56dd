package com.rentaria.base.rx;

import com.rentaria.api.ApiExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the module controllers: one Retrofit service per server module and interface, and the
 * executor that subscribes to their observables.
 */
public class BaseController {
    protected ApiExecutor apiExecutor = ApiExecutor.getInstance();
    private Map<String, Object> apiManagers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getApiManagerByModel(String serverModelName, Class<T> clazz) {
        String key = serverModelName + "/" + clazz.getName();
        Object apiManager = apiManagers.get(key);
        if (apiManager == null) {
            apiManager = apiExecutor.getRetrofit(serverModelName).create(clazz);
            apiManagers.put(key, apiManager);
        }
        return (T) apiManager;
    }
}
