package com.talletia.rs.db.greendao;

import static org.junit.Assert.assertEquals;

import com.talletia.rs.db.greendao.dao.impl.site.SiteUserRelateQuery;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Sites and their visits, through the repositories the site screens use. */
@RunWith(RobolectricTestRunner.class)
public class SiteRepositoriesTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.openFreshDatabase();
        DbTestSupport.signIn();
    }

    private static SiteInfoEntity site(String id, String name, String projectId) {
        SiteInfoEntity site = new SiteInfoEntity(id);
        site.setName(name);
        site.setProjectId(projectId);
        site.setEnabled(true);
        return site;
    }

    @Test
    public void theUsersSitesOfTheProjectArePagedByName() {
        List<SiteInfoEntity> sites = Arrays.asList(site("s2", "Beta", DbTestSupport.PROJECT),
                site("s1", "Alpha", DbTestSupport.PROJECT), site("s3", "Gamma", "proj-2"));
        DaoProvider.getSiteInfoRepo().saveAll(sites);
        SiteUserRelateQuery.saveUserRelations(sites, DbTestSupport.USER);
        DaoProvider.getSiteInfoRepo().save(site("s4", "Delta", DbTestSupport.PROJECT));

        List<SiteInfoEntity> page = DaoProvider.getSiteInfoRepo().listPageByUser(DbTestSupport.USER, 0, 10, DbTestSupport.PROJECT);

        assertEquals(2, page.size());
        assertEquals("Alpha", page.get(0).getName());
        assertEquals("Beta", page.get(1).getName());
    }

    @Test
    public void visitsCountOnlyOnTheUsersSitesOfTheProject() {
        List<SiteInfoEntity> sites = Arrays.asList(site("s1", "Alpha", DbTestSupport.PROJECT), site("s2", "Beta", "proj-2"));
        DaoProvider.getSiteInfoRepo().saveAll(sites);
        SiteUserRelateQuery.saveUserRelations(sites, DbTestSupport.USER);
        SiteVisitEntity here = new SiteVisitEntity("v1");
        here.setSiteId("s1");
        SiteVisitEntity elsewhere = new SiteVisitEntity("v2");
        elsewhere.setSiteId("s2");
        DaoProvider.getSiteVisitRepo().saveAll(Arrays.asList(here, elsewhere));

        assertEquals(Collections.singletonList("v1"), DaoProvider.getSiteVisitRepo().findVisitedSiteIds(DbTestSupport.PROJECT));
    }
}
