// Stand-in for bga-qrcode-core 1.x (cn.bingoogolapple.qrcode.core.QRCodeView): a camera preview
// (android.hardware.Camera on a SurfaceView) with a scan box; while spotting, each preview frame is
// handed to processData() off the main thread and a decoded text goes to the Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

@SuppressWarnings("deprecation")
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /**
         * The library calls this when the camera's picture turns dark or bright again; this stub
         * never calls it, so a delegate only ever runs the empty default body.
         */
        default void onCameraAmbientBrightnessChanged(boolean isDark) {
        }

        void onScanQRCodeOpenCameraError();
    }

    protected Camera mCamera;
    protected Delegate mDelegate;
    protected boolean mSpotAble;
    private final SurfaceView mPreview;
    private final View mScanBox;
    private boolean mSurfaceReady;
    private boolean mDecoding;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This stub draws only a fixed green square outline, centred and two thirds of the view's
        // smaller side, and reads none of the scan-box attributes that the library's ScanBoxView
        // takes from the layout.
        mScanBox = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                int size = Math.min(getWidth(), getHeight()) * 2 / 3;
                int left = (getWidth() - size) / 2;
                int top = (getHeight() - size) / 2;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                paint.setColor(Color.GREEN);
                canvas.drawRect(left, top, left + size, top + size, paint);
            }
        };
        mScanBox.setVisibility(GONE);
        addView(mScanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void showScanRect() {
        mScanBox.setVisibility(VISIBLE);
    }

    public void hiddenScanRect() {
        mScanBox.setVisibility(GONE);
    }

    public void startCamera() {
        startCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void startCamera(int cameraFacing) {
        if (mCamera != null) {
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = -1;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == cameraFacing) {
                    id = i;
                    break;
                }
            }
            mCamera = id >= 0 ? Camera.open(id) : Camera.open();
            if (mCamera == null) {
                throw new RuntimeException("no camera");
            }
            mCamera.setDisplayOrientation(90);
            if (mSurfaceReady) {
                startPreview();
            }
        } catch (Exception e) {
            mCamera = null;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
            if (mSpotAble) {
                mCamera.setOneShotPreviewCallback(this);
            }
        } catch (Exception e) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception ignored) {
            }
            mCamera = null;
        }
    }

    public void startSpot() {
        mSpotAble = true;
        startCamera();
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(this);
            } catch (Exception ignored) {
            }
        }
    }

    public void stopSpot() {
        mSpotAble = false;
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
            } catch (Exception ignored) {
            }
        }
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        hiddenScanRect();
    }

    public void openFlashlight() {
        setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setTorch(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setTorch(String mode) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters p = mCamera.getParameters();
            p.setFlashMode(mode);
            mCamera.setParameters(p);
        } catch (Exception ignored) {
        }
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (!mSpotAble || mDecoding || data == null) {
            return;
        }
        final Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        mDecoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = processData(data, size.width, size.height, false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDecoding = false;
                        if (!mSpotAble) {
                            return;
                        }
                        if (result != null && result.length() > 0) {
                            if (mDelegate != null) {
                                mDelegate.onScanQRCodeSuccess(result);
                            }
                        } else if (mCamera != null) {
                            try {
                                mCamera.setOneShotPreviewCallback(QRCodeView.this);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /** Decodes one NV21 preview frame; null when nothing was found. */
    public abstract String processData(byte[] data, int width, int height, boolean isRetry);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception ignored) {
            }
        }
    }
}
