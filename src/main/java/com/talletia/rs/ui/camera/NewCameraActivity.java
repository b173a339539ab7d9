package com.talletia.rs.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talletia.rs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The in-app camera that SystemPhotoAndVideoActivity starts when the system camera is not chosen. It writes the
 * shot to the capture host's temp file (Pictures/picture.jpg) and answers with the camera's orientation, and with
 * Edit when the shot was taken with the edit button (the host then opens the image editor); when no camera opens
 * it answers RESULT_CANCELED with ERROR, which switches the host to the system camera.
 */
public class NewCameraActivity extends Activity {
    private Camera camera;
    private SurfaceHolder previewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!openCamera()) {
            return;
        }
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview);
        Button capture = new Button(this);
        capture.setText(android.R.string.ok);
        root.addView(capture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        Button edit = new Button(this);
        edit.setText(R.string.camera_edit);
        root.addView(edit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT));
        setContentView(root);
        previewHolder = preview.getHolder();
        previewHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (camera != null) {
                    startPreview(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        capture.setOnClickListener(v -> camera.takePicture(null, null, (data, cam) -> save(data, false)));
        edit.setOnClickListener(v -> camera.takePicture(null, null, (data, cam) -> save(data, true)));
    }

    private void save(byte[] jpeg, boolean edit) {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            setResult(RESULT_OK, new Intent().putExtra("Orientation", info.orientation).putExtra("Edit", edit));
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED, new Intent().putExtra("ERROR", true));
        }
        finish();
    }

    /** Opens the camera; without one the screen finishes with the error result. */
    private boolean openCamera() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            setResult(RESULT_CANCELED, new Intent().putExtra("ERROR", true));
            finish();
            return false;
        }
        return true;
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED, new Intent().putExtra("ERROR", true));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null) {
            if (!openCamera()) {
                return;
            }
            if (previewHolder.getSurface() != null && previewHolder.getSurface().isValid()) {
                startPreview(previewHolder);
            }
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }
}
