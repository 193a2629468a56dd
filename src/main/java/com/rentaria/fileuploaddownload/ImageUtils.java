/*
 * Image helpers that pack files into a tar and return a matching .gz path, shrink a Bitmap by
 * lowering JPEG quality, and render a Drawable to a Bitmap. The tar path uses the static names
 * array and tarUtils field, and each tarImageFile call overwrites both.
 */
package com.rentaria.fileuploaddownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.targz.TarUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    private static TarUtils tarUtils;
    private static String[] names = new String[2];

    /**
     * tar打包图片，返回 tar.gz 路径
     */
    public static String tarImageFile(Context context, File[] files) {
        // names[0] is the time-stamped .tar path handed to TarUtils. names[1] is that path plus
        // ".gz", and it is returned without checking that a file exists there.
        names = getTarAndTarGzFileName();
        tarUtils = new TarUtils();
        tarUtils.execute(files, names[0]);
        return  names[1];
    }

    /**
     * 图片压缩
     */
    public static Bitmap compressBitmap(Bitmap oldBitmap) {            /// 质量压缩方法
        // A null bitmap returns null before any encoding.
        if (oldBitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        oldBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;

        // Because of integer division, the loop runs only while the data is at least 103424 bytes.
        // The first pass encodes again at quality 100, then at 90, 80 and so on down to 0. After
        // the quality-0 pass options is -10 and the loop ends, so the final data can still exceed
        // that size.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {   //大于100kb重新压缩
            //重置baos即清空baos
            baos.reset();
            //这里压缩options%，把压缩后的数据存放到baos中
            oldBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            //每次都减少10
            options -= 10;
        }
        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //把ByteArrayInputStream数据生成图片
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);
        // The decoded bitmap keeps its original pixel dimensions. Only JPEG quality loss applies,
        // and the JPEG step drops any alpha channel.
        return newBitmap;
    }

    /**
     * drawable转 Bitmap
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // A BitmapDrawable returns its own bitmap. Null and any other drawable type give null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // A nine-patch is drawn once at its intrinsic size. ARGB_8888 is used unless the
            // drawable reports OPAQUE, in which case RGB_565 is used.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, or the drawable draws into whatever bounds it
            // already had.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * 获取 tar 和 tar.gz 路径数组
     */
    private static String[] getTarAndTarGzFileName() {
        // This writes into the shared static array and returns that same array object.
        names[0] = ApiConstants.getSDFileDir(getCustomerFormatDate() + "_tempFileTar.tar");
        names[1] = names[0] + ".gz";
        return names;
    }

    /**
     * 获取日期
     */
    private static String getCustomerFormatDate() {
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        // Year, month, day, 24-hour hour, minute and second are joined with underscores in the
        // default time zone. The name changes only once per second.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return format.format(Long.valueOf(date.getTime()));
    }


}
