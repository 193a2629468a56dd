/*
 * Stores and reads app state in Android SharedPreferences files: search histories as Gson JSON
 * lists, the logged-in user as JSON, first-start and guide flags, statistics and maintenance JSON,
 * network status, an access-control status string and a rate. Several values live in a preferences
 * file named after their own key constant, while user data goes to U_F and the one-time flags to
 * O_F. Each write goes through an Editor and commit(), so it reaches storage before the method
 * returns. removeDatasFromSharedPreferences and clearFile wipe stored data.
 */
package com.rentaria.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rentaria.base.entityv1.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 键值属性工具类
 */
public class SPUtils {

	/**
	 * Preferences file holding the serialized user under USER_KEY; it is emptied by
	 * removeDatasFromSharedPreferences.
	 */
	public static final String U_F = "user_file";
	/**
	 * Preferences file for the one-time flags FIRST_START and NEED_GUIDE, also emptied by
	 * removeDatasFromSharedPreferences.
	 */
	public static final String O_F = "other_file";
	public static final String STATISTIC_COUNT = "statistic_count";
    public static final String NETWORK_STATUS_KEY = "network_status_key"; // 网络状态

    public static final String MAINTAIN_KEY = "maintain_key"; // 维护信息

	public static final String USER_KEY = "user_key";
	public static final String FIRST_START = "first_start";
	public static final String NEED_GUIDE = "need_guide";
	public static final String USER_TOKEN_KEY = "Access-token";

	public static final String HEALTH_GUIDE = "health_guide";
	//搜索历史记录
	public static final String SEARCH_HISTORY = "search_history";
    public static final String ACS_STATUS = "acs_status";
    public static final String ROLE_TYPE = "role_type";
    public static final String RATE = "rate";


