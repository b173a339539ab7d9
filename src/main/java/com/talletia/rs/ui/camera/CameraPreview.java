/*
 * Shows a live camera preview on a SurfaceView. It registers itself as the holder's callback. When
 * the surface is created, it binds the given Camera to that surface and starts the preview. When
 * the surface is destroyed, it removes the callback, so setCamera must add it again before the
 * next surface appears.
 */
package com.talletia.rs.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览类
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    String TAG = "CameraPreview";

    private SurfaceHolder holder;
    private Camera camera;

    @SuppressWarnings("deprecation")
	public CameraPreview(Context context, Camera camera) {
        super(context);

        this.camera = camera;
        //设置预览显示屏幕
        holder = getHolder();
        holder.addCallback(this);
        // Older platform releases need the push-buffer type for a camera preview surface, while
        // newer ones set it automatically and ignore this call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setCamera(Camera camera){
        this.camera = camera;
        // surfaceDestroyed dropped the callback; the surface made on return must reach surfaceCreated.
        holder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    public void surfaceCreated(SurfaceHolder holder) {
        //设置摄像头预览
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // A failure is only logged, so the preview stays blank and no exception reaches the
            // caller.
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // 移除当前Callback
        holder.removeCallback(this);
    }
}
