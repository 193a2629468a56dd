// Part of the cornerslibrary replacement (com.xiaweizi.cornerslibrary, not served): a Glide 3
// bitmap transformation that rounds the corners CornerConfig names.
package com.xiaweizi.cornerslibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * outWidth and outHeight are ignored, so the result is the source's size. getId names the corner
 * type and radius, so each configuration gets its own Glide 3 cache key.
 */
public class RoundedTransformation extends BitmapTransformation {
    private final CornerConfig config;

    public RoundedTransformation(Context context, CornerConfig config) {
        super(context);
        this.config = config;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = config.getRadius();
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        // square off the corners that stay sharp
        switch (config.getCornerType()) {
            case TOP:
                canvas.drawRect(0, height - r, width, height, paint);
                break;
            case BOTTOM:
                canvas.drawRect(0, 0, width, r, paint);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public String getId() {
        return "RoundedTransformation(" + config.getCornerType() + "," + config.getRadius() + ")";
    }
}
