package com.talletia.rs.ui.project.issues;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.ui.project.SignedInProject;
import com.talletia.rs.util.DataSyncManager;
import com.talletia.rs.util.SyncManager;
import com.talletia.rs.service.download.BaseDataDownloader;
import com.talletia.rs.service.download.IssueDownloader;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.view.AttachMentView;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView2;
import com.talletia.rs.view.treelist.Node;
import com.talletia.rs.view.treelist.TreeListActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue jobs against the backend stand-in, on the issues that the app's own download stores:
 * registering an issue (and refusing one without a title), listing, replying, closing.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signInAndDownload() {
        SignedInProject.signIn(backend);
        SignedInProject.download(new IssueDownloader(), new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getIssueInfoRepo().load("i-1") != null;
            }
        });
    }

    private static void submit(BaseActivity activity) {
        activity.getSupportActionBar().getCustomView().findViewById(R.id.menu1).performClick();
    }

    private JSONObject row(String table, String field, String value) {
        for (Object o : backend.server.table(table)) {
            if (value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static NewIssuesRegistActivity form(String title) {
        NewIssuesRegistActivity activity = Robolectric.buildActivity(NewIssuesRegistActivity.class).setup().get();
        ((LineTextView2) activity.findViewById(R.id.line1)).setRightText(title);
        ((LineTextChooseView) activity.findViewById(R.id.line2)).setRightText("North Ring");
        ((LineTextChooseView) activity.findViewById(R.id.line3)).setRightText("Bob Survey");
        ((LineTextChooseView) activity.findViewById(R.id.line8)).setRightText("Quality");
        ((EditText) activity.findViewById(R.id.line9)).setText("The lock of the cabinet door is broken");
        return activity;
    }

    @Test
    public void aRegisteredIssueIsListed() {
        final NewIssuesRegistActivity form = form("Door lock broken");
        DocumentInfoEntity photo = new DocumentInfoEntity();
        photo.setDocumentId("doc-lock");
        photo.setName("lock.jpg");
        photo.setExtension("jpg");
        ((AttachMentView) form.findViewById(R.id.lv_issues_list)).addDocuments(Collections.singletonList(photo));
        submit(form);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return form.isFinishing();
            }
        });
        String issueId = row("issue", "issueTitle", "Door lock broken").getString("issueID");
        assertEquals(issueId, row("document", "documentId", "doc-lock").getString("relationTableIdByType"));

        IssueProjectMainActivity main = Robolectric.buildActivity(IssueProjectMainActivity.class,
                new Intent().putExtra("isOnlineMode", true)).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_issue_list);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                for (int i = 0; i < list.getCount(); i++) {
                    if ("Door lock broken".equals(((IssueInfoEntity) list.getItemAtPosition(i)).getIssueTitle())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** An issue type chosen in the picker is marked when the picker opens again. */
    @Test
    public void aChosenIssueTypeIsMarkedWhenThePickerOpensAgain() {
        // The stored type has a record id other than its code.
        row("systemEnum", "code", "Q").put("id", "e-q");
        DownloadRequest enums = BackendRule.fullDownload();
        enums.setSubDataType("systemEnum");
        new BaseDataDownloader().execute(enums);
        BackendRule.await(() -> DaoProvider.getSystemEnumRepo().load("e-q") != null);
        NewIssuesRegistActivity form = Robolectric.buildActivity(NewIssuesRegistActivity.class).setup().get();
        form.findViewById(R.id.line8).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        TreeListActivity types = Robolectric.buildActivity(TreeListActivity.class, pick).setup().get();
        ListView list = (ListView) types.findViewById(R.id.lv_team_list);
        for (int i = 0; i < list.getCount(); i++) {
            if ("e-q".equals(((Node) list.getItemAtPosition(i)).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        types.findViewById(R.id.img_add).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        form.findViewById(R.id.line8).performClick();
        Node marked = (Node) shadowOf(form).getNextStartedActivityForResult().intent.getSerializableExtra("SELECTED_ITEM");
        assertEquals("e-q", marked == null ? null : marked.getId());
    }

    @Test
    public void anIssueWithoutTitleIsRefused() {
        int before = backend.server.table("issue").size();
        submit(form(""));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.issue_detail_title_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.server.table("issue").size());
    }

    @Test
    public void aReplyShowsInTheProgress() {
        final IssueProgressReplyActivity reply = Robolectric.buildActivity(IssueProgressReplyActivity.class,
                new Intent().putExtra("issueId", "i-1")).setup().get();
        ((RadioButton) reply.findViewById(R.id.rb_issue_reply_unsolved)).setChecked(true);
        ((EditText) reply.findViewById(R.id.et_issue_progress)).setText("60");
        ((EditText) reply.findViewById(R.id.line4)).setText("Tray delivered, fitting tomorrow");
        submit(reply);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return reply.isFinishing();
            }
        });
        assertTrue(row("issueProcess", "processInfo", "Tray delivered, fitting tomorrow") != null);

        NewIssueDetailProgressActivity progress = Robolectric.buildActivity(NewIssueDetailProgressActivity.class,
                new Intent().putExtra("issueInfo", DaoProvider.getIssueInfoRepo().load("i-1"))).setup().get();
        final ListView list = (ListView) progress.findViewById(R.id.listView);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                for (int i = 0; i < list.getCount(); i++) {
                    if ("Tray delivered, fitting tomorrow".equals(((IssueProcessEntity) list.getItemAtPosition(i)).getProcessInfo())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aReplyByAnotherProjectUserShowsInTheProgress() {
        IssueProcessEntity process = new IssueProcessEntity("p-bob");
        process.setProjID(DaoProvider.getAppSettingRepo().getProjId());
        process.setIssueID("i-1");
        process.setReplyMan("7c1e0a4e-0002-4000-8000-000000000002");
        process.setProcessInfo("Cabinet checked");
        process.setReplyDate("2026-12-03 09:00:00");
        process.setIsSolved(false);
        DaoProvider.getIssueProcessRepo().saveAll(Collections.singletonList(process));

        IssueDetailProgressActivity progress = Robolectric.buildActivity(IssueDetailProgressActivity.class,
                new Intent().putExtra("issueInfo", DaoProvider.getIssueInfoRepo().load("i-1"))).setup().get();
        final ListView list = (ListView) progress.findViewById(R.id.task_log_listView);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if ("7c1e0a4e-0002-4000-8000-000000000002".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_reply_man)).getText().toString())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** A full issue sync fetches the replies again, also those older than the newest one stored. */
    @Test
    public void aFullSyncFetchesOlderReplies() {
        IssueProcessEntity later = new IssueProcessEntity("p-later");
        later.setProjID(SignedInProject.NORTH);
        later.setIssueID("i-1");
        later.setReplyMan("7c1e0a4e-0002-4000-8000-000000000002");
        later.setProcessInfo("Cabinet checked");
        later.setReplyDate("2026-12-05 09:00:00");
        later.setIsSolved(false);
        later.setUpdateDate("2026-12-05 09:00:00");
        DaoProvider.getIssueProcessRepo().saveAll(Collections.singletonList(later));
        DaoProvider.getIssueProcessRepo().deleteByKey("p-1");
        new SyncManager(RuntimeEnvironment.getApplication(), null).syncIssues(SignedInProject.NORTH, true);
        BackendRule.await(() -> DaoProvider.getIssueProcessRepo().load("p-1") != null);
    }

    @Test
    public void confirmingClosesTheIssue() {
        final IssueConfirmActivity confirm = Robolectric.buildActivity(IssueConfirmActivity.class,
                new Intent().putExtra("issueId", "i-1")).setup().get();
        ((RadioButton) confirm.findViewById(R.id.rb_issue_confirm_close)).setChecked(true);
        ((EditText) confirm.findViewById(R.id.et_issue_confirm_advice)).setText("Checked on site");
        confirm.findViewById(R.id.img_add).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return confirm.isFinishing();
            }
        });
        assertEquals("30", DaoProvider.getIssueInfoRepo().load("i-1").getIssueState());
        assertEquals("30", row("issue", "issueID", "i-1").getString("issueState"));
    }

    @Test
    public void theMonitorShowsTheStatisticsByLevel() {
        new SyncManager(RuntimeEnvironment.getApplication(), null).syncIssuesByLevel(SignedInProject.NORTH);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getIssueLevelStaticsRepo().queryByProjectId(SignedInProject.NORTH).size() == 1;
            }
        });
        IssueProjectMainActivity main = Robolectric.buildActivity(IssueProjectMainActivity.class,
                new Intent().putExtra("report", "ReportMainActivity")).setup().get();
        WebView chart = (WebView) main.findViewById(R.id.webview_issues_mointor_charts);
        shadowOf(chart).getWebViewClient().onPageFinished(chart, shadowOf(chart).getLastLoadedUrl());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_issues_mointor_total_number)).getText().toString());
        assertTrue(shadowOf(chart).getLastLoadedUrl().contains("Major"));
    }

    @Test
    public void aDownloadedIssueIsListedAndOpensItsDetail() {
        NewIssueMainActivity main = Robolectric.buildActivity(NewIssueMainActivity.class,
                new Intent().putExtra("projectId", SignedInProject.NORTH)).setup().get();
        ListView list = (ListView) main.findViewById(R.id.lv_issue_list_new);
        int at = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("i-1".equals(((IssueInfoEntity) list.getItemAtPosition(i)).getIssueID())) {
                at = i;
            }
        }
        list.performItemClick(null, at, at);
        NewIssueDetailMainActivity detail = Robolectric.buildActivity(NewIssueDetailMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Cable tray missing", ((TextView) detail.findViewById(R.id.tv_issue_detail_title)).getText().toString());
    }

    @Test
    public void theIssueDetailShowsTheIssueAndLeadsToItsReply() {
        IssueDetailMainActivity detail = Robolectric.buildActivity(IssueDetailMainActivity.class,
                new Intent().putExtra("issueInfo", DaoProvider.getIssueInfoRepo().load("i-1"))).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Cable tray missing", ((TextView) detail.findViewById(R.id.tv_issue_detail_title)).getText().toString());
        detail.findViewById(R.id.btn_task_second).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(IssueProgressReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("i-1", reply.getStringExtra("issueId"));
    }

    @Test
    public void filesAddedToAnIssueReachTheBackend() {
        IssueUploadExtraFilesActivity upload = Robolectric.buildActivity(IssueUploadExtraFilesActivity.class,
                new Intent().putExtra("issueInfo", DaoProvider.getIssueInfoRepo().load("i-1"))).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DocumentInfoEntity plan = new DocumentInfoEntity();
        plan.setDocumentId("doc-plan");
        plan.setName("tray-plan.pdf");
        plan.setExtension("pdf");
        ((AttachMentView) upload.findViewById(R.id.lv_doc_list)).addDocuments(Collections.singletonList(plan));
        submit(upload);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                JSONObject doc = row("document", "documentId", "doc-plan");
                return doc != null && "i-1".equals(doc.getString("relationTableIdByType"));
            }
        });
    }

    @Test
    public void theResponsiblePersonIsChosenFromTheProjectUsers() {
        new DataSyncManager(RuntimeEnvironment.getApplication(), null).queryProjectUsers(SignedInProject.NORTH, true);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getProjectUserRepo().loadAll().size() == 2;
            }
        });
        NewIssuesRegistActivity form = Robolectric.buildActivity(NewIssuesRegistActivity.class).setup().get();
        form.findViewById(R.id.line3).performClick();
        Intent choose = shadowOf(form).getNextStartedActivityForResult().intent;
        IssueCommListActivity people = Robolectric.buildActivity(IssueCommListActivity.class, choose).setup().get();
        ListView list = (ListView) people.findViewById(R.id.lv_me_setting);
        for (int i = 0; i < list.getCount(); i++) {
            if (((KeyValueEntity) list.getItemAtPosition(i)).value.endsWith("(bob)")) {
                list.performItemClick(null, i, i);
            }
        }
        assertTrue(people.isFinishing());
        shadowOf(form).receiveResult(choose, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        assertTrue(((LineTextChooseView) form.findViewById(R.id.line3)).getRightText().toString().contains("Bob Survey"));
    }

    @Test
    public void theFilesScreenOpenedWithoutAnIssueCloses() {
        Robolectric.buildActivity(IssueUploadExtraFilesActivity.class).setup().destroy();
    }

    @Test
    public void anIssueWhoseTeamIsNotStoredOpensTheTeamPicker() {
        NewIssuesRegistActivity form = Robolectric.buildActivity(NewIssuesRegistActivity.class,
                new Intent().putExtra("issueId", "i-1")).setup().get();
        form.findViewById(R.id.line2).performClick();
        assertEquals(TreeListActivity.class.getName(), shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aSolvedReplyOffersItsSolveDate() {
        IssueProgressReplyActivity reply = Robolectric.buildActivity(IssueProgressReplyActivity.class,
                new Intent().putExtra("issueId", "i-1")).setup().get();
        ((RadioButton) reply.findViewById(R.id.rb_issue_reply_solved)).setChecked(true);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.line2).getVisibility());
    }

    @Test
    public void theCategoryExtraFiltersTheIssues() {
        NewIssueMainActivity main = Robolectric.buildActivity(NewIssueMainActivity.class,
                new Intent().putExtra("projectId", SignedInProject.NORTH).putExtra("problemCategore", "1")).setup().get();
        assertEquals(0, ((ListView) main.findViewById(R.id.lv_issue_list_new)).getCount());
    }
}
