/*
 * Enumerates workspace modules, each with a Chinese and an English display name, a resource name
 * that UserPermissionUtil also uses as the stored tile code, a default menu GUID and an enabled
 * flag.
 */
package com.talletia.rs.business.menu;

public enum Menu {

    Schedule("进度计划", "Schedule","schedule_manage","c8de4c08-9568-4136-bbbb-a7a41b9f23ef",true),
    Issue("问题管理","Issue","issue_manager","3141bb94-0558-476e-80a4-2e5bdbff3127",true),
    Logistics("物流管理","","logistics_manager","a6750e9f-c97d-466c-a6ac-f7d676cb2368",true),
    Cooperation("合作方", "Cooperation","company_manager","6ae1f966-7fad-46a3-9090-478e522bab98",true),
    Reports("管理报表","reports","report_manager", "2efa4350-cdf0-4793-9ba9-5c0a559913d5",true),
    QulityManager("质量管理","security_checked","security_checked","d37e0799-81b5-4c22-b4c3-fcd5ea1dff0a",true)
    ;

    public String nameZh;
    public String nameEn;
    public String menuIdDefault;
    public String nameRes;
    public boolean enable;

    /**
     * Parameters take nameRes before menuIdDefault, the reverse of the field order, so each
     * constant's fourth argument is the GUID.
     */
    Menu(String nameZh,String nameEn,String nameRes,String menuIdDefault, boolean enable) {
        this.nameZh = nameZh;
        this.nameEn = nameEn;
        this.nameRes = nameRes;
        this.menuIdDefault = menuIdDefault;
        this.enable =enable;
    }
}