    /**
     * Both history lists share the SEARCH_HISTORY file but use different keys ("searh" here,
     * "serviceSearh" in the service variants), so they don't overwrite each other; the whole list
     * is replaced on each save.
     */
    public static void saveHistory(Context context,ArrayList<String> list)
    {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences sp = getSharedPreferences(context,SEARCH_HISTORY,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("searh", json);
        editor.commit();
    }

    public static void saveServiceHistory(Context context,ArrayList<String> list)
    {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences sp = getSharedPreferences(context,SEARCH_HISTORY,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("serviceSearh", json);
        editor.commit();
    }
    public static ArrayList<String> getServiceHistory(Context context)
    {
        ArrayList<String> list = new ArrayList<>();
        Gson gson = new Gson();
        SharedPreferences sp = getSharedPreferences(context,SEARCH_HISTORY,Context.MODE_PRIVATE);
        // With nothing stored the default is the empty string, for which Gson's fromJson returns
        // null, not an empty list, so callers must handle null; the ArrayList created above is
        // discarded.
        list = gson.fromJson(sp.getString("serviceSearh",""), new TypeToken<ArrayList<String>>(){
        }.getType());
        return list;
    }
    public static ArrayList<String> getDataHistory(Context context)
    {
        ArrayList<String> list = new ArrayList<>();
        Gson gson = new Gson();
        SharedPreferences sp = getSharedPreferences(context,SEARCH_HISTORY,Context.MODE_PRIVATE);
        // Reads the list written by saveHistory and gives the same null result when nothing was
        // saved.
        list = gson.fromJson(sp.getString("searh",""), new TypeToken<ArrayList<String>>(){
        }.getType());
        return list;
    }

	public static SharedPreferences getSharedPreferences(Context context, String nodeStr, int mode) {
		return context.getSharedPreferences(nodeStr, mode);
	}

	/**
	 * Writes every entry of maps as a string into the nodeStr file in a single commit; it returns
	 * false only when no SharedPreferences object came back.
	 */
	public static boolean saveDatas(Context context, String nodeStr, int mode, Map<String, String> maps) {

		SharedPreferences sp = getSharedPreferences(context, nodeStr, mode);
		if (sp == null) {
			return false;
		}
		SharedPreferences.Editor editor = sp.edit();
		Iterator itera = maps.entrySet().iterator();
		while (itera.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) itera.next();
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
		return true;
	}

	public static String getDatas(Context context, String nodeStr, int mode, String key) {
		SharedPreferences sp = getSharedPreferences(context, nodeStr, mode);
		// Returns "" rather than null when the key is absent.
		return sp.getString(key, "");
	}

	public static boolean saveUserInfo(Context context,String jason) {

		SharedPreferences sp = getSharedPreferences(context, U_F, Context.MODE_PRIVATE);
		// The JSON text is stored as given; null JSON returns false and leaves any earlier value
		// in place.
		if (sp == null || null == jason) {
			return false;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USER_KEY, jason);
		editor.commit();
		return true;
	}

	public static User getUserInfo(Context context) {
		SharedPreferences sp = getSharedPreferences(context, U_F, Context.MODE_PRIVATE);
		// Returns null when nothing is saved; otherwise Gson parses the JSON written by
		// saveUserInfo into a User.
		String value = sp.getString(USER_KEY, "");
		if (TextUtils.isEmpty(value)) {
			return null;
		} else {
			Gson gson = new Gson();
			return gson.fromJson(value, User.class);

		}
	}

	public static Object getUserInfo(Context context,Class clazz) {
		// Same as the other overload but parses into the given class, so the caller must cast the
		// result.
		SharedPreferences sp = getSharedPreferences(context, U_F, Context.MODE_PRIVATE);
		String value = sp.getString(USER_KEY, "");
		if (TextUtils.isEmpty(value)) {
			return null;
		} else {
			Gson gson = new Gson();
			return gson.fromJson(value, clazz);

		}
	}
	public static Boolean getIsFirstStart(Context context) {
		SharedPreferences sp = getSharedPreferences(context, O_F, Context.MODE_PRIVATE);
		// Reading the flag also sets it: the first call finds no FIRST_START value, stores a
		// marker string and returns true, and every later call returns false until O_F is cleared.
		String value = sp.getString(FIRST_START, null);
		if (TextUtils.isEmpty(value)) {
			Map<String, String> data = new HashMap<>();
			data.put(FIRST_START, "is First = false");
			saveDatas(context, O_F, Context.MODE_PRIVATE, data);
			return true;
		} else {
			return false;
		}
	}

	//是否显示引导页
	public static Boolean isNeedHealGuide(Context context)
	{
		// Unlike getIsFirstStart this only reads: it returns true while HEALTH_GUIDE is absent or
		// empty, and no method in this class writes that key.
		SharedPreferences sp = getSharedPreferences(context, O_F, Context.MODE_PRIVATE);
		String value = sp.getString(HEALTH_GUIDE,null);
		if(TextUtils.isEmpty(value))
		{

			return true;
		}else{
			return  false;
		}
	}

	/** 
	 * @Description: 保存集群键值对
	 * @param context
	 * 			上下文
	 * @param json
	 * 			键值对json串
	 * @return void
	 */
	public static void saveStatisticInfo(Context context,String json) {
		SharedPreferences sp = getSharedPreferences(context, STATISTIC_COUNT,
				Context.MODE_PRIVATE);
		if (sp == null) {
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(STATISTIC_COUNT, json);
		editor.commit();
	}
	
	/** 
	 * @Description: 获取集群键值对json串
	 * @param context
	 * @return String
	 */
	public static String getStatisticJson(Context context){
		SharedPreferences sp = getSharedPreferences(context, STATISTIC_COUNT,
				Context.MODE_PRIVATE);
		// Reading consumes the value: saveStatisticInfo(null) then stores null, which
		// SharedPreferences treats as removing the key, so a second call returns null until new
		// JSON is saved.
		String value = sp.getString(STATISTIC_COUNT, null);
		saveStatisticInfo(context, null);
		return value;
		
	}

	/**
	 * @Description: 维护信息保存
	 * @param context
	 * @param json
	 */
	public static void saveMaintainInfo(Context context,String json) {
		SharedPreferences sp = getSharedPreferences(context, MAINTAIN_KEY, Context.MODE_PRIVATE);
		if (sp == null) {
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(MAINTAIN_KEY, json);
		editor.commit();
	}

	public static String getMaintainInfo(Context context){
		SharedPreferences sp = getSharedPreferences(context, MAINTAIN_KEY, Context.MODE_PRIVATE);
		return sp.getString(MAINTAIN_KEY, null);

	}

	public static void saveNetworkStatus(Context context,boolean status) {
		SharedPreferences sp = getSharedPreferences(context, NETWORK_STATUS_KEY, Context.MODE_PRIVATE);
		if (sp == null) {
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(NETWORK_STATUS_KEY, status);
		editor.commit();
	}

	public static boolean getNetworkStatus(Context context){
		SharedPreferences sp = getSharedPreferences(context, NETWORK_STATUS_KEY, Context.MODE_PRIVATE);

		// Defaults to false when no status was ever saved.
		return sp.getBoolean(NETWORK_STATUS_KEY, false);

	}
	/**
	 * @Description:清除文件指定文件下的数据
	 * @param context
	 * 			上下文
	 * @param mode
	 * 			文件模式
	 * @return void
	 */
	public static void removeDatasFromSharedPreferences(Context context, int mode) {
		// Only O_F and U_F are cleared, so the other preference files keep their data; a null
		// lookup returns early and skips any file not yet cleared.
		List<String> list = new ArrayList<>();
		list.add(O_F);
		list.add(U_F);
		for (String s : list) {

			SharedPreferences sp = getSharedPreferences(context, s, mode);
			if (sp == null) {
				return;
			}

			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();
		}

	}

    public static void saveACSStatus(Context context, String status) {
        SharedPreferences sp = getSharedPreferences(context, ACS_STATUS, Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ACS_STATUS, status);
        editor.commit();
    }

    public static void saveRate(Context context, int status){
        SharedPreferences sp = getSharedPreferences(context, RATE, Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(RATE, status);
        editor.commit();
    }

    public static int getRate(Context context){
        // Falls back to 2 when no rate has been saved.
        return getSharedPreferences(context, RATE, Context.MODE_PRIVATE).getInt(RATE,2);
    }

	public static Boolean getIsNeedGuide(Context context) {
		SharedPreferences sp = getSharedPreferences(context, O_F, Context.MODE_PRIVATE);
		// Same consume-on-read pattern as getIsFirstStart, but under its own NEED_GUIDE key, so
		// the two flags switch off independently.
		String value = sp.getString(NEED_GUIDE, null);
		if (TextUtils.isEmpty(value)) {
			Map<String, String> data = new HashMap<>();
			data.put(NEED_GUIDE, "is NeedGuide = false");
			saveDatas(context, O_F, Context.MODE_PRIVATE, data);
			return true;
		} else {
			return false;
		}
	}

	public static void clearFile(Context context,String fileName)
	{
		// The XML path is built by hand under the app's shared_prefs directory; the preferences
		// are emptied through the API first, so the cached copy is cleared too, then the file
		// itself is deleted.
		String dirpath = "/data/data/"+context.getPackageName()+"/shared_prefs";
		SharedPreferences sp = getSharedPreferences(context,fileName,Context.MODE_PRIVATE);
		if(sp !=null)
		{
			sp.edit().clear().commit();
		}
		File file = new File(dirpath,fileName+".xml");
		if(file.exists())
		{
			file.delete();
		}
	}
}
