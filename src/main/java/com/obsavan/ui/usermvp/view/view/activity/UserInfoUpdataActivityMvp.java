/*
 * Shows a single profile-field editor, such as real name, ID card, address, emergency contact,
 * medical history or avatar, and saves that one field through the presenter. The "type" extra
 * picks which editor initViews shows and which branch the save handler takes. The handler fills up
 * to three key/value slots, and buildParams turns them into the update request. When the update
 * succeeds, showUserInfo copies the edited field into the cached user, writes it to shared
 * preferences, tells other screens to refresh, and then either shows a reward dialog or finishes.
 * The avatar and location features add their own paths: album → crop → upload → update, and
 * permission → last known location → reverse geocoding into the address fields.
 */
package com.obsavan.ui.usermvp.view.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.homemvp.view.fragment.HealthDataFragment;
import com.obsavan.ui.homemvp.view.fragment.MyAccountFragment;
import com.obsavan.ui.usermvp.presenter.UserInfoPresenter;
import com.obsavan.ui.usermvp.entity.UserInfo;
import com.obsavan.ui.usermvp.entity.UserInfoEvent;
import com.obsavan.ui.usermvp.view.view.interfaces.UserInfoView;
import com.obsavan.widget.EdittextUtil;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.rentaria.fileuploaddownload.listener.ImageFileUploadCompleteListener;
import com.rentaria.fileuploaddownload.listener.ProgressListener;
import com.rentaria.fileuploaddownload.upload.Upload;
import com.rentaria.rxbus.RxBus;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.widget.ToastDialogV2;
import com.rentaria.widget.progress.ProgressDialog;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.utils.AlbumContentUtil;
import com.utils.IdcardValidator;
import com.utils.ImageManager;
import com.utils.LengthFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import uk.co.senab.photoview.PhotoView;

/**
 * The layout holds every editor variant at once. initViews hides the ones the current page type
 * does not use, so the handlers below must touch only the views of the active variant.
 */
@EActivity(R.layout.user_updata_activity_mvp)
public class UserInfoUpdataActivityMvp extends BaseActivity implements UserInfoView {

    /**
     * Root of the screen, passed to setStatusBarPadding so the content clears the status bar.
     */
    @ViewById
    View rootView;
    /**
     * inputLayout is the single-line editor for name and ID card, historyLayout is the free-text
     * editor for allergy, surgery and menstruation, and addressLayout is the two-field editor for
     * address and emergency contact. Each page type shows at most one of them, and the avatar page
     * shows none.
     */
    @ViewById
    RelativeLayout inputLayout;
    @ViewById
    RelativeLayout historyLayout;

    @ViewById
    LinearLayout addressLayout;


    /**
     * Toolbar text actions. They are hidden on the avatar page, where saving happens through the
     * upload result rather than the save button.
     */
    @ViewById
    TextView leftActionText;
    @ViewById
    TextView titleText;


    /**
     * Row labels of the two-field editor, retitled in initViews for the address page and the
     * emergency contact page.
     */
    @ViewById
    TextView firstLabel;
    @ViewById
    TextView secondLabel;

    /**
     * Area text on the address page, filled by the city picker or by reverse geocoding and sent as
     * the "area" value on save.
     */
    @ViewById
    TextView areaText;

    @ViewById
    TextView rightActionText;

    /**
     * mainInput holds the name or the ID number. historyInput holds the medical-history text. On
     * the contact page nameInput holds the contact name and detailInput the phone, and on the
     * address page detailInput holds the street detail.
     */
    @ViewById
    EditText mainInput, historyInput, nameInput, detailInput;

    /**
     * Avatar preview. It shows the current image on open and the cropped local file while the
     * upload runs.
     */
    @ViewById
    PhotoView avatarView;

    /**
     * Each clear button empties its paired input. The AfterTextChange handlers toggle its
     * visibility by whether that input has text.
     */
    @ViewById
    ImageView clearMainButton, locateButton, clearNameButton, clearDetailButton, avatarBorder, changeAvatarButton;

