package com.talletia.rs.ui.report;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.ReportInfoEntity;
import com.talletia.rs.ui.project.SignedInProject;
import com.talletia.rs.service.download.ProjectDownloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The report list comes from the backend stand-in, and a report opens as the stand-in's report page. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aListedReportOpensItsPage() {
        SignedInProject.signIn(backend);
        SignedInProject.download(new ProjectDownloader(), new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getProjectRepo().loadAll().size() == 2;
            }
        });

        ReportListActivity reports = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        final ListView list = (ListView) reports.findViewById(R.id.lv_report_list);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return list.getCount() == 1;
            }
        });
        assertTrue("North Ring weekly report".equals(((ReportInfoEntity) list.getItemAtPosition(0)).getPlayerName()));
        list.performItemClick(null, 0, 0);

        Intent opened = shadowOf(reports).getNextStartedActivity();
        ReportWebViewActivity page = Robolectric.buildActivity(ReportWebViewActivity.class, opened).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview_report)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.server.getUrl() + "/Mobile/Report/ReportEPMSPlayer.aspx") && url.contains("id=rp-1"));
    }

    @Test
    public void aReportShowsItsPagesData() {
        SignedInProject.signIn(backend);
        ReportDetailMainActivity report = Robolectric.buildActivity(ReportDetailMainActivity.class,
                new Intent().putExtra("id", "rp-1")).setup().get();
        final WebView[] chart = new WebView[1];
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                chart[0] = (WebView) report.findViewById(R.id.webview_issues_mointor_charts);
                return chart[0] != null;
            }
        });
        shadowOf(chart[0]).getWebViewClient().onPageFinished(chart[0], shadowOf(chart[0]).getLastLoadedUrl());
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return shadowOf(chart[0]).getLastLoadedUrl().startsWith("javascript:setChartDatas(")
                        && shadowOf(chart[0]).getLastLoadedUrl().contains("Sites installed");
            }
        });
    }

    @Test
    public void thePeriodReportsOpenTheirPages() {
        SignedInProject.signIn(backend);
        ReportMainActivity main = Robolectric.buildActivity(ReportMainActivity.class).setup().get();
        main.findViewById(R.id.tv_report_main_week).performClick();
        Intent week = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportWebViewActivity.class.getName(), week.getComponent().getClassName());
        assertEquals("ThisWeek", week.getStringExtra("action"));
    }
}
