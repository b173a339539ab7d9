package com.talletia.rs.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.media.DeviceMediaProvider;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemVideoActivityTest {

    /** The system camera's video is kept as a document waiting for upload and handed to the form that asked for it. */
    @Test
    public void recordedVideoIsStoredAndHandedToTheForm() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        DeviceMediaProvider.install();
        File folder = new File(app.getFilesDir(), "task-9");
        HashMap<String, Object> form = new HashMap<>();
        form.put("WorkItemFormFieldID", "field-4");
        Intent start = new Intent(app, SystemVideoActivity.class)
                .putExtra("CURRENT_DOCUMENT_SAVEPATH", folder.getAbsolutePath())
                .putExtra("CURRENT_DOCUMENT_TYPE", 5)
                .putExtra("other_data_map", form);
        SystemVideoActivity activity = Robolectric.buildActivity(SystemVideoActivity.class, start).setup().get();

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent handedOn = broadcasts.get(broadcasts.size() - 1);
        assertEquals(SystemVideoActivity.ACTION_CAPTURE_VIDEO, handedOn.getAction());
        assertEquals("field-4", ((HashMap<?, ?>) handedOn.getSerializableExtra("other_data_map")).get("WorkItemFormFieldID"));
        DocumentInfoEntity doc = (DocumentInfoEntity) handedOn.getSerializableExtra("com.talletia.rs.data");
        DocumentInfoEntity stored = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(doc.getDocumentId());
        assertNotNull(stored);
        assertEquals(Integer.valueOf(5), stored.getDocumentType());
        assertEquals(new File(folder, doc.getDocumentId() + ".3gp").getAbsolutePath(), output.getPath());
    }

    /** The screen recreated while the system camera records (a rotation) starts no second recording and keeps the first. */
    @Test
    public void aRecordingSurvivesTheScreenBeingRecreated() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        DeviceMediaProvider.install();
        File folder = new File(app.getFilesDir(), "task-9");
        Intent start = new Intent(app, SystemVideoActivity.class)
                .putExtra("CURRENT_DOCUMENT_SAVEPATH", folder.getAbsolutePath())
                .putExtra("CURRENT_DOCUMENT_TYPE", 5);
        ActivityController<SystemVideoActivity> screen = Robolectric.buildActivity(SystemVideoActivity.class, start).setup();
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }

        screen.recreate();
        assertNull(shadowOf(screen.get()).getNextStartedActivityForResult());
        shadowOf(screen.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        DocumentInfoEntity doc = (DocumentInfoEntity) broadcasts.get(broadcasts.size() - 1).getSerializableExtra("com.talletia.rs.data");
        assertEquals(output.getPath(), new File(folder, doc.getDocumentId() + ".3gp").getAbsolutePath());
        assertNotNull(DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(doc.getDocumentId()));
    }
}
