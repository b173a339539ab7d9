package com.talletia.rs.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.TaskSignEntity;
import com.talletia.rs.service.ServiceJobs;
import com.talletia.rs.ui.site.SiteListActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Attendance (SignInOrOutActivity): a site sign-in and a business trip entered in the other-attendance form reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AttendanceTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    @Test
    public void otherAttendanceIsSubmitted() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        ServiceJobs.deviceFix(22.543100, 114.057861);
        // as WorkSpaceFragment opens it
        Intent intent = new Intent(main, SignInOrOutActivity.class).putExtra("isgototype", "isgototype");
        final SignInOrOutActivity sign = Robolectric.buildActivity(SignInOrOutActivity.class, intent).setup().get();

        sign.findViewById(R.id.toolbar_title).performClick();
        PopupWindow kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) kinds.getContentView().findViewById(R.id.lv_task_list_popup_new);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        StartFlow.idle(100);
        assertTrue(sign.getSupportFragmentManager().findFragmentById(R.id.linear_content) instanceof SignInorOutFragmentDialog);

        StartFlow.type(sign, R.id.sign_in_out__et_memo, "Away at the supplier's site");
        sign.findViewById(R.id.sing_in_out_radio_on_business).performClick();
        sign.findViewById(R.id.confirm).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return sign.isFinishing();
            }
        });
        JSONArray stored = backend.server.table("sign");
        assertTrue(stored.toString(), stored.toString().contains("Away at the supplier's site"));
        List<TaskSignEntity> kept = DaoProvider.getTaskSignRepo().loadAll();
        assertEquals(1, kept.size());
        assertEquals(Integer.valueOf(3), Integer.valueOf(kept.get(0).getSignType()));
    }

    /** Other attendance with the dates the form shows (today, not picked from the calendar): the sign keeps them. */
    @Test
    public void datesShownGoWithTheOtherAttendance() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        ServiceJobs.deviceFix(22.543100, 114.057861);
        Intent intent = new Intent(main, SignInOrOutActivity.class).putExtra("isgototype", "isgototype");
        final SignInOrOutActivity sign = Robolectric.buildActivity(SignInOrOutActivity.class, intent).setup().get();
        sign.findViewById(R.id.toolbar_title).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_task_list_popup_new);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        StartFlow.idle(100);

        StartFlow.type(sign, R.id.sign_in_out__et_memo, "Leave on the dates shown");
        sign.findViewById(R.id.confirm).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return sign.isFinishing();
            }
        });
        for (TaskSignEntity kept : DaoProvider.getTaskSignRepo().loadAll()) {
            if ("Leave on the dates shown".equals(kept.getMemo())) {
                assertEquals(DateUtils.getTodayDate(), kept.getVacateBeginDate());
                assertEquals(DateUtils.getTodayDate(), kept.getVacateEndDate());
                return;
            }
        }
        fail("sign not kept");
    }

    /** A site sign-in: the site chosen from the site list and the photo taken go with the sign to the stand-in. */
    @Test
    public void siteSignInIsSubmitted() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        ServiceJobs.deviceFix(22.543100, 114.057861);
        Intent intent = new Intent(main, SignInOrOutActivity.class).putExtra("isgototype", "isgototype");
        final SignInOrOutActivity sign = Robolectric.buildActivity(SignInOrOutActivity.class, intent).setup().get();
        assertTrue(sign.getSupportFragmentManager().findFragmentById(R.id.linear_content) instanceof SignInorOutFragment);

        sign.findViewById(R.id.line2).performClick();
        Intent siteList = StartFlow.nextStarted(5000);
        assertEquals(SiteListActivity.class.getName(), siteList.getComponent().getClassName());
        // a site of the stand-in, as the site list hands a tapped site back
        SiteInfoEntity site = JsonUtils.parseList(backend.server.table("site").toJSONString(), SiteInfoEntity.class).get(0);
        shadowOf(sign).receiveResult(siteList, Activity.RESULT_OK, new Intent().putExtra("siteInfo", site));

        // the photo the camera screen hands back
        File dir = new File(sign.getFilesDir(), "sign");
        dir.mkdirs();
        DocumentInfoEntity photo = DocumentModel.createByFile(new File(dir, "sign.jpg"));
        photo.setPath(dir.getAbsolutePath());
        Files.write(new File(dir, photo.getDocumentId() + photo.getExtension()).toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
        sign.sendBroadcast(new Intent("com.talletia.rs.action.ACTION_CAPTURE_PICTURE").putExtra("com.talletia.rs.data", photo));
        StartFlow.idle(100);

        sign.findViewById(R.id.confirm).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return sign.isFinishing();
            }
        });
        // the stand-in keeps the signs of the class's other test too
        JSONObject stored = null;
        for (Object row : backend.server.table("sign")) {
            if (site.getId().equals(((JSONObject) row).getString("siteId"))) {
                stored = (JSONObject) row;
            }
        }
        assertEquals(0, stored.getIntValue("signType"));
    }
}