    /**
     * 当前关键字
     */
    private String keyOne,keyTwo,keyThree;
    /**
     * 当前值
     */
    private Object valueOne,valueTwo,valueThree;
    /**
     * Starts as the "headurl" extra and is replaced by the first URL an upload returns.
     * showUserInfo writes it into the cached user on the avatar page.
     */
    private String headImageUrl;
    private String croppedImagePath;
    /**
     * birthday and sex are set only on the ID card page, from extras. If either is empty,
     * verifyIdCard skips the consistency check.
     */
    private String birthday;
    private String sex;
    /**
     * Shows upload progress for the avatar. It is created once in initViews and shown before each
     * upload starts.
     */
    private ProgressDialog progressDialog;
    /**
     * Location state is filled by requestLocation. latitude and longitude are set only after a
     * last known location was found.
     */
    private LocationManager locationManager;
    private String locationProvider;
    private Location lastLocation;
    private double latitude;
    private double longitude;

    /**
     * presenter
     */
    private UserInfoPresenter presenter;

    /**
     * 页面的类型，通过Intent传递,分别为姓名，身份证验证->first，地址，关系人->second,过敏，手术，月经->history
     */
    private String pageType;

    /**
     * 第一个键值对，比如姓名的value
     */
    private String firstValue;

    /**
     * 第二个键值对，比如详细地址
     */
    private String secondValue;

    /**
     * 地址的id,默认0
     */
    private int areaId = 0;
    /**
     * 身份证与已有的性别、生日不一致时弹出的提示dialog
     */
    private ToastDialogV2 warmDialog = null;

    /**
     * 恭喜完善资料获得钻石数量
     */
    private ToastDialogV2 congratsDialog = null;


    /**
     * 为false时不再弹出完善资料的恭喜dialog
     */
    private boolean shouldFinishOnComplete = true;

    // View Creation Phase -------------------------------------------------------------------------

    @AfterViews
    void initViews() {
        // Must run before content layout is relied on, because rootView is padded for the status
        // bar here.
        setStatusBarPadding(rootView);

        // The presenter gets this view, so a successful update comes back through showUserInfo.
        presenter = new UserInfoPresenter(this);

        progressDialog = new ProgressDialog(context);

        // Cached profile. buildParams reads userId from it, the contact check reads account, and
        // showUserInfo edits and persists it.
        userInfo = SPUtils.getUserInfo(context);
        // The "type" extra is required, since switching on a null String throws a
        // NullPointerException. An unknown value matches no case and leaves the layout's default
        // visibility.
        pageType = getIntent().getStringExtra("type");

        // Prefill values for the editor. Each case below decides which input receives them.
        firstValue = getIntent().getStringExtra("FIRST_VAULE");
        secondValue = getIntent().getStringExtra("SECOND_VAULE");

        switch (pageType) {
            case "type_head":
                inputLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                changeAvatarButton.setVisibility(View.VISIBLE);
                avatarBorder.setVisibility(View.VISIBLE);

                leftActionText.setVisibility(View.GONE);
                rightActionText.setVisibility(View.GONE);

                titleText.setText(R.string.tv_headimg);

                headImageUrl = getIntent().getStringExtra("headurl");
                // Loads the current avatar from the static-resource URL, falling back to the
                // default user image.
                ImageManager.loadImageDetail(context, ApiConstants.getStaticResourceUrl(headImageUrl), avatarView, R.mipmap.default_user_man);
                break;
            case "neme_type":
                inputLayout.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);

                changeAvatarButton.setVisibility(View.GONE);
                avatarBorder.setVisibility(View.GONE);


                leftActionText.setVisibility(View.VISIBLE);
                rightActionText.setVisibility(View.VISIBLE);
                titleText.setText(R.string.tv_real_name_info);
                mainInput.setHint(R.string.tv_please_input_realname);
                mainInput.setText(firstValue);
                // Hides the clear button after prefilling, so it first appears only once the user
                // edits the field.
                clearMainButton.setVisibility(View.GONE);

                EdittextUtil.setEditTextInhibitInputSpeChat(mainInput);
                // setFilters replaces the whole filter array, so this custom LengthFilter is the
                // only filter left on mainInput. It caps input at 10 characters and uses the given
                // message text.
                mainInput.setFilters(new InputFilter[]{new LengthFilter(10, context, getString(R.string.yon_can_most_input_10_words))});
                break;

            case "type_card":
                birthday = getIntent().getStringExtra("birthday");
                sex = getIntent().getStringExtra("sex");
                inputLayout.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                clearMainButton.setVisibility(View.GONE);


                changeAvatarButton.setVisibility(View.GONE);
                avatarBorder.setVisibility(View.GONE);

                leftActionText.setVisibility(View.VISIBLE);
                rightActionText.setVisibility(View.VISIBLE);

                titleText.setText(R.string.tv_id_card_number);
                mainInput.setHint(R.string.tv_please_input_id_card_num);
                mainInput.setText(firstValue);

                // Caps input at 18 characters, the length of the longer ID format that
                // verifyIdCard parses.
                mainInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                break;

            case "type_adress":
                inputLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);

