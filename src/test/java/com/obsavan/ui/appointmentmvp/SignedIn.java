package com.obsavan.ui.appointmentmvp;

import com.rentaria.util.sp.SPUtils;

import org.robolectric.RuntimeEnvironment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Helpers for the registration tests: laid-out list rows, orders placed with the token the login stored. */
public final class SignedIn {
    private SignedIn() {
    }


    /** The row at index of a bound list, laid out as on a phone screen. */
    public static View row(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(index);
    }

    /**
     * The demo user's order of orderType with the given doctor and date, placed with the backend
     * stand-in (system/order/save) as the booking screens place it; returns the order as the server answers it.
     */
    public static com.google.gson.JsonObject placeOrder(String orderType, String docId, String date, String... more) throws Exception {
        StringBuilder query = new StringBuilder("orderType=" + orderType + "&docId=" + docId + "&date=" + date
                + "&amOrPm=1&executeUserId=u1001&submitOrderUserId=u1001&executeUserName="
                + URLEncoder.encode("张明", "UTF-8"));
        for (int i = 0; i + 1 < more.length; i += 2) {
            query.append('&').append(more[i]).append('=').append(URLEncoder.encode(more[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://127.0.0.1:18080/order/system/order/save?" + query).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("access-token", token());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return com.google.gson.JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("message");
        }
    }

    /** The access token that the login stored for the app's requests. */
    public static String token() {
        return SPUtils.getDatas(RuntimeEnvironment.getApplication(), "other_file", 0, "Access-token");
    }
}
