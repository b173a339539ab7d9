package com.talletia.rs.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.media.DeviceCamera;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class NewSystemPhotoAndVideoActivityTest {

    /** The in-app camera's shot, confirmed with OK, is stored under the caller's folder as a document and handed on. */
    @Test
    public void confirmedShotIsStoredAsDocument() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        File folder = new File(app.getFilesDir(), "site-7/photos");
        NewSystemPhotoAndVideoActivity camera = open(app, folder).get();

        camera.findViewById(R.id.button_capture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.button_ok).performClick();
        for (int i = 0; i < 100 && !camera.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent handedOn = broadcasts.get(broadcasts.size() - 1);
        assertEquals(NewSystemPhotoAndVideoActivity.ACTION_CAPTURE_PICTURE, handedOn.getAction());
        DocumentInfoEntity doc = (DocumentInfoEntity) handedOn.getSerializableExtra(NewSystemPhotoAndVideoActivity.CAPTURE_PICTURE_DATA);
        DocumentInfoEntity stored = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(doc.getDocumentId());
        assertNotNull(stored);
        assertEquals(Integer.valueOf(3), stored.getDocumentType());
        assertTrue(new File(folder, doc.getDocumentId() + doc.getExtension()).length() > 0);
    }

    /** The in-app camera opened on a device with a back camera, for a shot kept in folder; its first preview has run. */
    private static ActivityController<NewSystemPhotoAndVideoActivity> open(Application app, File folder) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Intent start = new Intent(app, NewSystemPhotoAndVideoActivity.class)
                .putExtra(NewSystemPhotoAndVideoActivity.CURRENT_DOCUMENT_TYPE, 3)
                .putExtra(NewSystemPhotoAndVideoActivity.CURRENT_DOCUMENT_SAVE_PAHT, folder.getAbsolutePath())
                .putExtra(NewSystemPhotoAndVideoActivity.LATITUDE, "22.5431")
                .putExtra(NewSystemPhotoAndVideoActivity.LONGITUDE, "114.0578");
        ActivityController<NewSystemPhotoAndVideoActivity> controller = Robolectric.buildActivity(NewSystemPhotoAndVideoActivity.class, start).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return controller;
    }

    /** Back from the background, where the system dropped the preview's surface: the reopened camera previews on the new one. */
    @Test
    public void previewReturnsAfterTheBackground() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        ActivityController<NewSystemPhotoAndVideoActivity> controller = open(app, new File(app.getFilesDir(), "photos"));
        FrameLayout preview = (FrameLayout) controller.get().findViewById(R.id.camera_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder();
        controller.pause().stop();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
        controller.restart().resume();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Camera reopened = ReflectionHelpers.getField(controller.get(), "mCamera");
        assertSame(holder, shadowOf(reopened).getPreviewDisplay());
    }
}
