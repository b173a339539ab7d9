package com.talletia.rs.db.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Tasks and their forms, through the repositories the task screens use. */
@RunWith(RobolectricTestRunner.class)
public class TaskRepositoriesTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.openFreshDatabase();
        DbTestSupport.signIn();
    }

    private static TaskInfoEntity task(String id, String user, int status) {
        TaskInfoEntity task = new TaskInfoEntity(id);
        task.setUserId(user);
        task.setProjectId(DbTestSupport.PROJECT);
        task.setStatus(status);
        task.setEnabled(true);
        return task;
    }

    @Test
    public void openTasksOfTheSignedInUserAreListedUntilCompleted() {
        DaoProvider.getTaskInfoRepo().saveAll(Arrays.asList(
                task("mine", DbTestSupport.USER, 40),
                task("done", DbTestSupport.USER, 70),
                task("other", "user-2", 40)));

        assertEquals(Collections.singletonList("mine"), DaoProvider.getTaskInfoRepo().getTaskIdsForCurrentUser());

        DaoProvider.getTaskInfoRepo().updateTaskStatus("mine", 70, DbTestSupport.USER);
        assertTrue(DaoProvider.getTaskInfoRepo().getTaskIdsForCurrentUser().isEmpty());
    }

    @Test
    public void aSitesTasksAreTheSignedInUsersEnabledOnesOfTheProject() {
        TaskInfoEntity disabled = task("off", DbTestSupport.USER, 40);
        disabled.setEnabled(false);
        TaskInfoEntity elsewhere = task("elsewhere", DbTestSupport.USER, 40);
        elsewhere.setProjectId("proj-2");
        List<TaskInfoEntity> tasks = Arrays.asList(task("mine", DbTestSupport.USER, 40), task("other", "user-2", 40), disabled, elsewhere);
        for (TaskInfoEntity task : tasks) {
            task.setSiteId("s1");
        }
        DaoProvider.getTaskInfoRepo().saveAll(tasks);

        List<TaskInfoEntity> found = DaoProvider.getTaskInfoRepo().queryTasksByAddress("s1");

        assertEquals(1, found.size());
        assertEquals("mine", found.get(0).getTaskId());
    }

    @Test
    public void templateCountsCountTheRequiredFieldsAndThePassedValues() {
        WorkItemEntity item = new WorkItemEntity("item-1");
        item.setParentItemId("tpl-1");
        item.setTemplateId("tpl-1");
        item.setHide(false);
        DaoProvider.getWorkItemRepo().insert(item);
        WorkItemFormEntity form = new WorkItemFormEntity("form-1");
        form.setItemId("item-1");
        DaoProvider.getWorkItemFormRepo().insert(form);
        DaoProvider.getWorkItemFormFieldRepo().insertOrReplaceList(Arrays.asList(
                field("f-required", true), field("f-optional", false)));
        WorkItemFormFieldValueEntity value = new WorkItemFormFieldValueEntity("v-1");
        value.setFieldId("f-required");
        value.setTaskId("task-1");
        value.setValue("ok");
        value.setValidateResult(0);
        DaoProvider.getWorkItemFormFieldValueRepo().save(value);

        TemplateEntity template = DaoProvider.getWorkItemRepo().fillTemplateCounts(new TemplateEntity("tpl-1"), "task-1");

        assertEquals("2", template.totalCount);
        assertEquals("1", template.totalRequiredCount);
        assertEquals("1", template.passCount);
        assertEquals("1", template.totalRequiredPassCount);
    }

    private static WorkItemFormFieldEntity field(String id, boolean required) {
        WorkItemFormFieldEntity field = new WorkItemFormFieldEntity(id);
        field.setFormId("form-1");
        field.setIsRequired(required);
        field.setReadOnly(false);
        return field;
    }
}
