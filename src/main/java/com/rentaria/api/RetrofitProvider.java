/*
 * Builds a Retrofit client for a named server module. The client is an OkHttpClient with 30-second
 * connect and 60-second read timeouts, a SignInterceptor and a HeaderInterceptor, the module's
 * base URL from ApiConstants.ServerModelUrlMap, this package's Gson converter and the RxJava call
 * adapter. createWithProgress also adds an UploadProgressInterceptor that reports to the given
 * listener. Each call builds a fresh OkHttpClient and Retrofit; nothing is cached between calls.
 */
package com.rentaria.api;

import com.rentaria.api.converter.GsonConverterFactory;
import com.rentaria.api.interceptor.HeaderInterceptor;
import com.rentaria.api.interceptor.SignInterceptor;
import com.rentaria.api.interceptor.UploadProgressInterceptor;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.fileuploaddownload.listener.ProgressListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public interface RetrofitProvider {
    class RetrofitBuilder {

        public static Retrofit create(String serverModelName, boolean uploadNetease, boolean needSign) {
            // Starts from a default client, so only the timeouts and interceptors set below differ
            // from OkHttp's defaults.
            OkHttpClient.Builder build = new OkHttpClient().newBuilder();

            build.connectTimeout(30L, TimeUnit.SECONDS);
            // Reads time out after 60 seconds, so a stalled response ends with an error.
            build.readTimeout(60L, TimeUnit.SECONDS);

            //拦截器
            build.addInterceptor(new SignInterceptor(serverModelName, uploadNetease, needSign));
            // Added after SignInterceptor, so OkHttp runs it second on each outgoing request.
            build.addInterceptor(new HeaderInterceptor());

            //创建OKHttpClient
            OkHttpClient client = build.build();

            // create retrofit
            Retrofit.Builder builder = new Retrofit.Builder();

            // The module name must be a key in ServerModelUrlMap: a missing key yields null, and
            // Retrofit's baseUrl rejects null.
            builder.baseUrl(ApiConstants.ServerModelUrlMap.get(serverModelName));                       //服务器路径
            builder.client(client);                                                                     //设置OKHttpClient
            builder.addConverterFactory(GsonConverterFactory.createDefault());                                 //转化为gson支持
            // Lets service interfaces declare rx Observable return types, as QuestionService does.
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());                             //添加Observable
            return builder.build();
        }

        public static Retrofit create(String serverModelName, boolean uploadNetease) {
            // Same as the three-argument create with needSign false; the next overload also sets
            // uploadNetease false.
            return create(serverModelName, uploadNetease, false);
        }

        public static Retrofit create(String serverModelName) {
            return create(serverModelName, false);
        }

        public static Retrofit createWithProgress(String serverModelName, ProgressListener progressListener) {
            OkHttpClient.Builder build = new OkHttpClient().newBuilder();

            build.connectTimeout(30L, TimeUnit.SECONDS);
            build.readTimeout(60L, TimeUnit.SECONDS);

            //拦截器
            build.addInterceptor(new SignInterceptor(serverModelName));
            build.addInterceptor(new HeaderInterceptor());
            // Added last of the three, so it runs after signing and headers are applied.
            build.addInterceptor(new UploadProgressInterceptor(progressListener));

            //创建OKHttpClient
            OkHttpClient client = build.build();

            // create retrofit
            Retrofit.Builder builder = new Retrofit.Builder();

            builder.baseUrl(ApiConstants.ServerModelUrlMap.get(serverModelName));                       //服务器路径
            builder.client(client);                                                                     //设置OKHttpClient
            builder.addConverterFactory(GsonConverterFactory.createDefault());                                 //转化为gson支持
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());                             //添加Observable
            return builder.build();
        }
    }
}
