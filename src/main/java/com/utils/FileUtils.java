/*
 * Resolves an image Uri to a File on disk. A file Uri is decoded and looked up in the media store
 * by stored path, and the stored path of the last matching row wins. A content Uri is resolved by
 * reading the DATA column of the first row its provider returns. Any other scheme is logged, and
 * whenever no path is found the result is null.
 */
package com.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 获取相册等文件的绝对路径
     * @param activity
     * @param uri
     */
    public static File getFileByUri(Activity activity, Uri uri){
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                // Decoding first lets the path match the stored value, since escapes such as %20
                // turn back into real characters.
                path = Uri.decode(path);
                ContentResolver cr = activity.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=?")
                        .append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA}, buff.toString(), new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;
                // If no row matches, path stays the decoded input and index stays 0.
                for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                // The content Uri built from the row id is only printed; the returned File still
                // comes from path.
                if (index != 0) {
                    //如果是多媒体文件，file:///mnt/sdcard/image/IMG_20120919_142618.jpg 可能返回uri为：content://media/external/images/media/2, uri后缀的数字即为id
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
            try {
                // An empty cursor leaves path null, which leads to a null result.
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }

            if (path != null) {
                return new File(path);
            }
        }else {
            Log.i(TAG, "Uri Scheme:" + uri.getScheme());
        }

        return null;
    }
}
