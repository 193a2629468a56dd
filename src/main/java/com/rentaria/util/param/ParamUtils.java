/*
 * Wraps request parameters for HTTP calls: the whole map is serialized to one JSON string with
 * Gson and placed under the single key "parameter".
 */
package com.rentaria.util.param;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**     
 * @Description:http请求参数处理类
 */
public class ParamUtils {

	private static ParamUtils utils;
	
	public static ParamUtils getInstance(){
		if(null == utils){
			utils = new ParamUtils();
		}
		return utils;
	}
	
	public static HashMap<String, Object> convertParam(Map<String, Object> map)
	{
		// For example, a map {a=1} becomes {parameter="{\"a\":1}"}.
		HashMap<String, Object> param = new HashMap<String, Object>(1);
		Gson gson = new Gson();
		String json = gson.toJson(map);
		param.put("parameter", json);
		return param;

	}

}
