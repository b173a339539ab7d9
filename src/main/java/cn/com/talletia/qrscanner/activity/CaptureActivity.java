package cn.com.talletia.qrscanner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talletia.android.common.log.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talletia.rs.R;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scanner screen: decodes bar codes and QR codes with zxing from the camera's preview frames
 * (onPreviewFrame, NV21) or from a picture the user picks, and hands each result to handleDecode.
 * By default the first result is returned to the caller in RESULT (and its format in
 * RESULT_FORMAT) and the screen closes; with MULTISCAN the screen keeps scanning and subclasses
 * take each result. The camera is a device: the preview area is a plain view, and whatever drives
 * the camera hands its frames to onPreviewFrame after setPreviewSize.
 */
public class CaptureActivity extends AppCompatActivity implements Camera.PreviewCallback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    /** int extra: the scan mode the caller asks for (kept for subclasses). */
    public static final String MODE = "MODE";

    /** boolean extra: keep scanning after a result instead of returning it. */
    public static final String MULTISCAN = "MULTISCAN";

    /** String extra: the toolbar title; empty keeps the default. */
    public static final String TITLE = "TITLE";

    /** String result extra: the decoded text. */
    public static final String RESULT = "RESULT";

    /** String result extra: the decoded code's format, e.g. QR_CODE. */
    public static final String RESULT_FORMAT = "RESULT_FORMAT";

    protected static final int REQUEST_PICK_IMAGE = 0x5C;

    private static final Set<BarcodeFormat> BAR_CODE_FORMATS = EnumSet.of(BarcodeFormat.CODE_128,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);

    private static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC);

    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final MultiFormatReader reader = new MultiFormatReader();

    protected int mode;

    protected boolean multiScan;

    private boolean isBarcode = true;

    private boolean lightOn;

    private volatile boolean decoding;

    private volatile boolean destroyed;

    private int previewWidth;

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private static final int MAX_ZOOM = 10;

    private int zoom;

    private final Runnable inactivityFinish = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "no scan for a while, closing");
            finish();
        }
    };

    private int previewHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        Intent intent = getIntent();
        mode = intent.getIntExtra(MODE, 0);
        multiScan = intent.getBooleanExtra(MULTISCAN, false);
        String title = intent.getStringExtra(TITLE);
        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            toolbar.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        View pick = findViewById(R.id.capture_pick_image);
        if (pick != null) {
            pick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickImage();
                }
            });
        }
        updateHints();
        onActivity();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacks(inactivityFinish);
        decodeExecutor.shutdownNow();
        super.onDestroy();
    }

    /** Chooses what to look for: bar codes (true) or two-dimensional codes (false). */
    public void setIsBarcode(boolean isBarcode) {
        this.isBarcode = isBarcode;
        updateHints();
    }

    public boolean isBarcode() {
        return isBarcode;
    }

    public void turnLightOn() {
        lightOn = true;
    }

    public void turnLightOff() {
        lightOn = false;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    /** Something happened on the screen: the screen closes itself only after five idle minutes. */
    public void onActivity() {
        mainHandler.removeCallbacks(inactivityFinish);
        mainHandler.postDelayed(inactivityFinish, INACTIVITY_DELAY_MS);
    }

    /** Camera zoom steps, 0 to 10; the camera applies the level to its next frames. */
    public void zoomIn() {
        if (zoom < MAX_ZOOM) zoom++;
    }

    public void zoomOut() {
        if (zoom > 0) zoom--;
    }

    public int getZoom() {
        return zoom;
    }

    /** The size of the frames that onPreviewFrame will get. */
    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    private void updateHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        formats.addAll(isBarcode ? BAR_CODE_FORMATS : QR_CODE_FORMATS);
        // a QR code is still read in bar code mode, as the scanner screens read both
        formats.add(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        synchronized (reader) {
            reader.setHints(hints);
        }
    }

    /** A camera frame (NV21): decoded off the main thread; frames that come while one is decoded are skipped. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (data == null || decoding || destroyed || previewWidth <= 0 || previewHeight <= 0) {
            return;
        }
        decoding = true;
        final int width = previewWidth;
        final int height = previewHeight;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)));
                } finally {
                    decoding = false;
                }
            }
        });
    }

    /** Decodes a picture (for example one picked from the gallery); null when it holds no code. */
    public Result decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private Result decode(LuminanceSource source) {
        synchronized (reader) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (NotFoundException e) {
                return null;
            } catch (Exception e) {
                Log.w(TAG, "decode error", e);
                return null;
            } finally {
                reader.reset();
            }
        }
    }

    private void deliver(final Result result) {
        if (result == null || destroyed) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && !isFinishing()) {
                    handleDecode(result);
                }
            }
        });
    }

    /** A code was read. Single scan: return it to the caller and close; multi scan: keep going. */
    public void handleDecode(Result result) {
        Log.i(TAG, "decoded " + result.getBarcodeFormat() + ": " + result.getText());
        if (multiScan) {
            onActivity();
            return;
        }
        Intent data = new Intent();
        data.putExtra(RESULT, result.getText());
        data.putExtra(RESULT_FORMAT, result.getBarcodeFormat() == null ? "" : result.getBarcodeFormat().name());
        setResult(RESULT_OK, data);
        finish();
    }

    protected void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    InputStream in = getContentResolver().openInputStream(uri);
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            result = decodeBitmap(bitmap);
                        }
                    } finally {
                        if (in != null) in.close();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "picked image error", e);
                }
                if (result == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CaptureActivity.this, R.string.qrscanner_no_code, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    deliver(result);
                }
            }
        });
    }
}
