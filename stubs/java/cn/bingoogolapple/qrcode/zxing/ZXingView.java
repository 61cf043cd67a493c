// Stand-in for bga-qrcode-zxing 1.x (cn.bingoogolapple.qrcode.zxing.ZXingView): the QRCodeView
// whose frames (and pictures, through decodeQRCode) are decoded with the ZXing core library.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ZXingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    private static String decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            try {
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source.invert())), hints);
                return result.getText();
            } catch (Exception e2) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }

    @Override
    public String processData(byte[] data, int width, int height, boolean isRetry) {
        try {
            return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        } catch (Exception e) {
            return null;
        }
    }

    /** Decodes a QR code in a picture and reports it to the delegate like a scanned one. */
    public void decodeQRCode(String picturePath) {
        // Unlike the library, this decodes the picture on the calling thread and calls the
        // delegate before returning. BGAQRCode decodes a picture in a background task and reports
        // the result on the main thread.
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        decodeQRCode(bitmap);
    }

    public void decodeQRCode(Bitmap bitmap) {
        String result = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            result = decode(new RGBLuminanceSource(w, h, pixels));
        }
        if (mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(result);
        }
    }
}
