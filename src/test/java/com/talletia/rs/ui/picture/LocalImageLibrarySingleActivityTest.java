package com.talletia.rs.ui.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalImageLibrarySingleActivityTest {

    private static CheckBox box(ListView list, int picture) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        GridView grid = (GridView) list.getChildAt(0).findViewById(R.id.rootview_folder);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1000);
        return (CheckBox) grid.getChildAt(picture).findViewById(R.id.checkboxnew);
    }

    /** Choosing pictures for a form: a choice over the form's limit is refused with a notice, the chosen one is copied and handed on. */
    @Test
    public void chosenPictureIsCopiedAndTheLimitHolds() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        File day = new File(app.getFilesDir(), "Picture/SitePicture/S-7 Hill top/2026-12-01");
        day.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(day, name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        }
        File target = new File(app.getFilesDir(), "task-3/photos");
        HashMap<String, Object> form = new HashMap<>();
        form.put("count", 3);
        form.put("sequence", 2);
        Intent start = new Intent(app, LocalImageLibrarySingleActivity.class)
                .putExtra("path", day.getParent()).putExtra("title", "S-7 Hill top")
                .putExtra(LocalImageLibrarySingleActivity.CHECK_MODE, true)
                .putExtra("CURRENT_DOCUMENT_TYPE", 3).putExtra("CURRENT_DOCUMENT_SAVEPATH", target.getAbsolutePath())
                .putExtra(LocalImageLibrarySingleActivity.OTHER_DATA_MAP, form);
        LocalImageLibrarySingleActivity screen = Robolectric.buildActivity(LocalImageLibrarySingleActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(R.id.list_photo);

        box(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        box(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the form has room for one more picture (count 3, sequence 2)
        screen.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        TextView notice = (TextView) screen.findViewById(R.id.snackbar_text);
        assertEquals(String.format(screen.getString(R.string.choose_photo_max), 1), notice.getText().toString());

        box(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.confirm).performClick();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent handedOn = broadcasts.get(broadcasts.size() - 1);
        assertEquals(LocalImageLibrarySingleActivity.ACTION_CHOOSE_PICTURE, handedOn.getAction());
        @SuppressWarnings("unchecked")
        List<LocalDocumentInfoEntity> chosen = (List<LocalDocumentInfoEntity>) handedOn.getSerializableExtra(LocalImageLibrarySingleActivity.CHECKED_PICTURE_DATA);
        assertEquals(1, chosen.size());
        assertTrue(new File(chosen.get(0).desPath).length() > 0);
    }

    /** Tapping a picture whose folder can no longer be listed opens the viewer instead of crashing. */
    @Test
    public void pictureInAFolderThatCannotBeListedOpensTheViewer() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        File day = new File(app.getFilesDir(), "Picture/SitePicture/S-8 Valley/2026-12-02");
        day.mkdirs();
        Intent start = new Intent(app, LocalImageLibrarySingleActivity.class)
                .putExtra("path", day.getParent()).putExtra("title", "S-8 Valley");
        LocalImageLibrarySingleActivity screen = Robolectric.buildActivity(LocalImageLibrarySingleActivity.class, start).setup().get();
        LocalDocumentInfoEntity gone = new LocalDocumentInfoEntity();
        gone.filePath = new File(day, "removed/a.jpg").getAbsolutePath();
        screen.processClickPicOrVideo(gone, false);
        assertEquals(PhotoCollectionDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
