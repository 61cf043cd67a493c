/*
 * Glide transformation that redraws each image onto a bitmap of the same size with rounded
 * corners. The radius is given in dp and converted to pixels once in the constructor. The disk
 * cache key is the class name plus the rounded pixel radius, so transforms with different radii
 * are cached separately.
 */
package net.fennotia.www.hcb_assistant.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    private float radius = 7f;
    String cacheKeyString;
    // Built from this instance's radius in the constructor
    byte[] Name_BYTES;
    Context context;

    public GlideRoundTransform(Context context) {
        this(context,7);
    }
    public GlideRoundTransform(Context context, int dp) {
        this.context = context;
        // Uses the system display density, e.g. dp 7 at density 3.0 gives a 21-pixel radius and a
        // cache key ending in "21".
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
        Name_BYTES = (cacheKeyString = getClass().getName() + Math.round(radius)).getBytes(Charset.forName("UTF-8"));
    }
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled ARGB_8888 bitmap of the source's size when Glide has one, and otherwise
        // allocates a new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With CLAMP, the shader paints each source pixel at its own coordinates, so filling the
        // rounded rectangle copies the image and leaves the corner areas outside the curve
        // undrawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the result keeps the source bitmap's size.
        return roundCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(this.Name_BYTES);
    }

}
