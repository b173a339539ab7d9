package com.talletia.rs.db.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.me.MessageConfigEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The user's own records: scanned barcodes and message settings. */
@RunWith(RobolectricTestRunner.class)
public class MeRepositoriesTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.openFreshDatabase();
        DbTestSupport.signIn();
    }

    private static BarcodeEntity barcode(String id, String code, String siteId) {
        BarcodeEntity barcode = new BarcodeEntity(id);
        barcode.setBarcode(code);
        barcode.setSiteId(siteId);
        return barcode;
    }

    @Test
    public void scannedBarcodesAreFoundBySiteAndText() {
        DaoProvider.getBarcodeRepo().saveAll(Arrays.asList(
                barcode("b1", "RRU-001", "s1"), barcode("b2", "BBU-002", "s1"), barcode("b3", "RRU-003", "s2")));

        List<BarcodeEntity> found = DaoProvider.getBarcodeRepo().queryBySiteIdAndCondition("s1", "RRU");

        assertEquals(1, found.size());
        assertEquals("b1", found.get(0).getBarcodeId());
        assertEquals("b2", DaoProvider.getBarcodeRepo().findByBarcode("BBU-002").getBarcodeId());
    }

    @Test
    public void savingTheMessageSettingsReplacesTheUsersRow() {
        MessageConfigEntity first = new MessageConfigEntity();
        first.setIsOnUsing(true);
        DaoProvider.getMessageConfigRepo().saveConfig(first);
        MessageConfigEntity second = new MessageConfigEntity();
        second.setIsOnUsing(false);
        DaoProvider.getMessageConfigRepo().saveConfig(second);

        assertEquals(1, DaoProvider.getMessageConfigRepo().count());
        assertFalse(DaoProvider.getMessageConfigRepo().getMessageConfig().getIsOnUsing());
    }
}
