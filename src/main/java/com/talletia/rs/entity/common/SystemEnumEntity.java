/*
 * Holds one entry of configurable base data: an id, a name and an English name, a description, a
 * parent id, a code, an integer type, a project id, an update date and a default flag. Equality
 * and hashing rest on name alone, so entries with different ids but the same name count as equal
 * in sets and maps. toString picks which name to show from the language of the default locale. The
 * nested BaseDataType interface lists integer constants from 1 to 13.
 */
package com.talletia.rs.entity.common;

import com.talletia.rs.util.StringUtils;

import java.io.Serializable;
import java.util.Locale;

public class SystemEnumEntity implements Serializable {
    private String id;
    private String name;
    private String description;
    private String parentId;
    private String code;
    private Integer type;
    private String projectId;
    private String nameEn;
    private String updateDate;
    private Boolean isDefault;

    public SystemEnumEntity() {
    }

    public SystemEnumEntity(String id) {
        this.id = id;
    }

    public SystemEnumEntity(String id, String name, String description, String parentId, String code, Integer type, String projectId, String nameEn, String updateDate, Boolean isDefault) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.parentId = parentId;
        this.code = code;
        this.type = type;
        this.projectId = projectId;
        this.nameEn = nameEn;
        this.updateDate = updateDate;
        this.isDefault = isDefault;
    }

    @Override
    public boolean equals(Object obj) {
        // flag starts true, so when obj is this same reference every check is skipped and true is
        // returned without comparing fields.
        boolean flag = true;
        if (this != obj) {
            if (obj == null) {
                flag = false;
            } else if (getClass() != obj.getClass()) {
                flag = false;
            } else {
                SystemEnumEntity other = (SystemEnumEntity) obj;
                // Only name is compared, and two null names count as equal. A null name never
                // equals a non-null one. id, code, type and the other fields are ignored, so
                // callers that need identity by id must compare ids themselves.
                if (this.name == null) {
                    if (other.name != null) {
                        flag = false;
                    }
                } else if (!this.name.equals(other.name)) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // The hash matches equals: it comes from name alone, and is 0 for a null name, so entries
        // that are equal by name land in the same hash bucket.
        return this.name == null ? 0 : this.name.hashCode();
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getParentId() {
        return parentId;
    }

    public String getProjectId() {
        return projectId;
    }

    public Integer getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        // Only the language part of the default locale is tested, so "zh" with any region returns
        // name.
        String lang = Locale.getDefault().getLanguage();
        if (lang.equals("zh")) {
            return this.name;
        } else {
            // Any other language prefers nameEn but falls back to name when StringUtils.isBlank
            // says nameEn is blank. When name is null, either fallback branch returns null.
            if (StringUtils.isBlank(nameEn)) {
                return this.name;
            } else {
                return this.nameEn;
            }
        }
    }

    /**
     * Interface fields are implicitly public static final. These integers, 1 through 13, are plain
     * constants with no check tying them to the type field.
     */
    public interface BaseDataType {
        int DOCUMENT_DEFINITION = 1;

        // 文档分类
        int DOCUMENT_CLASSIFICATION = 2;

        // 额外上站原因
        int SITE_EXTRA_VISIT_REASON = 3;

        // 额外上站原因子分类
        int SITE_EXTRA_VISIT_SUB_REASON = 4;

        // 任务日志原因
        int TASK_LOG_REASON = 5;

        // 问题类型
        int ISSUES_TYPE = 6;
        // 问题所属方
        int SITE_EXTRA_VISIT_RESPONSIBLE_PARTY = 7;
        // 项目阶段
        int PROJECT_STAGE = 8;

        //反馈类型
        int FEEDBACK_TYPE = 9;
        //结构化准备可用性问题类型
        int STRUCTURE_USABILITY_FEEDBACK_TYPE = 10;
        //问题级别
        int ISSUES_LEVEL = 11;
        //问题状态
        int ISSUES_STATUS = 12;
        int ISSUE_SITE_ISSUE_TYPE = 13;
    }
}
