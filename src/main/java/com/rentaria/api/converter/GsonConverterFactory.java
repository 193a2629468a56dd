/*
 * Retrofit converter factory that hands out this package's Gson request and response converters.
 * Each converter is built around the TypeAdapter that the Gson instance gives for the requested
 * type. createDefault wraps a plain new Gson, and create takes a caller's Gson and rejects null.
 */
package com.rentaria.api.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    // 私有构造器
    private GsonConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("Gson is null");
        this.gson = gson;
    }

    /**
     * 创建默认factory
     */
    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    //  使用new的方式，重复创建 创建GsonConverterFactory对象
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up for the declared return type, and the response converter falls
        // back to it after its own checks.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