                changeAvatarButton.setVisibility(View.GONE);
                avatarBorder.setVisibility(View.GONE);


                leftActionText.setVisibility(View.VISIBLE);
                rightActionText.setVisibility(View.VISIBLE);

                titleText.setText(R.string.tv_address);
                firstLabel.setText(R.string.tv_area_info);
                secondLabel.setText(R.string.tv_address_detail);

                areaText.setVisibility(View.VISIBLE);
                nameInput.setVisibility(View.GONE);
                clearNameButton.setVisibility(View.GONE);
                clearDetailButton.setVisibility(View.GONE);
                locateButton.setVisibility(View.VISIBLE);

                // Clears the area hint, so an empty area shows nothing until the picker or
                // locating fills it.
                areaText.setHint("");
                detailInput.setHint(R.string.tv_street_detail);
                // firstValue goes to the area text and secondValue to the street detail. The save
                // handler sends them back as "area" and "address".
                areaText.setText(firstValue);
                detailInput.setText(secondValue);
                break;

            case "type_relative":
                inputLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);

                changeAvatarButton.setVisibility(View.GONE);
                avatarBorder.setVisibility(View.GONE);

                leftActionText.setVisibility(View.VISIBLE);
                rightActionText.setVisibility(View.VISIBLE);

                titleText.setText(R.string.tv_emergency_relative);
                firstLabel.setText(R.string.tv_emergency_contact_name);
                secondLabel.setText(R.string.tv_emergency_contact_phone);

                areaText.setVisibility(View.GONE);

                nameInput.setVisibility(View.VISIBLE);
                clearNameButton.setVisibility(View.GONE);
                clearDetailButton.setVisibility(View.GONE);
                locateButton.setVisibility(View.GONE);

                nameInput.setHint(R.string.tv_please_ininput_emergency_name);
                detailInput.setHint(R.string.tv_please_input_emergency_phone);

                nameInput.setText(firstValue);
                detailInput.setText(secondValue);

                // The contact name gets the same 10-character limit as the real-name field. Phone
                // input is numeric with an 11-character cap, which matches the length check on
                // save.
                EdittextUtil.setEditTextInhibitInputSpeChat(nameInput);
                nameInput.setFilters(new InputFilter[]{new LengthFilter(10, context, getString(R.string.yon_can_most_input_10_words))});

                detailInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                detailInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

                break;

            case "type_allergy":
                inputLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);

                changeAvatarButton.setVisibility(View.GONE);
                avatarBorder.setVisibility(View.GONE);


                leftActionText.setVisibility(View.VISIBLE);
                rightActionText.setVisibility(View.VISIBLE);

                titleText.setText(R.string.tv_allergy);

                historyInput.setHint(R.string.tv_please_input_allergy);
                // The allergy and surgery pages prefill historyInput with firstValue. The
                // menstruation page below leaves it empty.
                historyInput.setText(firstValue);
                break;

            case "type_surgery":
                inputLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);

                changeAvatarButton.setVisibility(View.GONE);
                avatarBorder.setVisibility(View.GONE);


                leftActionText.setVisibility(View.VISIBLE);
                rightActionText.setVisibility(View.VISIBLE);

                titleText.setText(R.string.tv_surgery);

                historyInput.setHint(R.string.tv_please_input_surgery);
                historyInput.setText(firstValue);

                break;

            case "type_menstruation":
                inputLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);

                changeAvatarButton.setVisibility(View.GONE);
                avatarBorder.setVisibility(View.GONE);

                leftActionText.setVisibility(View.VISIBLE);
                rightActionText.setVisibility(View.VISIBLE);

                titleText.setText(R.string.tv_menstruation);
                historyInput.setHint(R.string.tv_please_input_men);
                break;
        }
    }

    // User Input Phase ----------------------------------------------------------------------------

    @Click({R.id.iv_single, R.id.iv_dingwei, R.id.iv_double_1, R.id.iv_double_2})
    void onIconClick(View sender) {
        // Handles the small icons inside the editors: the three clear buttons and the locate
        // button of the address page.
        switch (sender.getId()) {
            case R.id.iv_single:
                mainInput.setText("");
                clearMainButton.setVisibility(View.GONE);
                break;
            case R.id.iv_dingwei:
                // Locating starts only after the location permission is granted. Denial shows the
                // same failure toast as a failed lookup.
                TedPermissionUtils.checkLocation(context, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        requestLocation();
                    }
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        toast.shortToast(R.string.tv_get_your_address_fail);
                    }
                });
                break;
            case R.id.iv_double_1:
                nameInput.setText("");
                clearNameButton.setVisibility(View.GONE);
                break;
            case R.id.iv_double_2:
                detailInput.setText("");
                clearDetailButton.setVisibility(View.GONE);
                break;
        }
    }

    @Click({R.id.iv_back, R.id.iv_change, R.id.tv_save, R.id.tv_cancle})
    void onToolbarClick(View sender) {
        // Back and cancel close the screen without saving. The avatar icon opens the album, and
        // save validates and sends the active page's field.
        switch (sender.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancle:
                appManager.finishActivity(this);
                break;

            case R.id.iv_change:
                TedPermissionUtils.checkAlbums(context, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The album result is handled in onActivityResult, which crops the first
                        // selected photo before any upload.
                        AlbumContentUtil.openAlbum(UserInfoUpdataActivityMvp.this, 1);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                });
                break;

            case R.id.tv_save:
                // All six slots are cleared before each save. Otherwise values left by an earlier
                // attempt, such as gender and birthday from a confirmed ID dialog, would be sent
                // again with an unrelated field.
                keyOne = "";
                keyTwo = "";
                keyThree = "";

                valueOne = "";
                valueTwo = "";
                valueThree = "";
                switch (pageType) {
                    case "neme_type":
                        // Whitespace-only names are rejected, but the untrimmed text is what gets
                        // sent.
                        if (TextUtils.isEmpty(mainInput.getText().toString().trim())) {
                            toast.shortToast(R.string.tv_please_input_real_name);
                            return;
                        }
                        keyOne = "realName";
                        valueOne = mainInput.getText().toString();
                        // Request type 1 is the profile update, so buildParams(1) adds userId and
                        // userType to the filled slots.
                        presenter.updateUserInfo(buildParams(1));
                        break;
                    case "type_card":
                        if (TextUtils.isEmpty(mainInput.getText().toString())) {
                            toast.shortToast(R.string.tv_please_input_id_card);
                            return;
                        }
                        // Only an 18-digit number that passes the validator reaches verifyIdCard.
                        // An invalid one shows a toast and nothing is sent.
                        if (!IdcardValidator.isValidate18Idcard(mainInput.getText().toString())) {
                            toast.shortToast(R.string.tv_please_input_right_id_card);
                        } else {
                            // 验证身份证是否可用
                            verifyIdCard(mainInput.getText().toString().trim());
                        }
                        break;
                    case "type_adress":
                        // The address needs both an area and a street detail. Either missing stops
                        // the save with its own toast.
                        if (TextUtils.isEmpty(areaText.getText().toString())) {
                            toast.shortToast(R.string.tv_please_choice_city);
                            return;
                        }
                        if (TextUtils.isEmpty(detailInput.getText().toString())) {
                            toast.shortToast(R.string.tv_please_input_address_detail);
                            return;
                        }

                        keyOne = "area";
                        valueOne = areaText.getText().toString();
                        keyTwo = "address";
                        valueTwo = detailInput.getText().toString();
                        presenter.updateUserInfo(buildParams(1));

                        break;
                    case "type_relative":
                        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                            toast.shortToast(R.string.tv_please_inout_guar_name);
                            return;
                        }
                        if (TextUtils.isEmpty(detailInput.getText().toString())) {
                            toast.shortToast(R.string.tv_please_input_guar_phone);
                            return;
                        }
                        // The trimmed phone must be exactly 11 characters. For example,
                        // "1380013800" (10 digits) is rejected here before any request is sent.
                        if (!TextUtils.isEmpty(detailInput.getText().toString()) && detailInput.getText().toString().trim().length() != 11){
                            toast.shortToast(R.string.tv_please_input_right_phonenumber);
                            return;
                        }
                        // The contact phone may not equal the user's own account, compared as
                        // exact strings.
                        if (detailInput.getText().toString().equals(userInfo.account)){
                            toast.shortToast(R.string.tv_the_number_can_not_be_youself);
                            return;
                        }

                        keyOne = "guardian";
                        valueOne = nameInput.getText().toString();
                        keyTwo = "guardianLinkphone";
                        valueTwo = detailInput.getText().toString();
                        presenter.updateUserInfo(buildParams(1));
                        break;
                    case "type_allergy":
                        if (TextUtils.isEmpty(historyInput.getText().toString().trim())) {
                            toast.shortToast(R.string.tv_please_input_allergyhistory);
                            return;
                        }

                        keyOne = "allergyHistory";
                        valueOne = historyInput.getText().toString();
                        presenter.updateUserInfo(buildParams(1));
                        break;
                    case "type_surgery":
                        if (TextUtils.isEmpty(historyInput.getText().toString().trim())) {
                            toast.shortToast(R.string.tv_please_input_surgeryhistory);
                            return;
                        }

                        keyOne = "surgeryHistory";
                        valueOne = historyInput.getText().toString();
                        presenter.updateUserInfo(buildParams(1));
                        break;
                    case "type_menstruation":
                        if (TextUtils.isEmpty(historyInput.getText().toString().trim())) {
                            toast.shortToast(R.string.tv_please_input_menstruhistory);
                            return;
                        }

                        keyOne = "menstrualHistory";
                        valueOne = historyInput.getText().toString();
                        presenter.updateUserInfo(buildParams(1));
                        break;
                }
                break;

        }
    }

    /**
     * 验证身份证号与已有的性别、生日是否一致，然后保存
     */
    private void verifyIdCard(String idCardNum) {
        // Derives sex and birth date from the ID number and compares them with the values passed
        // in. A match, or no stored value to compare, saves only idCard. A mismatch asks the user
        // whether to overwrite gender and birthday too. Other lengths leave both derived strings
        // empty.
        String idBirthday = "";
        String sexCode = "";
        if (idCardNum.length() == 15) {
            // 15-digit form: the last digit's parity picks the sex string (even → girl), and
            // digits 7–12 are a two-digit-year date prefixed with "19". For example, "900512"
            // becomes "1990-05-12".
            sexCode = Integer.valueOf(idCardNum.substring(14, 15)).intValue() % 2 == 0 ? getString(R.string.girl) : getString(R.string.boy);
            String birth = idCardNum.substring(6, 12);
            birth = "19" + birth.substring(0, 2) + "-" + birth.substring(2, 4) + "-" + birth.substring(4, 6);
            idBirthday = birth;
        } else if (idCardNum.length() == 18) {
            // 18-digit form: the 17th digit's parity picks the sex, and digits 7–14 are a full
            // date. For example, "19900512" becomes "1990-05-12", the same "yyyy-MM-dd" shape the
            // birthday extra is compared against.
            sexCode = Integer.valueOf(idCardNum.substring(16, 17)).intValue() % 2 == 0 ? getString(R.string.girl) : getString(R.string.boy);
            String birth = idCardNum.substring(6, 14);
            birth = birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8);
            idBirthday = birth;
        }

        // Saving goes ahead directly when either stored value is missing, or when both derived
        // values match the stored ones exactly as strings.
        if (TextUtils.isEmpty(sex) || TextUtils.isEmpty(birthday) || (sexCode.equals(sex) && birthday.equals(idBirthday))) {
            // 当前的身份证可用
            keyOne = "idCard";
            valueOne = mainInput.getText().toString();
            presenter.updateUserInfo(buildParams(1));
        } else {
            String sex_birthday = String.format(getString(R.string.sex_and_birthday), sexCode, idBirthday);
            // Copied into effectively final locals so the anonymous click listener below can read
            // them.
            String finalSexCode = sexCode;
            String finalBirthday = idBirthday;
            // The message embeds the derived sex and birthday, formatted through the
            // sex_and_birthday template and rendered as HTML.
            warmDialog = new ToastDialogV2.Builder()
                    .setContext(context)
                    .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                    .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                    .setTitle(getString(R.string.warm_prompt))
                    .setMessage_sp(Html.fromHtml(String.format(getString(R.string.your_idcard_is_not_same_with_your_sex_and_birthday), sex_birthday)))
                    .setSecondaryBtnText(getString(R.string.reinput))
                    .setMainBtnText(getString(R.string.sure_to_updata))
                    .setSecondaryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "Re-input" clears the ID field and sends nothing, so the user must
                            // type and save again.
                            mainInput.setText("");
                            warmDialog.dismiss();
                        }
                    })
                    .setMainClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming uses all three slots at once: idCard, gender and birthday
                            // taken from the ID number, all in a single update request.
                            keyOne = "idCard";
                            valueOne = mainInput.getText().toString();
                            keyTwo = "gender";
                            valueTwo = finalSexCode;
                            keyThree = "birthday";
                            valueThree = finalBirthday;

                            presenter.updateUserInfo(buildParams(1));
                            warmDialog.dismiss();
                        }
                    })
                    .create();
            // Guards against calling show on a dialog that is already displayed.
            if (!warmDialog.isShowing()) {
                warmDialog.show();
            }

        }
    }


    /**
     * Builds the request map. Request type 1 is a profile update: user id, user type, and the
     * three key/value slots filled by the save handler. Type 2 sends only areaId. Any other type
     * returns null.
     */
    public Map<String, Object> buildParams(int requestType) {
        // Type 1 carries the user id, a fixed user type and the three slots. Type 2 carries only
        // areaId. Any other value returns null, so callers must pass 1 or 2.
        Map<String, Object> params = new HashMap<>();
        switch (requestType) {
            case 1:
                params.put("userId", userInfo.userId);
                params.put("userType", "type_user");
                // Unused slots hold the empty-string key and value set by the save handler, and
                // are still put into the map.
                params.put(keyOne, valueOne);
                params.put(keyTwo, valueTwo);
                params.put(keyThree,valueThree);
                break;
            case 2:
                params.put("areaId", areaId);
                break;
            default:
                params = null;
                break;
        }
        return params;
    }

    /**
     * 弹出恭喜获得钻石的dialog
     */
    private void showCongratsDialog() {
        // Single-button dialog shown after a save that completed the profile task. Its message is
        // filled with userInfo.sendDiamond.
        congratsDialog = new ToastDialogV2.Builder()
                .setContext(context)
                .setBtnStatus(ToastDialogV2.TOAST_SINGLE_BTN)
                .setContainsTitle(ToastDialogV2.TOAST_NOT_CONTAIN_TITLE)
                .setMessage(String.format(getString(R.string.tv_congratulate_you_get_20_diamonds), "" + userInfo.sendDiamond))
                .setMainBtnText(context.getString(R.string.confirm))
                .setMainClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before finishing, so any later successful update on this
                        // instance finishes directly instead of showing this dialog again.
                        shouldFinishOnComplete = false;
                        appManager.finishActivity(UserInfoUpdataActivityMvp.this);
                        congratsDialog.dismiss();

                    }
                })
                .create();
        if (!congratsDialog.isShowing()) {
            congratsDialog.show();
        }
    }

    // User Presentation Phase ---------------------------------------------------------------------

    @Override
    public void showUserInfo(BaseObjEntityV2<UserInfo> entityV2) {
        // Success callback for an update. It mirrors into the cached user only the field that
        // belongs to this page type, reading the values straight from the inputs rather than from
        // the response.
        switch (pageType) {
            case "neme_type":
                userInfo.realName = mainInput.getText().toString();
                break;
            case "type_card":
                userInfo.idCard = mainInput.getText().toString();
                break;
            case "type_adress":
                // The address is stored as area text followed directly by the detail, with no
                // separator added beyond the tabs the city picker leaves.
                userInfo.address = areaText.getText().toString() + detailInput.getText().toString();
                break;
            case "type_relative":
                userInfo.guardian = nameInput.getText().toString();
                userInfo.guardianLinkphone = detailInput.getText().toString();
                break;
            case "type_allergy":
                userInfo.allergy = historyInput.getText().toString();
                break;
            case "type_surgery":
                userInfo.surgery = historyInput.getText().toString();
                break;
            case "type_menstruation":
                userInfo.menstruation = historyInput.getText().toString();
                break;
            case "type_head":
                // On the avatar page, headImageUrl already holds the URL returned by the upload.
                userInfo.headImageUrl = headImageUrl;
                break;
        }
        // Persists the whole cached user as JSON under "user_key" in the private "user_file"
        // preferences.
        Map<String, String> users = new HashMap<>();
        users.put("user_key", gson.toJson(userInfo));
        SPUtils.saveDatas(context, "user_file", Context.MODE_PRIVATE, users);
        // These static flags and the UserInfoEvent let the account and health screens pick up the
        // change when they next show.
        MyAccountFragment.needReload = true;
        HealthDataFragment.needReload = true;

        RxBus.getDefault().post(new UserInfoEvent());

        // Shows the reward dialog only when the response reports the profile task as complete
        // (getIsCompleteTask() == 1) and the dialog has not already closed this screen. Otherwise
        // the screen finishes at once.
        if (entityV2.getMessage() != null && entityV2.getMessage().getIsCompleteTask() == 1 && shouldFinishOnComplete) {
            showCongratsDialog();
        } else {
            appManager.finishActivity(this);
        }
    }

    @Click(R.id.tv_double)
    void onSelectCityClick() {
        // Tapping the area row opens the three-level province/city/district picker.
        showCityPicker();
    }

    @AfterTextChange(R.id.mainInput)
    void updateMainClearVisibility(Editable editable) {
        // The three text watchers work the same way: a clear button shows while its input is
        // non-empty and hides when it becomes empty.
        if (editable.toString().length() > 0) {
            clearMainButton.setVisibility(View.VISIBLE);
        } else {
            clearMainButton.setVisibility(View.GONE);
        }
    }

    @AfterTextChange(R.id.nameInput)
    void updateNameClearVisibility(Editable editable) {
        if (editable.toString().length() > 0) {
            clearNameButton.setVisibility(View.VISIBLE);
        } else {
            clearNameButton.setVisibility(View.GONE);
        }
    }

    @AfterTextChange(R.id.detailInput)
    void updateDetailClearVisibility(Editable editable) {
        if (editable.toString().length() > 0) {
            clearDetailButton.setVisibility(View.VISIBLE);
        } else {
            clearDetailButton.setVisibility(View.GONE);
        }
    }

    private void showCityPicker() {

        // Configures a province → city → district wheel with five visible items, non-cyclic
        // wheels, and a custom item layout whose text view id is tv_city_name.
        CityConfig cityConfig = new CityConfig.Builder(this).title("选择城市")
                .titleTextSize(16)
                .titleTextColor("#ffffff")
                .titleBackgroundColor("#18aeee")
                .confirTextColor("#262626")
                .confirmText("确认")
                .confirmTextSize(18)
                .cancelTextColor("#262626")
                .cancelText("取消")
                .cancelTextSize(18)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .showBackground(true)
                .visibleItemsCount(5)
                .province("四川省")
                .city("成都市")
                .district("成华区")
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .setCustomItemLayout(R.layout.city_item)
                .setCustomItemTextViewId(R.id.tv_city_name)
                .build();
        // The picker is a shared singleton, so its config and listener are replaced on every call
        // before showing it.
        CityPickerView.getInstance().setConfig(cityConfig);
        CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Joins each non-null level's name, each followed by a tab. Three levels give
                // "P\tC\tD\t" with a trailing tab, and that whole string becomes the area value.
                StringBuffer sb = new StringBuffer();
                if (province != null) {
                    sb.append(province.getName() + "\t");
                }

                if (city != null) {
                    sb.append(city.getName() + "\t");
                }
                if (district != null) {
                    sb.append(district.getName() + "\t");
                }
                areaText.setText(sb.toString());
            }

            @Override
            public void onCancel() {

            }
        });
        CityPickerView.getInstance().showCityPicker(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 233: // Select album
                    // Only the first selected photo is used. It is turned into a file URI and
                    // handed to the cropper.
                    ArrayList<String> imgLists = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (imgLists.size() > 0) {
                        // The crop is started with 18, the code the cropped-image branch below
                        // handles. The returned path is kept for that later result.
                        croppedImagePath = AlbumContentUtil.cropPicture(this, Uri.parse("file://"+imgLists.get(0)), 400, 18);

                    }



                    break;
                case 17: // Original Image
                    // Re-crops the current avatar by parsing headImageUrl as a URI.
                    croppedImagePath = AlbumContentUtil.cropPicture(this, Uri.parse(headImageUrl), 400, 18);
                    break;
                case 18: // Cropped Image
                    // Runs only if a crop was started here, that is, if croppedImagePath is
                    // non-empty.
                    if (!TextUtils.isEmpty(croppedImagePath)) {
                        String filePath = croppedImagePath.replace("file://", "");
                        // Shows the cropped image right away, before the upload finishes.
                        ImageManager.loadUrlImageUser(context, croppedImagePath, avatarView, userInfo.sex);

                        progressDialog.show();
                        // Uploads the one cropped file. Progress updates the dialog. On a normal
                        // server code, the first returned URL is sent as headImageUrl through
                        // buildParams(1), and the success path then runs through showUserInfo.
                        new Upload(context, new ProgressListener() {
                            @Override
                            public void onProgress(final long current, final long total, boolean done) {
                                // The final callback (done == true) dismisses the dialog directly.
                                // Intermediate updates go through the main-thread scheduler so the
                                // dialog is changed on the UI thread.
                                if (progressDialog != null) {

                                    if (done) { //完成
                                        progressDialog.dismiss();
                                    } else {
                                        rx.Observable.just("")
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<String>() {
                                                    @Override
                                                    public void call(String s) {
                                                        progressDialog.updateProgress(total, current);
                                                    }
                                                });
                                    }
                                }
                            }
                        }, new ImageFileUploadCompleteListener() {
                            @Override
                            public void onCompleted(BaseListEntityV2<ImageFileUploadResult> imageFileUploadResultBaseMessageEntityV2) {
                                // Other response codes send no update. The dialog was already
                                // dismissed by the final progress callback.
                                if (imageFileUploadResultBaseMessageEntityV2.getCode() == ServerCode.NORMAL.code) {
                                    if (imageFileUploadResultBaseMessageEntityV2 != null && imageFileUploadResultBaseMessageEntityV2.getMessage() != null) {
                                        if (imageFileUploadResultBaseMessageEntityV2.getMessage().size() > 0) {
                                            // If the list is empty, headImageUrl keeps its
                                            // previous value, and that value is still sent below.
                                            headImageUrl = imageFileUploadResultBaseMessageEntityV2.getMessage().get(0).getImgUrl();
                                        }
                                    }

                                    keyOne = "headImageUrl";
                                    valueOne = headImageUrl;
                                    presenter.updateUserInfo(buildParams(1));
                                }
                            }
                        }).uploadTarImage(new File[]{new File(filePath)});
                    }
                    break;
            }

        }
    }

    /**
     * 定位相关的 ------------------
     */

    private void requestLocation() {
        // Uses only the provider's last known location. No fresh fix is requested, so a null
        // result ends with the failure toast.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationProvider = pickLocationProvider(locationManager);
        if (locationProvider != null) {
            // Permission is checked again before reading the location, and either fine or coarse
            // permission is enough. Without both, nothing happens.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                lastLocation = locationManager.getLastKnownLocation(locationProvider);
                if (lastLocation != null) {
                    // 反地理编码，填入地址
                    reverseGeocode(lastLocation);

                    // Coordinates are stored after reverse geocoding has filled the address
                    // fields.
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                } else {
                    toast.shortToast(R.string.tv_get_your_address_fail);
                }
            }
        } else {
            toast.shortToast(R.string.tv_get_your_address_fail);
        }
    }

    /**
     * Asks the platform Geocoder for at most one address. It fills the area with admin area plus
     * locality and the detail with the feature name. Any exception is printed and swallowed,
     * leaving the fields unchanged and showing no toast.
     */
    private List<Address> reverseGeocode(Location location) {
        List<Address> resultList = null;
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                resultList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // 获取反地理编码得到的地址
                if (resultList != null && resultList.size() > 0) {
                    Address address = resultList.get(0);
                    String featureName = address.getFeatureName();
                    String adminArea = address.getAdminArea();
                    String locality = address.getLocality();
                    // Area and locality are joined with no separator. A null part is appended as
                    // the text "null" by string concatenation.
                    areaText.setText(adminArea + locality);
                    detailInput.setText(featureName);
                } else {
                    // 没有获取到地址，提示用户
                    toast.shortToast(R.string.tv_get_your_address_fail);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultList;
    }

    private String pickLocationProvider(LocationManager locationManager) {
        String provider = null;
        // Lists only enabled providers and prefers network, then GPS, then passive. If none is
        // enabled, it shows the failure toast and returns null.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            provider = LocationManager.PASSIVE_PROVIDER;
        } else {
            toast.shortToast(R.string.tv_get_your_address_fail);
        }
        return provider;
    }
}
