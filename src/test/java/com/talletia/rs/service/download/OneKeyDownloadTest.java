package com.talletia.rs.service.download;

import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The one-key download's steps, each started as DataDownloadModel starts it, fill the local database
 * from the backend: base data, projects, sites, tasks, issues and logistics.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyDownloadTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static DownloadRequest request(String subDataType) {
        DownloadRequest request = BackendRule.fullDownload();
        request.setSubDataType(subDataType);
        return request;
    }

    @Test
    public void downloadsFillTheDatabase() {
        backend.signIn("alice", "alice123");

        new BaseDataDownloader().execute(request("systemEnum"));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getSystemEnumRepo().findByType(6).size() == 2;
            }
        });
        assertEquals("Quality", DaoProvider.getSystemEnumRepo().findByTypeAndCode(6, "Q").getNameEn());

        new ProjectDownloader().execute(request(null));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getProjectRepo().loadAll().size() == 2;
            }
        });

        new SiteDataDownload().execute(request(null));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getSiteInfoRepo().loadAll().size() == 2;
            }
        });

        new TaskDataDownloader().execute(request(null));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getTaskInfoRepo().loadAll().size() == 3;
            }
        });

        new IssueDownloader().execute(request(null));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getIssueInfoRepo().loadAll().size() == 1;
            }
        });

        new LgtDnDetailDownloader().execute(request(null));
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getLgtDnDetailRepo().loadAll().size() == 2;
            }
        });
    }
}
