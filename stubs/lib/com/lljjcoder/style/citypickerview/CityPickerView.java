// Part of the citypicker replacement (com.lljjcoder, not served): a bottom dialog with province,
// city and district wheels over a small built-in table of places; confirm reports the chosen
// three, cancel reports the cancel.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityPickerView {
    /** province:city=district,district;city=...|province:... */
    private static final String PLACES =
            "四川省:成都市=锦江区,青羊区,金牛区,武侯区,成华区,龙泉驿区,双流区;绵阳市=涪城区,游仙区,安州区;"
                    + "德阳市=旌阳区,罗江区,广汉市;乐山市=市中区,沙湾区,五通桥区|"
                    + "北京市:北京市=东城区,西城区,朝阳区,海淀区,丰台区,石景山区|"
                    + "上海市:上海市=黄浦区,徐汇区,长宁区,静安区,浦东新区|"
                    + "重庆市:重庆市=渝中区,江北区,南岸区,沙坪坝区,九龙坡区|"
                    + "广东省:广州市=越秀区,荔湾区,海珠区,天河区,白云区;深圳市=福田区,罗湖区,南山区,宝安区|"
                    + "浙江省:杭州市=上城区,拱墅区,西湖区,滨江区;宁波市=海曙区,江北区,鄞州区|"
                    + "江苏省:南京市=玄武区,秦淮区,建邺区,鼓楼区;苏州市=姑苏区,虎丘区,吴中区|"
                    + "云南省:昆明市=五华区,盘龙区,官渡区,西山区|"
                    + "贵州省:贵阳市=南明区,云岩区,花溪区,乌当区";

    private static final CityPickerView INSTANCE = new CityPickerView();

    private final Map<String, Map<String, List<String>>> places = new LinkedHashMap<>();
    private CityConfig config = new CityConfig();
    private OnCityItemClickListener listener;

    public static CityPickerView getInstance() {
        return INSTANCE;
    }

    /** Reads the table of places. */
    public void init(Context context) {
        if (!places.isEmpty()) {
            return;
        }
        for (String province : PLACES.split("\\|")) {
            String[] nameAndCities = province.split(":");
            Map<String, List<String>> cities = new LinkedHashMap<>();
            for (String city : nameAndCities[1].split(";")) {
                String[] nameAndDistricts = city.split("=");
                List<String> districts = new ArrayList<>();
                for (String district : nameAndDistricts[1].split(",")) {
                    districts.add(district);
                }
                cities.put(nameAndDistricts[0], districts);
            }
            places.put(nameAndCities[0], cities);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker(Context context) {
        init(context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(context, config.cancelText, config.cancelTextColor, config.cancelTextSize);
        TextView title = text(context, config.title, config.titleTextColor, config.titleTextSize);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(context, config.confirmText, config.confirmTextColor, config.confirmTextSize);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        final WheelView provinceWheel = wheel(context, wheels);
        final WheelView cityWheel = wheel(context, wheels);
        final WheelView districtWheel = wheel(context, wheels);
        root.addView(wheels);

        final List<String> provinces = new ArrayList<>(places.keySet());
        final List<String> cities = new ArrayList<>();
        final List<String> districts = new ArrayList<>();
        provinceWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                cities.clear();
                cities.addAll(places.get(item).keySet());
                cityWheel.setWheelData(new ArrayList<>(cities));
            }
        });
        cityWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                String province = provinces.get(provinceWheel.getCurrentPosition());
                districts.clear();
                districts.addAll(places.get(province).get(item));
                districtWheel.setWheelData(new ArrayList<>(districts));
            }
        });
        provinceWheel.setWheelData(provinces);
        provinceWheel.setSelection(Math.max(0, provinces.indexOf(config.province)));
        cityWheel.setSelection(Math.max(0, cities.indexOf(config.city)));
        districtWheel.setSelection(Math.max(0, districts.indexOf(config.district)));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // These beans carry only a name, while the library's beans also carry a place
                    // code.
                    listener.onSelected(
                            new ProvinceBean(provinces.get(provinceWheel.getCurrentPosition())),
                            new CityBean(cities.get(cityWheel.getCurrentPosition())),
                            new DistrictBean(districts.get(districtWheel.getCurrentPosition())));
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!config.showBackground) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        dialog.show();
    }

    private static TextView text(Context context, String text, String color, int sizeSp) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private WheelView wheel(Context context, LinearLayout parent) {
        WheelView wheel = new WheelView(context);
        wheel.setWheelSize(config.visibleItemsCount);
        wheel.setSkin(WheelView.Skin.Holo);
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(context);
        if (config.customItemLayout != 0) {
            adapter.setItemLayout(config.customItemLayout, config.customItemTextViewId);
        }
        wheel.setWheelAdapter(adapter);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }
}
