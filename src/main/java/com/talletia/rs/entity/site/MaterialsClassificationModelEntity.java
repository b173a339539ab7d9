/*
 * Holds one material classification record as a serializable bean with a String id, a Chinese
 * name, an English name and an int value. Each value has a plain getter and setter, and nothing
 * here validates or derives one value from another. Whatever a constructor or setter receives is
 * stored unchanged, including null Strings.
 */
package com.talletia.rs.entity.site;

import java.io.Serializable;

public class MaterialsClassificationModelEntity implements Serializable {

    private String MaterialsClassificationId;
    private String MaterialsClassificationName;//物料分类名称
    private String MaterialsClassificationEnName;//物料分类英文名称
    /**
     * A primitive int, so an entity built by the no-arg or id-only constructor reports 0 here
     * rather than null, and a caller cannot tell an unset value from a real 0.
     */
    private int MaterialsClassificationValue;//物料分类值

    //Constructors

    public MaterialsClassificationModelEntity() {
        super();
    }

    /**
     * Sets only the id; both names stay null and the value stays 0 until their setters run.
     */
    public MaterialsClassificationModelEntity(String materialsClassificationId) {
        MaterialsClassificationId = materialsClassificationId;
    }

    /**
     * The arguments come in the order id, name, English name, value. The body assigns them in
     * another order, which changes nothing because no assignment reads another field.
     */
    public MaterialsClassificationModelEntity(String materialsClassificationId, String materialsClassificationName,
        String materialsClassificationEnName, int materialsClassificationValue) {
        super();
        MaterialsClassificationName = materialsClassificationName;
        MaterialsClassificationEnName = materialsClassificationEnName;
        MaterialsClassificationValue = materialsClassificationValue;
        MaterialsClassificationId = materialsClassificationId;
    }

    // property getters

    public String getMaterialsClassificationEnName() {
        return MaterialsClassificationEnName;
    }

    public String getMaterialsClassificationId() {
        return MaterialsClassificationId;
    }

    public String getMaterialsClassificationName() {
        return MaterialsClassificationName;
    }

    public int getMaterialsClassificationValue() {
        return MaterialsClassificationValue;
    }

    public void setMaterialsClassificationEnName(String materialsClassificationEnName) {
        MaterialsClassificationEnName = materialsClassificationEnName;
    }

    public void setMaterialsClassificationId(String materialsClassificationId) {
        MaterialsClassificationId = materialsClassificationId;
    }

    public void setMaterialsClassificationName(String materialsClassificationName) {
        MaterialsClassificationName = materialsClassificationName;
    }

    public void setMaterialsClassificationValue(int materialsClassificationValue) {
        MaterialsClassificationValue = materialsClassificationValue;
    }
}
