/*
 * Builds the header map attached to requests from three sources: the stored user (id, token,
 * location), device and app details, and statistics fields. The statistics part reads stored
 * StatisticVo JSON. If the JSON is present, its type, hospId and count go into the headers.
 * Otherwise a default handler entry with count 1 is sent, and client-type is widened to type_all.
 */
package com.rentaria.util;

import android.content.Context;
import android.text.TextUtils;

import com.rentaria.api.sign.SignParams;
import com.rentaria.base.entityv1.User;
import com.rentaria.statistics.entity.StatisticVo;
import com.rentaria.statistics.enums.ModelType;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HeaderUtil {
    public static Map<String, Object> getHeaders() {
        Map<String, Object> headers = new HashMap<>();
        // The user comes from shared preferences. When it is null, the user-id, token and location
        // headers are all left out, but device and statistics headers are still added.
        User user = SPUtils.getUserInfo(Utils.context);
        String accessToken = SPUtils.getDatas(Utils.context, "other_file", Context.MODE_PRIVATE, "Access-token");
        if (user != null) {
            if (!TextUtils.isEmpty(user.userId))
                headers.put("user-id", user.userId); //user id
            if (!TextUtils.isEmpty(accessToken)) {
                // The token is sent under both a lowercase and a capitalised key, and the
                // capitalised one matches the key it is stored under.
                headers.put("access-token", accessToken); //accessToken
                headers.put("Access-token", accessToken); //accessToken
            }
            // A coordinate of exactly 0 is treated as unknown and sent as an empty string;
            // otherwise 31.2, for example, is sent as "31.2".
            headers.put("lat", user.latitude == 0 ? "" : "" + user.latitude); //latitude
            headers.put("lng", user.longitude == 0 ? "" : "" + user.longitude); //longitude
        }
        headers.put("ip", SystemUtils.getIPAddress(Utils.context));
        headers.put("mac", SystemUtils.getAdresseMAC(Utils.context));
        headers.put("system-type", "type_android");
        headers.put("system-version", SystemUtils.getSystemVersion());
        headers.put("phone-model", SystemUtils.getSystemModel());
        headers.put("app-version", SystemUtils.getVersionName(Utils.context));
        headers.put("role-type", SignParams.appCode);

        // This is the default client-type. The statistics branches below may replace it with
        // type_all, because put overwrites the earlier value for the same key.
        headers.put("client-type", ModelType.CLIENT_TYPE_USER_H);

        //统计
        String handleTypeJson = SPUtils.getStatisticJson(Utils.context);
        if (!TextUtils.isEmpty(handleTypeJson)) {
            Gson gson = new Gson();
            StatisticVo statisticVo = gson.fromJson(handleTypeJson, StatisticVo.class);
            //模块统计日志
            if (statisticVo != null) {
                // The stored JSON must carry a handle type, because switching on a null String
                // throws NullPointerException.
                switch (statisticVo.getHandleType()) {
                    case ModelType.TYPE_APP_TIME_H: {
                        headers.put("client-type", ModelType.CLIENT_TYPE_USER_ALL_H);
                    }
                    break;
                    default: {
                    }
                }
                headers.put("hospId", statisticVo.getHospId());
                headers.put("type", statisticVo.getHandleType());
                headers.put("increase-count", String.valueOf(statisticVo.getStatisticCount()));
            }
        } else {
            //系统统计
            headers.put("client-type", ModelType.CLIENT_TYPE_USER_ALL_H);
            // With nothing stored, each request is counted as one system-level handler action.
            headers.put("type", ModelType.TYPE_TYPE_HANDLER_H);
            headers.put("increase-count", String.valueOf(1));

        }
        return headers;
    }
}
