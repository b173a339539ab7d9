/*
 * Pairs one task account entity, held as the parent, with a list of scan records under it and two
 * counts. It has only the implicit no-argument constructor and plain accessors.
 */
package com.talletia.rs.entity.logistics;

import com.talletia.rs.entity.task.TaskAccountEntity;

import java.util.List;

public class LgtExpandListEntity {

    private TaskAccountEntity parentList;

    private List<LgtDnScanEntity> childList;

    public List<LgtDnScanEntity> getChildList() {
        return childList;
    }

    /**
     * Both counts are primitive longs, so they read 0 until set. Nothing here recomputes them from
     * childList, so keeping them consistent with the list is left to whoever sets them.
     */
    public long getLgtSize() {
        return lgtSize;
    }

    public TaskAccountEntity getParentList() {
        return parentList;
    }

    public long getUnStartSize() {
        return unStartSize;
    }

    public void setChildList(List<LgtDnScanEntity> childList) {
        this.childList = childList;
    }

    public void setLgtSize(long lgtSize) {
        this.lgtSize = lgtSize;
    }

    public void setParentList(TaskAccountEntity parentList) {
        this.parentList = parentList;
    }

    public void setUnStartSize(long unStartSize) {
        this.unStartSize = unStartSize;
    }

    /**
     * 最大须领取数量
     */
    private long lgtSize;

    /**
     * 尚未开始扫码的数量
     */
    private long unStartSize;

}
