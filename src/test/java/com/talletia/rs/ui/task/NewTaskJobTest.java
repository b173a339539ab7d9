package com.talletia.rs.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.userpermission.UserPermissionEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** New task: OK checks the name first, then the task kind, then (with a site) the template, each with the screen's own message. */
@RunWith(RobolectricTestRunner.class)
public class NewTaskJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void saveAsksForNameThenKind() {
        TaskJobs.signInAndDownloadTasks(backend);
        AddTaskActivity screen = Robolectric.buildActivity(AddTaskActivity.class).setup().get();

        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast(screen.getString(R.string.plese_writename));

        ((EditText) screen.findViewById(R.id.task_create_taskname)).setText("Survey the roof");
        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast(screen.getString(R.string.plese_choise_task_kind));

        // with a kind and a site chosen, OK asks for a template
        UserPermissionEntity kind = new UserPermissionEntity();
        kind.setMenuName("Installation");
        screen.findViewById(R.id.layout_taskclassify).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("tasktype", kind));
        SiteInfoEntity site = new SiteInfoEntity();
        site.setName("Hill Top");
        screen.findViewById(R.id.ly_task_create_site).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("siteInfo", site));
        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast("Please choose a template");
    }
}
