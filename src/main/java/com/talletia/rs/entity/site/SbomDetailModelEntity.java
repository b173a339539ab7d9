/*
 * Describes one Sbom detail row along with its context: project, site type, task, account,
 * building and site identifiers, plus the material category, code, name, unit and three
 * quantities. Every field is independent storage with a getter and setter, and no value is
 * computed from another inside the class. The full constructor fills every field at once. The two
 * short constructors leave most fields null and the three ints 0.
 */
package com.talletia.rs.entity.site;

import java.io.Serializable;

public class SbomDetailModelEntity implements Serializable {

    private String ProjMatName;// 物料名称
    private String ProjectId;// 项目ID
    private String ProjectCode;// 项目编码
    private String SiteModelId;// 站点类型ID
    private String SiteModelName;// 站点类型名称
    private String ScopeTaskId;// 任务ID
    private String AccountId;// 联动客户ID
    private String AccountCnName;// 联动客户中文名称
    private String AccountEnName;// 联动客户英文名称
    private String BuildingId;// 建筑Id
    private String BuildingName;// 建筑名称
    private String SiteId;// 网点ID
    private String SiteCode;// 网点编码
    private String ProjMatCategoryId;// 物料类别Id
    /**
     * EbomQuantity, SbomQuantityByOneEbom and SbomQuantity are public, so code can change them
     * without going through their setters; every other field is private.
     */
    public int EbomQuantity;// 数量
    private String LgtProjectStockId;// 联动项目库ID
    private String MatCategoryEnumName;// 枚举名称
    private String MaterialName;// 物料描述
    private String MaterialUnit;// 计量单位
    public int SbomQuantityByOneEbom;// 单个ebom的物料数量
    /**
     * Stored independently of EbomQuantity and SbomQuantityByOneEbom. Changing either of those
     * through a setter or directly leaves this value as it was, and the getter returns only what
     * was last stored.
     */
    public int SbomQuantity;// 总物料数量
    private String MaterialCode;// 物料ID
    //Constructors

    public SbomDetailModelEntity() {
        super();
    }

    /**
     * Sets only ProjMatName; every other String stays null and the three ints stay 0.
     */
    public SbomDetailModelEntity(String projMatName) {
        ProjMatName = projMatName;
    }

    /**
     * The parameter order differs from the field order: materialCode comes first and projMatName
     * last, the reverse of the fields, where ProjMatName is first and MaterialCode last. Nineteen
     * of the twenty-two parameters are Strings, so an argument placed by field order compiles and
     * lands in the wrong field. The three ints sit at ebomQuantity and at the two positions just
     * before projMatName.
     */
    public SbomDetailModelEntity(String materialCode, String projectId, String projectCode, String siteModelId,
        String siteModelName, String scopeTaskId, String accountId, String accountCnName, String accountEnName,
        String buildingId, String buildingName, String siteId, String siteCode, String projMatCategoryId,
        int ebomQuantity, String lgtProjectStockId, String matCategoryEnumName, String materialName,
        String materialUnit, int SbomQuantityByOneEbom, int SbomQuantity, String projMatName) {
        super();
        ProjectId = projectId;
        ProjectCode = projectCode;
        SiteModelId = siteModelId;
        SiteModelName = siteModelName;
        ScopeTaskId = scopeTaskId;
        AccountId = accountId;
        AccountCnName = accountCnName;
        AccountEnName = accountEnName;
        BuildingId = buildingId;
        BuildingName = buildingName;
        SiteId = siteId;
        SiteCode = siteCode;
        ProjMatName = projMatName;
        ProjMatCategoryId = projMatCategoryId;
        EbomQuantity = ebomQuantity;
        LgtProjectStockId = lgtProjectStockId;
        MatCategoryEnumName = matCategoryEnumName;
        MaterialName = materialName;
        MaterialUnit = materialUnit;
        // These two parameters share the capitalized field names, so this. is needed. Without it,
        // each line would assign the parameter to itself and the field would stay 0.
        this.SbomQuantityByOneEbom = SbomQuantityByOneEbom;
        this.SbomQuantity = SbomQuantity;
        MaterialCode = materialCode;
    }

    // property getters
    public String getAccountCnName() {
        return AccountCnName;
    }

    public String getAccountEnName() {
        return AccountEnName;
    }

    public String getAccountId() {
        return AccountId;
    }

    public String getBuildingId() {
        return BuildingId;
    }

    public String getBuildingName() {
        return BuildingName;
    }

    /**
     * The three quantity getters return the stored int as is, so a row built by the short
     * constructors reports 0 for each.
     */
    public int getEbomQuantity() {
        return EbomQuantity;
    }

    public String getLgtProjectStockId() {
        return LgtProjectStockId;
    }

    public String getMatCategoryEnumName() {
        return MatCategoryEnumName;
    }

    public String getMaterialCode() {
        return MaterialCode;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public String getMaterialUnit() {
        return MaterialUnit;
    }

    public String getProjMatCategoryId() {
        return ProjMatCategoryId;
    }

    public String getProjMatName() {
        return ProjMatName;
    }

    public String getProjectCode() {
        return ProjectCode;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public int getSbomQuantity() {
        return SbomQuantity;
    }

    public int getSbomQuantityByOneEbom() {
        return SbomQuantityByOneEbom;
    }

    public String getScopeTaskId() {
        return ScopeTaskId;
    }

    public String getSiteCode() {
        return SiteCode;
    }

    public String getSiteId() {
        return SiteId;
    }

    public String getSiteModelId() {
        return SiteModelId;
    }

    public String getSiteModelName() {
        return SiteModelName;
    }

    public void setAccountCnName(String accountCnName) {
        AccountCnName = accountCnName;
    }

    public void setAccountEnName(String accountEnName) {
        AccountEnName = accountEnName;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public void setBuildingId(String buildingId) {
        BuildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        BuildingName = buildingName;
    }

    /**
     * None of the quantity setters checks range, so a negative or 0 count is stored as given.
     */
    public void setEbomQuantity(int ebomQuantity) {
        EbomQuantity = ebomQuantity;
    }

    public void setLgtProjectStockId(String lgtProjectStockId) {
        LgtProjectStockId = lgtProjectStockId;
    }

    public void setMatCategoryEnumName(String matCategoryEnumName) {
        MatCategoryEnumName = matCategoryEnumName;
    }

    public void setMaterialCode(String materialCode) {
        MaterialCode = materialCode;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public void setMaterialUnit(String materialUnit) {
        MaterialUnit = materialUnit;
    }

    public void setProjMatCategoryId(String projMatCategoryId) {
        ProjMatCategoryId = projMatCategoryId;
    }

    public void setProjMatName(String projMatName) {
        ProjMatName = projMatName;
    }

    public void setProjectCode(String projectCode) {
        ProjectCode = projectCode;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    /**
     * Same effect as assigning the public field SbomQuantity directly; EbomQuantity and
     * SbomQuantityByOneEbom are not touched.
     */
    public void setSbomQuantity(int sbomQuantity) {
        SbomQuantity = sbomQuantity;
    }

    public void setSbomQuantityByOneEbom(int sbomQuantityByOneEbom) {
        SbomQuantityByOneEbom = sbomQuantityByOneEbom;
    }

    public void setScopeTaskId(String scopeTaskId) {
        ScopeTaskId = scopeTaskId;
    }

    public void setSiteCode(String siteCode) {
        SiteCode = siteCode;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    public void setSiteModelId(String siteModelId) {
        SiteModelId = siteModelId;
    }

    public void setSiteModelName(String siteModelName) {
        SiteModelName = siteModelName;
    }
}
