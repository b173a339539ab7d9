/*
 * Reports a task's progress and equipment through MapRequest. The six strings given at
 * construction are written into the data map under snake_case keys, and the URL is
 * Constants.PMTC_TASK_API plus "UpdateTaskScheduleWithEquipmentType".
 */
package com.talletia.rs.task.site;

import android.content.Context;

import com.talletia.rs.callback.MapRequest;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class UpdateTaskScheduleTask extends MapRequest {

  private String taskId;
  private String projId;
  /**
   * All six values, including the completion percentage and equipment quantity, are held as
   * strings, so callers format numbers before building the task.
   */
  private String completePct;
  private String updateUser;
  private String equipmentType;
  private String equipmentQty;

  public UpdateTaskScheduleTask(Context context, String taskId, String projId,
      String completePct, String updateUser, String equipmentType, String equipmentQty,
      ResultListener resultListener) {
    super(context, resultListener);
    this.taskId = taskId;
    this.projId = projId;
    this.completePct = completePct;
    this.updateUser = updateUser;
    this.equipmentType = equipmentType;
    this.equipmentQty = equipmentQty;
  }

  @Override
  public String getUrl() {
    return Constants.PMTC_TASK_API + "UpdateTaskScheduleWithEquipmentType";
  }

  @Override
  public Map<String, Object> getData() {
    Map<String, Object> data = new HashMap<>();
    // These snake_case keys are fixed strings, unlike the camelCase keys in the other task
    // classes; renaming a field does not change them.
    data.put("task_id", taskId);
    data.put("proj_id", projId);
    data.put("complete_pct", completePct);
    data.put("update_user", updateUser);
    data.put("equipment_type", equipmentType);
    data.put("equipment_qty", equipmentQty);
    return data;
  }

}
