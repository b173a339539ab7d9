package com.talletia.rs.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.TaskSignEntity;
import com.talletia.rs.service.ServiceJobs;

import com.alibaba.fastjson.JSONArray;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance (SignInOrOutActivity): an absence entered in the other-attendance form reaches the stand-in. */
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
        assertEquals(Integer.valueOf(2), Integer.valueOf(kept.get(0).getSignType()));
    }
}
