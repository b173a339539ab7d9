package com.talletia.rs.db.greendao;

import static org.junit.Assert.assertEquals;

import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueRelateUserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Issues and who handles them, through the repositories the issue screens use. */
@RunWith(RobolectricTestRunner.class)
public class IssueRepositoriesTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.openFreshDatabase();
        DbTestSupport.signIn();
    }

    private static IssueInfoEntity issue(String id, String title, String state, String siteId, String createDate) {
        IssueInfoEntity issue = new IssueInfoEntity(id);
        issue.setProjID(DbTestSupport.PROJECT);
        issue.setIssueTitle(title);
        issue.setIssueState(state);
        issue.setTaskId(siteId);
        issue.setCreateMan(DbTestSupport.USER);
        issue.setCreateDate(createDate);
        return issue;
    }

    @Test
    public void aRegisteredIssueIsListedByStateSiteAndKeyword() {
        DaoProvider.getIssueInfoRepo().saveAll(Arrays.asList(
                issue("i1", "Cable cut", "0", "s1", "2026-01-01 08:00:00"),
                issue("i2", "Cable loose", "0", "s1", "2026-01-02 08:00:00"),
                issue("i3", "Cable cut", "10", "s1", "2026-01-03 08:00:00"),
                issue("i4", "Door open", "0", "s1", "2026-01-04 08:00:00")));

        List<IssueInfoEntity> page = DaoProvider.getIssueInfoRepo()
                .queryIssues(DbTestSupport.USER, "0", DbTestSupport.PROJECT, "s1", "Cable", 1, 0);
        assertEquals(1, page.size());
        assertEquals("i2", page.get(0).getIssueID());
        assertEquals("i1", DaoProvider.getIssueInfoRepo()
                .queryIssues(DbTestSupport.USER, "0", DbTestSupport.PROJECT, "s1", "Cable", 1, 1).get(0).getIssueID());
    }

    @Test
    public void pendingIssuesAreTheOnesWaitingForTheUser() {
        IssueRelateUserEntity waiting = new IssueRelateUserEntity("r1");
        waiting.setIssueID("i1");
        waiting.setProjID(DbTestSupport.PROJECT);
        waiting.setUserID(DbTestSupport.USER);
        waiting.setIsNextHandler(true);
        IssueRelateUserEntity handled = new IssueRelateUserEntity("r2");
        handled.setIssueID("i2");
        handled.setProjID(DbTestSupport.PROJECT);
        handled.setUserID(DbTestSupport.USER);
        handled.setIsNextHandler(false);
        DaoProvider.getIssueRelateUserRepo().saveAll(Arrays.asList(waiting, handled));

        assertEquals("i1", DaoProvider.getIssueRelateUserRepo().queryPendingByProject(DbTestSupport.PROJECT).get(0).getIssueID());
        assertEquals("i2", DaoProvider.getIssueRelateUserRepo().queryFinishedByProject(DbTestSupport.PROJECT).get(0).getIssueID());
        assertEquals(1, DaoProvider.getIssueRelateUserRepo().queryPendingByProject(DbTestSupport.PROJECT).size());
    }
}
