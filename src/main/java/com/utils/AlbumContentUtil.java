package com.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.rentaria.api.rxjava.ApiConstants;
import com.velnezo.R;
import com.yalantis.ucrop.UCrop;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlbumContentUtil {
    /**
     * Context captured by the first init call; every media store call below goes through its
     * ContentResolver.
     */
    private Context context ;
    private static AlbumContentUtil util;
    /**
     * Crop output width in pixels, shared by all callers; cropPicture overwrites it and outputY
     * with any positive size, and that size then stays for later calls that pass zero or less.
     */
    private static int outputX = 200;
    private static int outputY = 200;
    private AlbumContentUtil(Context context){
        this.context=context;
    }
    /**
     * Only the first call builds the instance; later calls ignore their argument and return the
     * existing one, whatever context they pass.
     */
    public static AlbumContentUtil init(Context context) {
        if(util==null){
            util= new AlbumContentUtil(context);
        }
        return util;
    }
    /**
     * Returns null until init has run once.
     */
    public static AlbumContentUtil getUtil(){
        return util;
    }
    /**
     * 将新照的照片添加到媒体数据库
     */
    public Uri addNewPhotoRecord(String pathName) {

        // Stores both timestamps in milliseconds and always tags the row as image/jpeg; the file
        // path is written only when pathName is non-null, and the Uri of the new row comes
        // straight from insert.
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        if (pathName != null) {
            values.put(MediaStore.Images.ImageColumns.DATA, pathName);
        }
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = context.getContentResolver();
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 从媒体数据库中取出指定时间段的照片
     */
    public List<String> getPhotoPaths(long starttime, long endtime) {
        // Rows arrive newest-taken first, so the first row older than starttime ends the loop,
        // since every later row is older still. An endtime of 0 means no upper bound. Rows with no
        // taken time are skipped, and inserting at index 0 turns the list oldest first: with times
        // 300, 200, 100, starttime 150 and endtime 0, 300 is added, 200 goes in front of it, and
        // 100 stops the loop, giving [200, 300].
        List<String> pathes = new ArrayList<String>();
        String[] cols = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        try {
            while (cursor.moveToNext()) {
                int takenIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
                if (cursor.isNull(takenIndex)) {
                    continue;
                }
                // The taken time is read as text and parsed, so a non-numeric value throws
                // NumberFormatException.
                long time = Long.parseLong(cursor.getString(takenIndex));
                if (time < starttime) {
                    break;
                } else if (time > endtime && endtime != 0) {
                    continue;
                } else {
                    pathes.add(0, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                }
            }
        } finally {
            // Closing in finally releases the cursor even when parsing throws.
            cursor.close();
        }
        return pathes;
    }
    /**
     * 删除媒体数据库中最新的一条照片记录
     */
    public void deleteLastestPhotoRecord() {
        // Does nothing when the image table is empty.
        String lastesturl = getTheLastestTakePhote();
        if (lastesturl != null) {
            deletePhotoRecord(lastesturl);
        }
    }
    /**
     * 获取最新拍的照片的URL
     */
    public String getTheLastestTakePhote() {
        // Same query and order as getPhotoPaths, but only the first row, the newest taken, is
        // read.
        String[] cols = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * 删除媒体数据库中指定URL的照片记录
     */
    public void deletePhotoRecord(String pathName) {
        // Matches rows by exact stored path, passed as a bound argument.
        ContentResolver resolver = context.getContentResolver();
        String where = MediaStore.Images.ImageColumns.DATA + "=?";
        String[] selectionArgs = {pathName};
        int deleted = resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, selectionArgs);
        // The file is deleted directly only when no row matched, and the boolean result of that
        // delete is ignored.
        if (deleted < 1) {
            File file = new File(pathName);
            file.delete();
        }
    }

    /**
     * 修改文件名
     */
    public boolean renamePhotoRecord(String oldpathName, String newpathName) {
        // A null or empty new name returns false before anything on disk is touched.
        if ((newpathName == null) || newpathName.equals("")) {
            return false;
        }
        File file = new File(oldpathName);
        File newfile = new File(newpathName);
        // The file is moved first and the row is updated only after a successful move, so a moved
        // file whose old path had no row still makes the method return false.
        if (file.renameTo(newfile)) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.ImageColumns.DATA, newpathName);
            ContentResolver resolver = context.getContentResolver();
            String where = MediaStore.Images.ImageColumns.DATA + "=?";
            String[] selectionArgs = {oldpathName};
            int changed = resolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, where, selectionArgs);
            // True only when exactly one row was changed.
            return changed == 1;
        }
        return false;
    }

    /**
     * 从相册选择照片
     *
     * @param activity
     * @param maxCount
     */
    public static final void openAlbum(Activity activity, int maxCount) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(10);
        // Opens the photo picker with maxCount as the selection limit and nothing pre-selected.
        FilePickerBuilder.getInstance()
                .setMaxCount(maxCount)
                .setSelectedFiles(new ArrayList<String>())
                .setActivityTheme(R.style.AppTheme)
                .pickPhoto(activity);
    }

    /**
     * 从相册选择照片
     *
     * @param activity
     * @param maxCount
     */
    public static final void openAlbumForMultip(Activity activity, int maxCount) {
        // Its body matches openAlbum step for step.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(10);
        FilePickerBuilder.getInstance()
                .setMaxCount(maxCount)
                .setSelectedFiles(new ArrayList<String>())
                .setActivityTheme(R.style.AppTheme)
                .pickPhoto(activity);
    }

    /**
     * 裁剪图片
     *
     * @param actiity
     */
    public static final String cropPicture(final Activity actiity, Uri uri, int imageSize, int resultCode) {
        // A size of zero or less keeps whatever size the last call set, 200 at first.
        if (imageSize > 0) {
            outputX = imageSize;
            outputY = imageSize;
        }
        // The path is made before the intent, so the same string serves as the output target and
        // as the return value.
        String imageUrl = getCropImageUrl();
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 可裁剪
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // The output is a square whose side is outputX, so with imageSize 300 the crop screen is
        // asked for a 300 by 300 JPEG.
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(imageUrl));
        intent.putExtra("_return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // 头像识别
        // The argument named resultCode is used as the request code the caller's onActivityResult
        // will see.
        actiity.startActivityForResult(intent, resultCode);
        return imageUrl;
    }

    /**
     * 相机
     */
    public static String openCram(Activity activity, int resultCode) {
        String imageUrl = getCropImageUrl();
        String paths = imageUrl.replace("file://", "");
        File file = new File(paths);
        // Makes the image folder and an empty target file before the camera starts; an IOException
        // is only printed, and the camera is still launched.
        try {
            if (!new File(ApiConstants.IMAGE_DIR).exists()) {
                new File(ApiConstants.IMAGE_DIR).mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, resultCode);
        return imageUrl;
    }

    /**
     * 裁剪图片输出路径
     */
    private static String getCropImageUrl() {
        File file = new File(ApiConstants.IMAGE_DIR);
        // Also calls mkdirs when the path exists but is not a folder.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        StringBuffer path = new StringBuffer("file://");
        path.append(ApiConstants.IMAGE_DIR).append(String.valueOf(System.currentTimeMillis())).append(".jpg");
        return path.toString();
    }
}
