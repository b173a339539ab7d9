/*
 * Public-field record linking one message to a project, task and task type.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class TaskMessageRelateEntity implements Serializable {

    public String messageId;
    public String projId;
    public String taskId;
    public String taskType;

}
