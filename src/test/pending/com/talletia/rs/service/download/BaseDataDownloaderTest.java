package com.talletia.rs.service.download;

import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The one-key download's base-data step fills the local database from the backend. */
@RunWith(RobolectricTestRunner.class)
public class BaseDataDownloaderTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void systemEnumsAreStored() {
        backend.signIn("alice", "alice123");
        DownloadRequest request = new DownloadRequest();
        request.setSubDataType("systemEnum");
        request.setPageSize(500);
        request.setLastUpdateDate("1900-01-01 00:00:00");
        new BaseDataDownloader().execute(request);

        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getSystemEnumRepo().findByType(2).size() == 2;
            }
        });
        assertEquals("Quality", DaoProvider.getSystemEnumRepo().findByTypeAndCode(2, "Q").getNameEn());
    }
}
