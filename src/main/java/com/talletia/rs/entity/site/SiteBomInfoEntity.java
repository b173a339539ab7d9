/*
 * Holds one Sbom entry for a site within a project. It keeps the entry id, the EBOM name, category
 * id and category name, the material code, name and unit, and three int quantities. Every field is
 * private and set only through a constructor or setter, and none is derived from another.
 */
package com.talletia.rs.entity.site;

import java.io.Serializable;

public class SiteBomInfoEntity implements Serializable {

    private String SBomId;// SBOM的ID
    private String ProjectId;// 项目ID
    private String SiteId;// 网点ID
    private String EBOMName;// EBOM名称
    private String EBOMCategoryId;// EBOM类目Id
    private String EBOMCategoryName; // EBOM类目名称
    private String SBOMCode;// 物料编码
    private String SBOMName;// 物料名称
    private String SBOMUnit;// 物料单位
    /**
     * The three quantities are stored as given. AverageSBOMQuantityOfEachEBOM and
     * TotalSBOMQuantity are not recomputed when EBOMQuantity changes, and nothing stops a 0 or
     * negative value.
     */
    private int EBOMQuantity;// EBOM 数量
    private int AverageSBOMQuantityOfEachEBOM;// 每个EBOM上平均的SBOM数量
    private int TotalSBOMQuantity;// SBOM总数量

    //Constructors

    public SiteBomInfoEntity() {
        super();
    }

    /**
     * Sets only the id; the other Strings stay null and the three ints stay 0.
     */
    public SiteBomInfoEntity(String sBomId) {
        SBomId = sBomId;
    }

    /**
     * The parameters are not in field order. SBOMCode and ProjectId follow the id, EBOMQuantity
     * sits between the category id and the category name, and EBOMName comes last. Adjacent String
     * arguments can be swapped without a compile error.
     */
    public SiteBomInfoEntity(String sBomId, String SBOMCode, String ProjectId, String siteId, String eBOMCategoryId,
            int EBOMQuantity, String eBOMCategoryName, String SBOMName, String SBOMUnit,
            int averageSBOMQuantityOfEachEBOM, int TotalSBOMQuantity, String EBOMName) {
        super();
        SBomId = sBomId;
        // Parameters named exactly like their fields, such as ProjectId, EBOMName, SBOMCode and
        // TotalSBOMQuantity, shadow those fields, so their assignments need this.; parameters with
        // a lower-case first letter do not.
        this.ProjectId = ProjectId;
        this.SiteId = siteId;
        this.EBOMName = EBOMName;
        EBOMCategoryId = eBOMCategoryId;
        EBOMCategoryName = eBOMCategoryName;
        this.SBOMCode = SBOMCode;
        this.SBOMName = SBOMName;
        this.SBOMUnit = SBOMUnit;
        this.EBOMQuantity = EBOMQuantity;
        AverageSBOMQuantityOfEachEBOM = averageSBOMQuantityOfEachEBOM;
        this.TotalSBOMQuantity = TotalSBOMQuantity;
    }

    // property getters
    public int getAverageSBOMQuantityOfEachEBOM() {
        return AverageSBOMQuantityOfEachEBOM;
    }

    public String getEBOMCategoryId() {
        return EBOMCategoryId;
    }

    public String getEBOMCategoryName() {
        return EBOMCategoryName;
    }

    public String getEBOMName() {
        return EBOMName;
    }

    public int getEBOMQuantity() {
        return EBOMQuantity;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public String getSBOMCode() {
        return SBOMCode;
    }

    public String getSBOMName() {
        return SBOMName;
    }

    public String getSBOMUnit() {
        return SBOMUnit;
    }

    public String getSBomId() {
        return SBomId;
    }

    public String getSiteId() {
        return SiteId;
    }

    public int getTotalSBOMQuantity() {
        return TotalSBOMQuantity;
    }

    public void setAverageSBOMQuantityOfEachEBOM(int averageSBOMQuantityOfEachEBOM) {
        AverageSBOMQuantityOfEachEBOM = averageSBOMQuantityOfEachEBOM;
    }

    public void setEBOMCategoryId(String eBOMCategoryId) {
        EBOMCategoryId = eBOMCategoryId;
    }

    public void setEBOMCategoryName(String eBOMCategoryName) {
        EBOMCategoryName = eBOMCategoryName;
    }

    public void setEBOMName(String eBOMName) {
        EBOMName = eBOMName;
    }

    public void setEBOMQuantity(int eBOMQuantity) {
        EBOMQuantity = eBOMQuantity;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    /**
     * The parameter shadows the field, so this. is required here and in the SBOMName and SBOMUnit
     * setters. Without it, the field would keep its old value.
     */
    public void setSBOMCode(String SBOMCode) {
        this.SBOMCode = SBOMCode;
    }

    public void setSBOMName(String SBOMName) {
        this.SBOMName = SBOMName;
    }

    public void setSBOMUnit(String SBOMUnit) {
        this.SBOMUnit = SBOMUnit;
    }

    public void setSBomId(String sBomId) {
        SBomId = sBomId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    public void setTotalSBOMQuantity(int totalSBOMQuantity) {
        TotalSBOMQuantity = totalSBOMQuantity;
    }
}
