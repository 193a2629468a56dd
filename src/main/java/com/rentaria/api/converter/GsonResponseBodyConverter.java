package com.rentaria.api.converter;

import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.LoginFailEntity;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * When the server reports a failure, the returned object may be a LoginFailEntity or
 * BaseEntity<String> instead of T, so callers must check the type first.
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so all parsing below works from this copy.
        String str = value.string();
        LogUtils.e("HTTP RESPONSE", str);
        MediaType contentType = value.contentType();
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        InputStream inputStream = new ByteArrayInputStream(str.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            // A body with one of these keys skips the error checks and is parsed straight as T.
            if (!str.contains("\"company\"") && !str.contains("\"nonce_str\"") && !str.contains("\"sign\"")) {

                // A body that is not a JSON object throws JSONException, which is caught below and
                // rethrown as an IOException.
                JSONObject jsonObj = new JSONObject(str);
                //登录失效
                if (str.contains("code") && jsonObj.getInt("code") == ServerCode.LOGIN_FAIL.code) {
                    return gson.fromJson(jsonObj.toString(), new TypeToken<LoginFailEntity>() {
                    }.getType());
                }
                // opt returns null when there is no "message" key, so such responses fall through
                // to the checks below.
                if (jsonObj.opt("message") instanceof String) {
                    return gson.fromJson(jsonObj.toString(), new TypeToken<BaseEntity<String>>() {
                    }.getType());
                } else if (str.contains("success") && !jsonObj.getBoolean("success")) {
                    return gson.fromJson(jsonObj.toString(), new TypeToken<BaseEntity<String>>() {
                    }.getType());
                }
            }
            // Parse errors from the adapter are not caught here and reach the caller.
            return adapter.read(jsonReader);
        } catch (JSONException e) {
            LogUtils.e(e);
            throw new IOException(e);
        } finally {
            // Closes the body on every path, including the early returns.
            value.close();
        }
    }
}
