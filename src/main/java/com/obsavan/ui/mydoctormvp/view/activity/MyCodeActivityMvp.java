/*
 * Shows the signed-in user's name, avatar and a personal QR code, and lets the user share an
 * invitation link. initViews reads the stored user info into userInfo first, because
 * buildQrCodeUrl and showShareDialog both read it. It then encodes the URL built from the user id
 * into a 400x400 black-and-white bitmap with createQrBitmap and passes that to overlayLogo, which
 * stamps the app logo at the centre. The share button opens a share panel whose title, text and
 * image come from the same user info.
 */
package com.obsavan.ui.mydoctormvp.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.sp.SPUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_code_activity)
public class MyCodeActivityMvp extends BaseActivity {
    @ViewById
    TextView nameView;
    @ViewById
    TextView titleView;
    @ViewById
    TextView shareView;
    @ViewById
    CircleImageView headerView;
    @ViewById
    ImageView qrCodeView;
    @ViewById
    View appBarLayout;

    @Click({R.id.iv_back})
    void onBackClick() {
        ActivityUtils.finishActivity(this);
    }

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        titleView.setText(R.string.my_qr_code);
        userInfo = SPUtils.getUserInfo(context);
        nameView.setText(userInfo.realName);
        ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(userInfo.headImageUrl), headerView, userInfo.sex);
        // The code is built at 400x400 bitmap pixels whatever size qrCodeView has.
        Bitmap qrCodeBitmap = createQrBitmap(buildQrCodeUrl(), 400, 400);
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        // overlayLogo draws onto a new ARGB_8888 bitmap, so merged, not qrCodeBitmap, is what the
        // view shows.
        Bitmap merged = overlayLogo(qrCodeBitmap, logoBitmap);
        qrCodeView.setImageBitmap(merged);
    }

    @Click({R.id.tv_share})
    void onShareClick() {
        showShareDialog();
    }

    private void showShareDialog() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(userInfo.getRealName() + "邀请您注册示例健康");// 分享标题
        // The same registration page path with userType=type_user is used for the title link, the
        // link and the site link below, so a change to it has to be made in all three.
        oks.setTitleUrl(ApiConstants.getH5Url("qrcodeReg/index.html?userType=type_user"));// 分享链接地址
        oks.setText(userInfo.getRealName() + "邀请您注册示例健康"); // 分享内容
        // The avatar is the share image when the user has one; otherwise a fixed share icon from
        // the static resource server is used.
        if (null != userInfo && !TextUtils.isEmpty(userInfo.getHeadImageUrl())) {
            oks.setImageUrl(ApiConstants.getStaticResourceUrl(userInfo.getHeadImageUrl()));
        } else {
            oks.setImageUrl(ApiConstants.getStaticResourceUrl("resources/share/share_icon.png?server=image"));
        }
        oks.setUrl(ApiConstants.getH5Url("qrcodeReg/index.html?userType=type_user"));// 微信朋友启动分享地址
        oks.setSiteUrl(ApiConstants.getH5Url("qrcodeReg/index.html?userType=type_user"));// 点击此消息框跳转地址
        oks.addHiddenPlatform(WechatFavorite.NAME);// 去掉微信收藏
        oks.show(this);// 启动分享GUI
    }


    //生成二维码图片bitmap
    private Bitmap createQrBitmap(String content, int QR_WIDTH, int QR_HEIGHT) {
        // Stays null if encoding throws WriterException, so the caller gets null rather than an
        // exception.
        Bitmap bitmap = null;
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // Content is encoded as UTF-8 bytes rather than in the library's default character set.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);

            // One int per pixel in row-major order: pixel (col, row) sits at row * QR_WIDTH + col,
            // so (3, 2) in a 400-wide code is index 803.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int row = 0; row < QR_HEIGHT; row++) {
                for (int col = 0; col < QR_WIDTH; col++) {
                    // BitMatrix.get takes x then y, hence col before row; a set bit becomes a
                    // black module, a clear bit white.
                    if (bitMatrix.get(col, row)) {
                        pixels[row * QR_WIDTH + col] = Color.BLACK;
                    } else {
                        pixels[row * QR_WIDTH + col] = Color.WHITE;
                    }
                }
            }
            // The stride equals the width because the rows are packed with no padding; RGB_565
            // carries no alpha, which pure black and white do not need.
            bitmap = Bitmap.createBitmap(pixels, 0, QR_WIDTH, QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //图片中间添加logo
    private Bitmap overlayLogo(Bitmap srcImg, Bitmap overlay) {
        int src_width = srcImg.getWidth();
        int src_height = srcImg.getHeight();
        int overlay_width = overlay.getWidth();
        int overlay_height = overlay.getHeight();
        //创建一张bitmap图片
        Bitmap bitmap = Bitmap.createBitmap(src_width, src_height, Bitmap.Config.ARGB_8888);
        //创建画布对象
        Canvas canvas = new Canvas(bitmap);
        //在画布上面画二维码
        canvas.drawBitmap(srcImg, 0, 0, null);
        //保存画布状态
        canvas.save(Canvas.ALL_SAVE_FLAG);
        // Halves the logo until both sides fit within a fifth of the code. With a 400x400 code the
        // limit is 80; a 192x192 logo gives 192, then 96, then 48 at scale 4, so it is drawn at
        // 48x48.
        float scale = 1.0f;
        while (overlay_width / scale > src_width / 5 || overlay_height / scale > src_height / 5) {
            scale = scale * 2;
        }
        float scale_all = 1.0f / scale;
        // Scaling about the centre keeps the centred logo centred: with the numbers above, the
        // left edge at 104 maps to 200 + (104 - 200) * 0.25 = 176, and the 48-pixel logo spans 176
        // to 224.
        canvas.scale(scale_all, scale_all, src_width / 2, src_height / 2);
        canvas.drawBitmap(overlay, (src_width - overlay_width) / 2, (src_height - overlay_height) / 2, null);
        // Pairs with the save above, undoing the scale.
        canvas.restore();
        return bitmap;
    }

    private String buildQrCodeUrl() {
        // The %1$s and %2$s placeholders are filled after getRequestUrl has built the full
        // address, with the user id and the fixed type_user.
        return String.format(ApiConstants.getRequestUrl("qrcode?server=appointment&userId=%1$s&userType=%2$s"), userInfo.userId, "type_user");
    }

}
