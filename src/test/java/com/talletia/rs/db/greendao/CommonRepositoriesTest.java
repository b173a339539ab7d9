package com.talletia.rs.db.greendao;

import static org.junit.Assert.assertEquals;

import com.talletia.rs.entity.common.SystemParamEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The signed-in user's settings and the system parameters of the base data. */
@RunWith(RobolectricTestRunner.class)
public class CommonRepositoriesTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.openFreshDatabase();
        DbTestSupport.signIn();
    }

    @Test
    public void aProjectParameterWinsOverTheGlobalOne() {
        DaoProvider.getSystemParamRepo().insertList(Arrays.asList(
                new SystemParamEntity("1", "gps", "0", null),
                new SystemParamEntity("2", "gps", "1", DbTestSupport.PROJECT),
                new SystemParamEntity("3", "photo", "5", null)));

        assertEquals("1", DaoProvider.getSystemParamRepo().findParamForProject("gps").getName());
        assertEquals("5", DaoProvider.getSystemParamRepo().findParamForProject("photo").getName());
        assertEquals("0", DaoProvider.getSystemParamRepo().findGlobalParam("gps").getName());
    }

    @Test
    public void theChosenProjectBelongsToTheSignedInUser() {
        assertEquals(DbTestSupport.USER, DaoProvider.getDomainRepo().getCurrentDomain().getUserId());
        DaoProvider.getAppSettingRepo().setProjId("proj-2");
        assertEquals("proj-2", DaoProvider.getAppSettingRepo().getProjId());
    }
}
