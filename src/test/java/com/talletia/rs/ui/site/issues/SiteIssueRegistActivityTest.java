package com.talletia.rs.ui.site.issues;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.service.ServiceJobs;
import com.talletia.rs.service.download.BaseDataDownloader;
import com.talletia.rs.service.download.IssueInfoDownload;
import com.talletia.rs.service.download.ProjectDownloader;
import com.talletia.rs.service.download.SiteDataDownload;
import com.talletia.rs.ui.site.ToolbarButtons;
import com.talletia.rs.view.AttachMentView;
import com.talletia.rs.view.treelist.Node;
import com.talletia.rs.view.treelist.TreeListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An issue registered on a site, with the scope, type, team and person the pickers return, is stored, queued for upload and listed on the site. */
@RunWith(RobolectricTestRunner.class)
public class SiteIssueRegistActivityTest {

    private static final String SITE = "9b2d7e10-2001-4000-8000-000000000001";
    private static final String OTHER_SITE = "9b2d7e10-2002-4000-8000-000000000002";
    private static final String NORTH = "5a0f3c2e-1001-4000-8000-000000000001";

    @Rule
    public BackendRule backend = new BackendRule();

    private static DownloadRequest request(String subDataType) {
        DownloadRequest request = BackendRule.fullDownload();
        request.setSubDataType(subDataType);
        return request;
    }

