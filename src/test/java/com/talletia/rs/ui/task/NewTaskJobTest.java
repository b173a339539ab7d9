package com.talletia.rs.ui.task;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.service.download.BaseDataDownloader;
import com.talletia.rs.service.download.SiteDataDownload;
import com.talletia.rs.ui.site.SiteListActivity;
import com.talletia.rs.util.SyncManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * New task: OK checks the name first, then the task kind, then (with a site) the template, each with the screen's own
 * message; with a kind, a site and a ticked template of that kind the task is saved and its detail opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTaskJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void saveAsksForNameThenKindThenSavesWithATemplate() {
        TaskJobs.signInAndDownloadTasks(backend);
        // the kinds, sites and templates, as the app's downloads store them
        Context app = RuntimeEnvironment.getApplication();
        DownloadRequest kinds = BackendRule.fullDownload();
        kinds.setSubDataType("userPermission");
        new BaseDataDownloader().execute(kinds);
        new SiteDataDownload().execute(BackendRule.fullDownload());
        new SyncManager(app, (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).syncAllTasks(TaskJobs.PROJECT, true);
        TaskJobs.await(() -> DaoProvider.getTemplateRepo().listAvailable(TaskJobs.PROJECT).size() == 2
                && DaoProvider.getSiteInfoRepo().loadAll().size() == 2 && !DaoProvider.getUserPermissionRepo().loadAll().isEmpty());
        AddTaskActivity screen = Robolectric.buildActivity(AddTaskActivity.class).setup().get();

        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast(screen.getString(R.string.plese_writename));

        ((EditText) screen.findViewById(R.id.task_create_taskname)).setText("Survey the roof");
        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast(screen.getString(R.string.plese_choise_task_kind));

        screen.findViewById(R.id.layout_taskclassify).performClick();
        ChoiseTaskKindActivity kind = next(screen, ChoiseTaskKindActivity.class);
        ((ListView) kind.findViewById(R.id.list_stencil)).performItemClick(null, 0, 0);
        kind.findViewById(R.id.confirm).performClick();
        giveBack(screen, kind);
        screen.findViewById(R.id.ly_task_create_site).performClick();
        SiteListActivity site = next(screen, SiteListActivity.class);
        ListView sites = site.findViewById(R.id.lv_new_site_task_list);
        TaskJobs.await(() -> sites.getAdapter().getCount() == 2);
        shadowOf(sites).performItemClick(0);
        giveBack(screen, site);
        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.awaitToast("Please choose a template");
        screen.findViewById(R.id.check_record_img).performClick();
        TaskstencilActivity template = next(screen, TaskstencilActivity.class);
        ListView templates = template.findViewById(R.id.list_stencil);
        shadowOf(templates).populateItems();
        templates.getChildAt(0).performClick();
        template.findViewById(R.id.confirm).performClick();
        giveBack(screen, template);

        screen.findViewById(R.id.common_toolbar).findViewById(R.id.menu1).performClick();
        TaskJobs.await(() -> backend.server.table("taskSubmit").size() == 1);
        String sent = JSON.toJSONString(backend.server.table("taskSubmit").get(0));
        assertTrue(sent, sent.contains("Survey the roof") && sent.contains("tpl-1"));
        // accepted: the task's detail opens and nothing waits in the upload queue
        TaskJobs.await(screen::isFinishing);
        assertEquals(NewTaskDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(DaoProvider.getUploadInfoRepo().loadAll().isEmpty());
    }

    @Test
    public void pickedSiteOffersItsProjectsClassifies() {
        TaskJobs.signIn(backend);
        DownloadRequest classifies = BackendRule.fullDownload();
        classifies.setSubDataType("taskClassify");
        new BaseDataDownloader().execute(classifies);
        new SiteDataDownload().execute(BackendRule.fullDownload());
        TaskJobs.await(() -> DaoProvider.getTaskClassifyRepo().listByGroup(TaskJobs.PROJECT).size() == 2
                && DaoProvider.getSiteInfoRepo().loadAll().size() == 2);
        AddTaskActivity screen = Robolectric.buildActivity(AddTaskActivity.class).setup().get();

        screen.onActivityResult(100, Activity.RESULT_OK,
                new Intent().putExtra("siteInfo", DaoProvider.getSiteInfoRepo().loadAll().get(0)));

        Spinner classify = screen.findViewById(R.id.sp_taskclassify_select);
        assertEquals(2, classify.getAdapter().getCount());
        assertEquals("Installation", classify.getAdapter().getItem(0).toString());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void giveBack(Activity to, Activity screen) {
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
