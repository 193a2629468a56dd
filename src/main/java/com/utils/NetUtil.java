/*
 * Answers network questions for the app: whether an active connection exists, its type, and
 * whether the server can be used right now. isConnByHttp requests the server URL, then checks
 * maintenance info saved in preferences, retries through itself, and stores the final answer in
 * preferences. getImageFromURL downloads one image into a drawable.
 */
package com.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obsavan.R;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.statistics.entity.MaintainVo;
import com.rentaria.util.Utils;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetUtil {
	public static boolean isWifi(Context mContext) {
    	ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    	if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
    		return true;
        }
    	return false;
    } 
    /**
     * 检查网络是否可用
     * @return
     */
    public static boolean checkNetworkStatus(Context context) {
    	try {
    		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		if (connectivity != null) {
    			NetworkInfo info = connectivity.getActiveNetworkInfo();
    			// A network that is still connecting counts as available, and any exception gives
    			// false.
    			if (info != null && info.isConnectedOrConnecting()) {
    				return true;
    			}
    		}
    	} catch (Exception e) {
    	}
    	return false;
    }

    /**
     * 检查网络是否可连接
     * @param context
     * @return
     */
    public static boolean checkNet(Context context) {
    	try {
    		ConnectivityManager connectivityManager = (ConnectivityManager) context
    				.getSystemService(Context.CONNECTIVITY_SERVICE);
    		if (connectivityManager == null) {
    		} else {
    			NetworkInfo networkinfo = connectivityManager
    					.getActiveNetworkInfo();
    			// Stricter than checkNetworkStatus: the network must be fully connected.
    			if (networkinfo != null && networkinfo.isConnected()
    					&& networkinfo.getState() == NetworkInfo.State.CONNECTED) {
    				return true;
    			}
    		}
    	} catch (Exception e) {
    		return false;
    	}
    	// A null manager or an unconnected network shows the no-network toast, while an exception
    	// returns false without one.
    	ToastUtils.getInstance(context).shortToast(context.getString(R.string.tv_not_network));
    	return false;
    }
    
    
    /**
     * 返回网络类型
     * 0:wifi 2:2G移动网络 3:其他移动网络 4:无网络
     * @return
     */
    public static int checkNetworkType(Context context) {
        try {
        	ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	if (connectivity == null) {
        	} else {
        		NetworkInfo info = connectivity.getActiveNetworkInfo();
                // Types other than Wi-Fi and mobile also end at 4, as do a missing manager and any
                // exception.
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 0;
                }else if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
                    		|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
                    		|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
                    	return 2;
                    }else{
                    	return 3;
                    }
           }
        	}
            
		} catch (Exception e) {
			e.printStackTrace();
		}
        return 4;
    }
    
    /**
     * 检测当前App能不能进行连接网络，不能进行网络操作则拒绝操作服务器
     * 
     */
    private static int connTimes = 0;//重试次数
    public static synchronized boolean isConnByHttp(final Context context) {
    	boolean isConn = false;
        HttpURLConnection conn = null;
        URL url = null;
        try {
            
        	url = new URL(ApiConstants.getServerUrl());
            conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set; getResponseCode below is what sends the request.
            conn.setConnectTimeout(5000);
			int res = conn.getResponseCode();
		    if( res == HttpURLConnection.HTTP_OK)
		    {
		    	
		    	// With a 200 reply, saved maintenance JSON decides the answer.
		    	String statusInfo = SPUtils.getMaintainInfo(context);

		    	// No saved info, or info without a start time, means connectable; so does a
		    	// maintenance that is not under way yet.
		    	if (!TextUtils.isEmpty(statusInfo)) {
		    		MaintainVo maintainInfo = new Gson().fromJson(statusInfo, MaintainVo.class);
		    		// If the JSON parses to null, isConn stays false and the retry below runs.
		    		if (maintainInfo != null) {
		    			if (TextUtils.isEmpty(maintainInfo.getStartTime())) {
		    				isConn=true;
		    			}else if(maintainInfo.getStatus().equals("status_ing") && System.currentTimeMillis() >= DateUtils.dateStrToTimestamp(maintainInfo.getStartTime())){
		    				isConn=false;
		    			}
		    			else {
		    				isConn=true;
		    			}

		    		}
		    	}else {
		    		isConn=true;
		    	}

		    }else {
		    	// Any code other than 200, and any exception above, leaves the result false.
		    	isConn=false;
		    }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if (conn != null) {
                conn.disconnect();
            }
        }
        
        // connTimes counts the current retry depth and returns to zero when the call finishes,
        // so each call gets three retries.
        if(!isConn && connTimes<3){//3次重试机会
        	// The first call plus three nested ones make four probes at most; synchronized is
        	// reentrant, so the nested calls do not block on their own lock.
        	connTimes += 1;
        	isConn = isConnByHttp(context);
        	connTimes -= 1;
        }
        // Each nested call saves its own result too, and the outermost save runs last, so it
        // decides what is stored; the shared context in Utils is used, not the argument.
        SPUtils.saveNetworkStatus(Utils.context,isConn);
        return isConn;
    }

    public static BitmapDrawable getImageFromURL(URL url)
    {
    	// Any failure, including a non-image body, gives null.
    	BitmapDrawable bd = null;
    	HttpURLConnection conn = null;
    	try{
    		conn = (HttpURLConnection)url.openConnection();
    		InputStream is = conn.getInputStream();
    		try{
    			bd = new BitmapDrawable(is);
    		}finally{
    			// The stream is closed before the connection is dropped in the outer finally.
    			is.close();
    		}
    	}catch(Exception e){
    	}finally{
    		if (conn != null) {
    			conn.disconnect();
    		}
    	}
    	return bd;
    }
    
    
    
}