    /** Signs alice in on a known device, in the project of the stand-in's sites, and starts the site download. */
    private void signInAndDownloadSites() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        backend.signIn("alice", "alice123");
        DaoProvider.getAppSettingRepo().setProjId("5a0f3c2e-1001-4000-8000-000000000001");
        new SiteDataDownload().execute(request(null));
    }

    @Test
    public void registeredIssueIsStoredAndQueued() {
        signInAndDownloadSites();
        new BaseDataDownloader().execute(request("scopeTask"));
        new BaseDataDownloader().execute(request("projectUser"));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                SiteInfoEntity site = DaoProvider.getSiteInfoRepo().findById(SITE);
                return site != null && !DaoProvider.getSiteScopeRepo().findBySiteInfo(site).isEmpty() && !DaoProvider.getProjectUserRepo().loadAll().isEmpty();
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteIssueRegistActivity.class)
                .putExtra("siteInfo", DaoProvider.getSiteInfoRepo().findById(SITE));
        final SiteIssueRegistActivity activity = Robolectric.buildActivity(SiteIssueRegistActivity.class, intent).setup().get();
        Node type = new Node("Q", "0", "Quality");
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("SELECTED_ITEM", type));
        Node team = new Node("o-1", "0", "North team");
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SELECTED_ITEM", team));
        KeyValueEntity person = new KeyValueEntity("7c1e0a4e-0001-4000-8000-000000000001", "Alice Field", true);
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("SELECTED_ITEM", (java.io.Serializable) person));
        ((EditText) activity.findViewById(R.id.siteissue_register_line9)).setText("Grounding cable loose");

        ToolbarButtons.button(activity.getWindow().getDecorView(), "Submit").performClick();

        assertTrue(activity.isFinishing());
        IssueInfoEntity registered = null;
        for (IssueInfoEntity issue : DaoProvider.getIssueInfoRepo().loadAll()) {
            if ("Grounding cable loose".equals(issue.getIssueDesc())) {
                registered = issue;
            }
        }
        assertEquals("o-1", registered.getObsID());
        boolean queued = false;
        for (UploadInfoEntity upload : DaoProvider.getUploadInfoRepo().loadAll()) {
            queued |= registered.getIssueID().equals(upload.getTableIDTag());
        }
        assertTrue(queued);
        SiteIssueListActivity list = Robolectric.buildActivity(SiteIssueListActivity.class, intent.setClass(activity, SiteIssueListActivity.class)).setup().get();
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_issue_list_new)).getCount());
    }

    @Test
    public void attachedPictureIsQueued() {
        signInAndDownloadSites();
        new BaseDataDownloader().execute(request("scopeTask"));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                SiteInfoEntity site = DaoProvider.getSiteInfoRepo().findById(SITE);
                return site != null && !DaoProvider.getSiteScopeRepo().findBySiteInfo(site).isEmpty();
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteIssueRegistActivity.class)
                .putExtra("siteInfo", DaoProvider.getSiteInfoRepo().findById(SITE));
        SiteIssueRegistActivity activity = Robolectric.buildActivity(SiteIssueRegistActivity.class, intent).setup().get();
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("SELECTED_ITEM", new Node("Q", "0", "Quality")));
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SELECTED_ITEM", new Node("o-1", "0", "North team")));
        KeyValueEntity person = new KeyValueEntity("7c1e0a4e-0001-4000-8000-000000000001", "Alice Field", true);
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("SELECTED_ITEM", (java.io.Serializable) person));
        ((EditText) activity.findViewById(R.id.siteissue_register_line9)).setText("Cabinet door bent");
        DocumentInfoEntity photo = new DocumentInfoEntity();
        photo.setDocumentId("doc-door");
        photo.setName("door.jpg");
        photo.setExtension("jpg");
        ((AttachMentView) activity.findViewById(R.id.lv_siteissue_register_list)).addDocuments(Collections.singletonList(photo));

        ToolbarButtons.button(activity.getWindow().getDecorView(), "Submit").performClick();

        assertTrue(activity.isFinishing());
        boolean queued = false;
        for (UploadInfoEntity upload : DaoProvider.getUploadInfoRepo().loadAll()) {
            queued |= "doc-door".equals(upload.getTableIDTag());
        }
        assertTrue(queued);
        // the database outlives the case, and registeredIssueIsStoredAndQueued counts the site's issues
        DaoProvider.getIssueInfoRepo().deleteAll();
    }

    @Test
    public void teamChooserOpensWhenTheTeamIsNotStoredLocally() {
        signInAndDownloadSites();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getSiteInfoRepo().findById(SITE) != null;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteIssueRegistActivity.class)
                .putExtra("siteInfo", DaoProvider.getSiteInfoRepo().findById(SITE));
        SiteIssueRegistActivity activity = Robolectric.buildActivity(SiteIssueRegistActivity.class, intent).setup().get();
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SELECTED_ITEM", new Node("o-1", "0", "North team")));

        activity.findViewById(R.id.siteissue_register_line2).performClick();

        assertEquals(TreeListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchNarrowsTheSiteIssueList() throws Exception {
        // a database of this case only: other cases of the run leave their records in theirs
        ServiceJobs.start();
        signInAndDownloadSites();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getSiteInfoRepo().findById(OTHER_SITE) != null;
            }
        });
        for (String title : new String[]{"Door lock broken", "Cable loose"}) {
            IssueInfoEntity issue = new IssueInfoEntity();
            issue.setIssueID("si-" + title.length());
            issue.setIssueTitle(title);
            issue.setProjID("5a0f3c2e-1001-4000-8000-000000000001");
            issue.setTaskId(OTHER_SITE);
            issue.setCreateMan(DaoProvider.getDomainRepo().findCurrent().getUserId());
            issue.setCreateDate("2026-12-01 08:00:00");
            DaoProvider.getIssueInfoRepo().save(issue);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteIssueListActivity.class)
                .putExtra("siteInfo", DaoProvider.getSiteInfoRepo().findById(OTHER_SITE));
        SiteIssueListActivity list = Robolectric.buildActivity(SiteIssueListActivity.class, intent).setup().get();
        ListView issues = (ListView) list.findViewById(R.id.lv_issue_list_new);
        assertEquals(2, issues.getCount());

        ((SearchView) list.findViewById(R.id.searchView)).setQuery("Cable", true);

        assertEquals(1, issues.getCount());
        assertEquals("Cable loose", ((IssueInfoEntity) issues.getItemAtPosition(0)).getIssueTitle());
    }

    @Test
    public void closedIssueListStopsHearingDownloads() {
        signInAndDownloadSites();
        BackendRule.await(() -> DaoProvider.getSiteInfoRepo().findById(OTHER_SITE) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteIssueListActivity.class)
                .putExtra("siteInfo", DaoProvider.getSiteInfoRepo().findById(OTHER_SITE));
        ActivityController<SiteIssueListActivity> list = Robolectric.buildActivity(SiteIssueListActivity.class, intent).setup();
        list.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).assertNoBroadcastListenersOfActionRegistered(list.get(),
                "com.talletia.rs.service.webapi.download.ACTION_SUCCESS");
    }

    @Test
    public void downloadedIssueAttachmentIsStoredUnderTheIssuesSite() throws Exception {
        // a database of this case only, as in searchNarrowsTheSiteIssueList; the stand-in serves the issue and its attachment
        final Application app = ServiceJobs.start();
        JSONObject issue = new JSONObject();
        issue.put("issueID", "si-att");
        issue.put("projID", NORTH);
        issue.put("issueTitle", "Feeder cracked");
        issue.put("siteId", OTHER_SITE);
        issue.put("taskId", OTHER_SITE);
        backend.server.table("siteIssue").add(issue);
        JSONObject attachment = new JSONObject();
        attachment.put("docId", "doc-feeder");
        attachment.put("docName", "feeder.jpg");
        attachment.put("siteIssueId", "si-att");
        attachment.put("size", 2048);
        backend.server.table("siteIssueAttachment").add(attachment);
        signInAndDownloadSites();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getSiteInfoRepo().findById(OTHER_SITE) != null;
            }
        });

        new ProjectDownloader().execute(request(null));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return NORTH.equals(DaoProvider.getProjectRepo().queryProjectById(NORTH).getId());
            }
        });
        String before = Constants.SITE_ISSUE_DOWNLOAD_API_URL;
        try {
            // the site issue service of the current project, as MainActivity sets it; the domain update builds its address
            Constants.SITE_ISSUE_DOWNLOAD_API_URL = DaoProvider.getProjectRepo().queryProjectById(NORTH).getAppMsUrl();
            Constants.updateServerDomain(backend.server.getUrl());
            // as DataDownloadModel starts the site issue download
            new IssueInfoDownload().execute(request(null));
            BackendRule.await(new BackendRule.Condition() {
                @Override
                public boolean met() {
                    for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                        if ("siteIssueInfoData".equals(sent.getStringExtra("serviceName"))) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        } finally {
            Constants.SITE_ISSUE_DOWNLOAD_API_URL = before;
        }

        DocumentInfoEntity document = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("doc-feeder");
        assertNotNull("the downloaded attachment of site issue si-att is not stored", document);
        assertEquals(OTHER_SITE, document.getSiteId());
        assertEquals("si-att", document.getRelationTableIdByType());
    }
}
