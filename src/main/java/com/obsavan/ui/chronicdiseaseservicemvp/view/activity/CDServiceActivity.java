/*
 * Shows one chronic disease service order passed in through the intent, lets the user pay for it
 * or renew it, and lists the hospitals and teams that provide it. initViews copies the
 * ServiceListEntity extra into fields and styles the header by order status. It then asks
 * ShareUrlPresenter for the service detail and draws a QR code for the user. The presenter answers
 * through showCDService, which splits the returned teams into a hospital section and a team
 * section and groups each by hospital id. Clicks reuse the fields set in initViews to choose
 * between renewal, payment and the notes screen.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.chronicdiseaseservicemvp.adapter.DoctorSelectAdapter;
import com.obsavan.ui.chronicdiseaseservicemvp.adapter.HospitalAdapter;
import com.obsavan.ui.chronicdiseaseservicemvp.presenter.ShareUrlPresenter;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.CDServiceEntity;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServiceListEntity;
import com.obsavan.ui.chronicdiseaseservicemvp.view.callback.CDServiceView;
import com.obsavan.ui.familydoctor.entity.FDSignParam;
import com.obsavan.widget.RecycleViewDivider;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.LogUtils;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.utils.LocationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.chronic_disease_service_activity)
public class CDServiceActivity extends BaseActivity implements CDServiceView {
    @ViewById
    TextView titleView;
    @ViewById
    TextView subtitleView;
    @ViewById
    TextView actionButton;
    @ViewById
    TextView detailView;
    @ViewById
    TextView nameView;
    @ViewById
    TextView dateView;
    @ViewById
    TextView statusView;
    @ViewById
    RecycleViewScroll hospitalList;
    @ViewById
    RecycleViewScroll teamList;
    @ViewById
    RecycleViewScroll doctorList;
    @ViewById
    TextView teamTitle;
    @ViewById
    TextView hospitalTitle;
    @ViewById
    RelativeLayout topLayout;
    @ViewById
    LinearLayout actionsLayout;
    @ViewById
    LinearLayout footerLayout;
    @ViewById
    ImageView shareIcon;
    @ViewById
    ImageView qrCodeImage;
    @ViewById
    LinearLayout doctorPanel;
    @ViewById
    LinearLayout statusBackground;
    @ViewById
    View backView;

    /**
     * Created in initViews with this activity as its view, so the service detail reply comes back
     * through showCDService.
     */
    private ShareUrlPresenter presenter;
    private String serviceName;
    private String serviceId;
    private String teamId;
    private double totalPrice;
    private double originalPrice;
    private String orderNo;
    /**
     * Order status copied from the service extra; 1, 2 and 4 each get their own header handling,
     * and onClick branches on the same values.
     */
    private int orderStatus;
    private String dateRange;
    private ServiceListEntity service;
    /**
     * Read once in initViews and handed to both HospitalAdapter instances built in showCDService.
     */
    private Location location;
    private String signDocId;

    @AfterViews
    void initViews() {
        setStatusBarPadding(backView);
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setImageResource(R.mipmap.icon_fx_w);
        location = LocationUtils.getInstance(context).showLocation();
        // The SERVICE_DETAIL extra must be present, because every field below is read from it
        // without a null check.
        service = (ServiceListEntity) getIntent().getSerializableExtra("SERVICE_DETAIL");
        serviceName = service.getServiceName();
        serviceId = service.getServiceId();
        teamId = service.getTeamId();
        signDocId = service.getSignDocId();
        orderNo = service.getOrderNo();
        orderStatus = service.getOrderStatus();
        totalPrice = service.getTotalPrice();
        originalPrice = service.getServiceOrginalPrice();
        // Only statuses 1, 2 and 4 are handled; any other value leaves the status background,
        // date, status text and button as the layout defines them.
        switch (orderStatus) {
            case 1:
                statusBackground.setBackgroundResource(R.mipmap.bg_d);
                actionButton.setVisibility(View.VISIBLE);
                dateView.setText(getString(R.string.tv_do_not_start));
                actionButton.setText(getString(R.string.go_pay));
                statusView.setText(getString(R.string.not_pay));
                break;
            case 2:
                statusBackground.setBackgroundResource(R.mipmap.bg_n);
                actionButton.setText(getString(R.string.continue_pay));
                statusView.setText(getString(R.string.continue_pay));
                // The date range is the begin and end times, each formatted by DateUtils.getDotTim
                // and joined by tab-dash-tab.
                dateRange = DateUtils.getDotTim(service.getBeginTime()) + "\t-\t" + DateUtils.getDotTim(service.getEndTime());
                dateView.setText(dateRange);
                // Replaces the status text set a few lines above with the remaining days, filled
                // into the service_days string and rendered as HTML.
                statusView.setText(Html.fromHtml(String.format(getString(R.string.service_days), service.getLeftDays() + "")));
                actionButton.setVisibility(View.VISIBLE);
                // The 365 day boundary matches onClick, where renewal only starts with 365 or
                // fewer days left; e.g. 200 days gets the active style and opens renewal, while
                // 400 days gets the dimmed style and a toast.
                if (service.getLeftDays() <= 365) {
                    actionButton.setTextColor(context.getResources().getColor(R.color.tv_bg_white_s1));
                    actionButton.setBackgroundResource(R.drawable.tv_yellow_text_big_null_v3);
                } else if (service.getLeftDays() > 365) {
                    actionButton.setTextColor(context.getResources().getColor(R.color.tv_bg_white_70));
                    actionButton.setBackgroundResource(R.drawable.tv_70);
                }
                break;
            case 4:
                statusBackground.setBackgroundResource(R.mipmap.bg_d);
                actionButton.setVisibility(View.VISIBLE);
                // Status 4 takes its range from getBeginDate and getEndDate rather than the time
                // getters used for status 2.
                dateRange = DateUtils.getDotTim(service.getBeginDate()) + "\t-\t" + DateUtils.getDotTim(service.getEndDate());
                dateView.setText(dateRange);
                actionButton.setText(getString(R.string.continue_pay));
                statusView.setText(getString(R.string.over));
                break;
        }

        // userInfo must be loaded before showQrCode runs, since buildQrUrl reads its userId.
        userInfo = SPUtils.getUserInfo(context);
        presenter = new ShareUrlPresenter(context, this);
        // The service detail request uses serviceId and teamId, so it must come after they are read
        // above.
        presenter.loadServiceDetail(buildParams());
        // With no service name, only the title falls back to the medicare_service string and
        // nameView keeps its layout text.
        if (serviceName != null && !TextUtils.isEmpty(serviceName)) {
            titleView.setText(serviceName);
            nameView.setText(serviceName);
        } else {
            titleView.setText(getString(R.string.medicare_service));
        }

        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zhushi));
        teamList.setLayoutManager(new LinearLayoutManager(context));
        teamList.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 30, getResources().getColor(R.color.tv_bg_gray_s2)));
        hospitalList.setLayoutManager(new LinearLayoutManager(context));
        hospitalList.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 30, getResources().getColor(R.color.tv_bg_gray_s2)));
        doctorList.setLayoutManager(new LinearLayoutManager(context));
        // Runs last, after userInfo has been loaded.
        showQrCode();
    }

    /**
     * Null ids fall back to "1"; e.g. a service with id "12" and no team id sends {serviceId=12,
     * teamId=1}.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceId", serviceId == null ? "1" : serviceId);
        params.put("teamId", teamId == null ? "1" : teamId);
        LogUtils.e("servicedetail------------" + params);
        return params;
    }

    /**
     * Encodes the user's QR url at 400 by 400 pixels and draws the app logo over its centre before
     * showing it.
     */
    private void showQrCode() {
        String url = buildQrUrl();
        Bitmap qrCode = createQrBitmap(url, 400, 400);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        Bitmap qrCodeLogo = overlayLogo(qrCode, logo);
        qrCodeImage.setImageBitmap(qrCodeLogo);
    }

    @Click(R.id.ll_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    @Click({R.id.tv_cancle, R.id.ll_right, R.id.tv_renew})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_right:
                intentBundle = new Bundle();
                intentBundle.putSerializable("INTENT_NEED_BUTTON", false);
                Navigator.toServiceNotes(context, intentBundle);
                break;
            case R.id.tv_renew:
                // Statuses 2 and 4 go to the sign order screen as a renewal, carrying the order
                // number and a sign parameter rebuilt from the service; status 1 goes to payment
                // instead.
                if (orderStatus == 2 || orderStatus == 4) {
                    if (service.getLeftDays() <= 365) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("INTENT_FD_PARAM", toSignParam(service));
                        bundle.putSerializable("INTENT_ORDER_TYPE", "type_renewal");
                        bundle.putSerializable("INTENT_ORDER_NO", orderNo);
                        Navigator.toSignOrder(context, bundle);
                    } else if (service.getLeftDays() > 365) {
                        // Over 365 days left, renewal is refused with a toast and nothing is
                        // opened.
                        toast.shortToast(R.string.tv_renew_just_be_one_year);
                    }

                } else if (orderStatus == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TYPE_FROM", "form_family_doctor");
                    bundle.putSerializable("orderNo", orderNo);
                    // Both prices are passed as the doubles read from the service extra in
                    // initViews.
                    bundle.putSerializable("totalPrice", totalPrice);
                    bundle.putSerializable("serviceOrginalPrice", originalPrice);
                    bundle.putSerializable("serviceName", serviceName);
                    Navigator.toPayOrder(context, bundle);
                }

                break;
            case R.id.tv_cancle:
                // Has the same effect as hideDoctors.
                doctorPanel.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Encodes content as a UTF-8 QR code of the given size and copies the module matrix into a
     * pixel array, set modules black (0) and clear ones white (0xffffffff); it returns null when
     * zxing throws WriterException.
     */
    private Bitmap createQrBitmap(String content, int width, int height) {
        QRCodeWriter qRCodeWriter = new QRCodeWriter();
        Map hints = new HashMap<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        Bitmap bitmap = null;
        try {
            BitMatrix bitMatrix = qRCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row, so for width 400 the module at x=3, y=2
                        // lands at index 2*400+3 = 803.
                        pixels[y * width + x] = 0;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // RGB_565 has no alpha channel, which is enough for pure black and white pixels.
            bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //overlayLogo就是为二维码增加logo的方法
    private Bitmap overlayLogo(Bitmap bgBitmap, Bitmap logoBitmap) {
        // Draws the QR code into a new ARGB_8888 bitmap of the same size, then scales the canvas
        // about its centre so that the logo, drawn centred at full size, ends up no larger than a
        // fifth of the code's width and height.
        int bgWidth = bgBitmap.getWidth();
        int bgHeight = bgBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        Bitmap bmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        // The save before scaling and the restore after drawing keep the scale limited to the
        // logo.
        canvas.save(Canvas.ALL_SAVE_FLAG);
        float sx = 1;
        // sx doubles until the logo fits in a fifth of the background, with the fifth taken by
        // integer division; a 300 by 300 logo on the 400 by 400 code fails at 300 > 80 and 150 >
        // 80, then fits at 75, so sx ends at 4 and the scale becomes 0.25.
        while ((logoWidth / sx > bgWidth / 5) || (logoHeight / sx > bgHeight / 5)) {
            sx *= 2;
        }
        sx = 1 / sx;
        // Scaling about the centre keeps a centred drawing centred, so the logo position below
        // needs no correction for the scale.
        canvas.scale(sx, sx, bgWidth / 2, bgHeight / 2);
        canvas.drawBitmap(logoBitmap, (bgWidth - logoWidth) / 2, (bgHeight - logoHeight) / 2, null);
        canvas.restore();
        return bmp;
    }


    private String buildQrUrl() {
        // The user id and "type_user" fill the %1$s and %2$s placeholders after the template has
        // gone through ApiConstants.getRequestUrl.
        return String.format(ApiConstants.getRequestUrl("qrcode?server=appointment&userId=%1$s&userType=%2$s"),
                userInfo.userId, "type_user");
    }

    /**
     * Fills the doctor panel with a new DoctorSelectAdapter for the given team and shows the
     * panel; hideDoctors and the cancel click hide it again.
     */
    public void showDoctors(List<CDServiceEntity.TeamList.Doctor> doctorList,
                            boolean showSubTitle, CDServiceEntity.TeamList team) {
        DoctorSelectAdapter adapter = new DoctorSelectAdapter(context, doctorList,
                false, showSubTitle, team);
        this.doctorList.setAdapter(adapter);
        doctorPanel.setVisibility(View.VISIBLE);
    }

    public void hideDoctors() {
        doctorPanel.setVisibility(View.GONE);
    }

    @Override
    public void showCDService(BaseObjEntityV2<CDServiceEntity> result) {
        // The reply's message and its team list are used without null checks.
        List<CDServiceEntity.TeamList> teamList = result.getMessage().getTeamList();
        // These locals shadow the hospitalList and teamList fields, so the views are reached
        // through this.
        List<CDServiceEntity.TeamList> hospitalList = new ArrayList<>();
        List<CDServiceEntity.TeamList> teamsList = new ArrayList<>();
        for (CDServiceEntity.TeamList team : teamList) {
            // Entries whose grade type is "type_hosp" go to the hospital section; every other
            // entry, including one with a null grade type, goes to the team section.
            if ("type_hosp".equals(team.getGradeType())) {
                hospitalList.add(team);
            } else {
                teamsList.add(team);
            }
        }
        List<CDServiceEntity.TeamList> newHospitalList = new ArrayList<>();
        List<CDServiceEntity.TeamList> newTeamList = new ArrayList<>();
        if (hospitalList.size() > 0) {
            newHospitalList = groupByHospital(hospitalList);
        }
        // Grouping can return an empty list even for non-empty input, because entries without a
        // hospital id are dropped; an empty result hides both the section title and its list.
        if (newHospitalList.size() > 0) {
            this.hospitalList.setVisibility(View.VISIBLE);
            HospitalAdapter adapter = new HospitalAdapter(context, newHospitalList, false, location);
            this.hospitalList.setAdapter(adapter);
        } else {
            hospitalTitle.setVisibility(View.GONE);
            this.hospitalList.setVisibility(View.GONE);
        }
        if (teamsList.size() > 0) {
            newTeamList = groupByHospital(teamsList);
        }
        if (newTeamList.size() > 0) {
            this.teamList.setVisibility(View.VISIBLE);
            HospitalAdapter adapter = new HospitalAdapter(context, newTeamList, false, location);
            this.teamList.setAdapter(adapter);
        } else {
            teamTitle.setVisibility(View.GONE);
            this.teamList.setVisibility(View.GONE);
        }

    }

    /**
     * Merges entries that share a hospital id into one entry per hospital, with one Doctor for
     * each merged entry; the hospital fields and logo come from the first entry of each group.
     * Entries with an empty or null hospital id are skipped, and output order follows HashMap
     * iteration rather than input order. E.g. ids A, B, A give two entries, A with two doctors and
     * B with one.
     */
    public List<CDServiceEntity.TeamList> groupByHospital(List<CDServiceEntity.TeamList> list) {
        List<CDServiceEntity.TeamList> teamLists = new ArrayList<>();
        Map<String, List<CDServiceEntity.TeamList>> map = new HashMap<>();
        for (CDServiceEntity.TeamList team : list) {
            if (TextUtils.isEmpty(team.getHospitalId())) {
                continue;
            }
            if (map.containsKey(team.getHospitalId())) {
                List<CDServiceEntity.TeamList> teams = map.get(team.getHospitalId());
                teams.add(team);
            } else {
                List<CDServiceEntity.TeamList> teams = new ArrayList<>();
                teams.add(team);
                map.put(team.getHospitalId(), teams);
            }
        }

        for (String hospId : map.keySet()) {
            List<CDServiceEntity.TeamList> teams = map.get(hospId);
            if (teams.size() > 0) {
                String address = teams.get(0).getAddress();
                String hospName = teams.get(0).getHospName();
                String hospitalId = teams.get(0).getHospitalId();
                String hospType = teams.get(0).getHospType();
                double latitude = teams.get(0).getLatitude();
                double longitude = teams.get(0).getLongitude();
                // One Doctor is built from each team entry's per-person fields, so the list is
                // sized to the group.
                List<CDServiceEntity.TeamList.Doctor> doctors = new ArrayList<>(teams.size());
                for (CDServiceEntity.TeamList team : teams) {
                    doctors.add(new CDServiceEntity.TeamList.Doctor(team.getUserId(),
                            team.getSection(), team.getRealName(), team.getJobTitle(),
                            team.getLineType(), team.getHeadImgUrl()));
                }
                teamLists.add(new CDServiceEntity.TeamList(hospType, hospitalId, address,
                        hospName, doctors, latitude, longitude, teams.get(0).getLogoUrl()));
            }
        }
        return teamLists;
    }

    private FDSignParam toSignParam(ServiceListEntity entity) {
        // SelectDoc and SignUser are inner classes, so each needs an enclosing FDSignParam; the
        // instances created here are separate from signParam below, which receives both through
        // its setters.
        FDSignParam.SelectDoc selectDoc = (new FDSignParam()).new SelectDoc();
        FDSignParam.SignUser signUser = (new FDSignParam()).new SignUser();
        //特诊人姓名
        signUser.setUserName(entity.getUserName());
        //特诊人住址
        signUser.setFamilyAddress(entity.getAddress());
        //特诊人号码
        signUser.setUserLinkphone(entity.getUserAccount());
        //身份证号
        signUser.setUserIdcard(entity.getIdCard());
        signUser.setUserClassify(entity.getType());
        //特诊人ID
        signUser.setUserId(entity.getUserId());
        //医生Id
        selectDoc.setDocId(entity.getSignDocId());
        //已选医院ID
        selectDoc.setHospitalId(entity.getHospitalId());
        //选中医生名字
        selectDoc.setSignDoctorName(entity.getSignDocName());
        //已选团队名字
        selectDoc.setTeamName(entity.getTeamName());
        //已选团队ID
        selectDoc.setFamilyDoctorTeamId(entity.getTeamId());
        //服务ID
        selectDoc.setServiceId(entity.getServiceId());
        //服务名称
        selectDoc.setServiceName(entity.getServiceName());
        //特诊人信息
        FDSignParam signParam = new FDSignParam();
        signParam.setSignUser(signUser);
        //已选医生信息
        signParam.setSelectDoc(selectDoc);

        // Sent as the INTENT_FD_PARAM extra when a renewal opens the sign order screen.
        return signParam;
    }
}
