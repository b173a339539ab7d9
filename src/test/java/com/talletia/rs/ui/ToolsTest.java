package com.talletia.rs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.WorkSpaceEntity;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workspace's tools module (SystemToolsActivity, from the "more" list) and its sketch map (DrawActivity). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ToolsTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    /** Hands the sketch screen a picture chosen from the library, as the picture screens do. */
    private static void choosePicture(DrawActivity draw, File picture) {
        LocalDocumentInfoEntity chosen = new LocalDocumentInfoEntity();
        chosen.desPath = picture.getAbsolutePath();
        ArrayList<LocalDocumentInfoEntity> choice = new ArrayList<LocalDocumentInfoEntity>();
        choice.add(chosen);
        draw.sendBroadcast(new Intent("com.talletia.rs.action.ACTION_CHOOSE_PICTURE").putExtra("com.talletia.rs.data", choice));
        StartFlow.idle(100);
    }

    /** A module of WorkSpaceMoreActivity's list, chosen as the user does; returns the screen the workspace then starts. */
    static Intent openFromMore(MainActivity main, String module) throws Exception {
        main.setCurrentTabItem(2, true);
        StartFlow.idle(500);
        GridView grid = (GridView) main.findViewById(R.id.gridview_workspace);
        int more = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(more, null, grid), more, more);
        Intent request = StartFlow.nextStarted(5000);
        WorkSpaceMoreActivity moreList = Robolectric.buildActivity(WorkSpaceMoreActivity.class, request).setup().get();
        ListView list = (ListView) moreList.findViewById(R.id.lv);
        int row = 0;
        while (!module.equals(((WorkSpaceEntity) list.getAdapter().getItem(row)).getWorkNameRes())) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(main).receiveResult(request, shadowOf(moreList).getResultCode(), shadowOf(moreList).getResultIntent());
        return StartFlow.nextStarted(5000);
    }

    @Test
    public void sketchDrawnOnAPictureIsSaved() throws Exception {
        // the phone's built-in storage, which MainActivity takes as the app's storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(Environment.getExternalStorageDirectory(), Environment.MEDIA_MOUNTED);
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        SystemToolsActivity tools = Robolectric.buildActivity(SystemToolsActivity.class, openFromMore(main, "tool_title")).setup().get();
        ListView toolList = (ListView) tools.findViewById(R.id.gv_main_project);
        int row = 0;
        while (!tools.getString(R.string.toolsfragment_the_sketch_map).equals(toolList.getAdapter().getItem(row))) {
            row++;
        }
        toolList.performItemClick(toolList.getAdapter().getView(row, null, toolList), row, row);
        Intent intent = StartFlow.nextStarted(5000);
        assertEquals(DrawActivity.class.getName(), intent.getComponent().getClassName());
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();

        // a picture chosen from the library, as the picture screens hand it on
        File picture = new File(draw.getFilesDir(), "site-photo.jpg");
        Bitmap white = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        assertTrue(ImageUtils.saveBitmap(white, picture));
        choosePicture(draw, picture);

        View canvas = draw.findViewById(R.id.drawview);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 90, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, 90, 0));

        draw.findViewById(R.id.drawsavebtn).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);

        File saved = new File(FileUtils2.getTodayPath(FileUtils2.getOtherPictureDir(draw)), "site-photo.jpg");
        assertTrue(saved.getPath(), saved.length() > 0);
        assertEquals(draw.getString(R.string.draw_save_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("site-photo"));
    }

    /** A picture whose file name has no dot is drawn on and saved under that name, with its owner. */
    @Test
    public void sketchOnAPictureNamedWithoutADotIsSaved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(Environment.getExternalStorageDirectory(), Environment.MEDIA_MOUNTED);
        StartFlow.signIn(backend.server, "alice", "alice123");
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class).setup().get();
        File picture = new File(draw.getFilesDir(), "site-photo");
        assertTrue(ImageUtils.saveBitmap(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888), picture));
        choosePicture(draw, picture);

        draw.findViewById(R.id.drawsavebtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        DocumentInfoEntity saved = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("site-photo");
        assertNotNull(saved);
        assertNotNull(saved.getUserID());
    }
}
