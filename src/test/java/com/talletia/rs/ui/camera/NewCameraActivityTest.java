package com.talletia.rs.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.media.DeviceCamera;
import com.talletia.rs.media.MediaTestSupport;
import com.talletia.rs.util.SettingsPreferences;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class NewCameraActivityTest {

    private static Button button(Activity activity, int text) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(activity.getString(text))) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + activity.getString(text));
    }

    /** With the in-app camera chosen, a shot taken for editing goes through the image editor and is then stored. */
    @Test
    public void shotTakenForEditingIsEditedAndStored() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        new SettingsPreferences(app).cameraPlusPref.set("0");
        File folder = new File(app.getFilesDir(), "site-7/photos");
        Intent start = new Intent(app, SystemPhotoAndVideoActivity.class)
                .putExtra(SystemPhotoAndVideoActivity.CURRENT_DOCUMENT_TYPE, 3)
                .putExtra(SystemPhotoAndVideoActivity.CURRENT_DOCUMENT_SAVE_PAHT, folder.getAbsolutePath())
                .putExtra("isNeedGps", false);
        SystemPhotoAndVideoActivity host = Robolectric.buildActivity(SystemPhotoAndVideoActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult cameraRequest = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(NewCameraActivity.class.getName(), cameraRequest.intent.getComponent().getClassName());
        NewCameraActivity camera = Robolectric.buildActivity(NewCameraActivity.class, cameraRequest.intent).setup().get();
        button(camera, R.string.camera_edit).performClick();
        assertTrue(camera.isFinishing());
        shadowOf(host).receiveResult(cameraRequest.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult editRequest = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9, editRequest.requestCode);
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, editRequest.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(host).receiveResult(editRequest.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        DocumentInfoEntity doc = (DocumentInfoEntity) broadcasts.get(broadcasts.size() - 1)
                .getSerializableExtra(SystemPhotoAndVideoActivity.CAPTURE_PICTURE_DATA);
        assertNotNull(DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(doc.getDocumentId()));
        // the editor turned the 800x600 shot by the camera's 90 degrees and fitted it into 600x800
        Bitmap saved = BitmapFactory.decodeFile(new File(folder, doc.getDocumentId() + ".jpg").getAbsolutePath());
        assertEquals(600, saved.getWidth());
        assertEquals(800, saved.getHeight());
    }
}
