/*
 * Syncs the locally stored workspace tiles with the user's module permissions, and can start a
 * base-data reload. For each gated module, initUserPermissionMenu asks getPermit: without
 * permission the tile with that code is deleted at once, and with permission a new tile is built
 * only if isAddWorkSpace finds none stored. New tiles carry a fixed id, icon, activity class name,
 * sort number, the user GUID from shared preferences and the current project id, and are saved
 * together at the end. Tiles already stored are not rewritten, so changes to these fields do not
 * reach them.
 */
package com.talletia.rs.business.menu;

import android.content.Context;
import android.content.Intent;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.WorkSpaceEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.SharedPrefsUtil;

import java.util.ArrayList;

public class UserPermissionUtil {

    /**
     * Module GUIDs passed to getPermit to look up the user's permission for that module.
     */
    public static final String Schedule = "3375eb11-c6a2-4108-8c73-25e223014524";
    public static final String Issue = "3141bb94-0558-476e-80a4-2e5bdbff3127";
    public static final String Reports = "2efa4350-cdf0-4793-9ba9-5c0a559913d5";
    public static final String Cooperation = "6ae1f966-7fad-46a3-9090-478e522bab98";

    public static final String MakePlan = "4ab5eb15-ec71-4738-8b9f-fdc22a1e20f8";
    public static final String ISSUE = "2df525aa-fb52-458a-95b2-4f26767d8841";

    public static final String AddTask = "9ffd1246-20a2-4b61-89a4-455851237f26";
    public static final String SiteList = "08eacc7f-df14-460f-8def-045d371f4247";
    public static final String MATERAIL_BOM = "3395ab24-9c78-11e9-9ee3-0050568b41df";
    public static final String SITE_ISSUE = "719cd6c1-2d04-4016-ac31-9d96f97a83ca";
    public static final String EHS_SPOT = "ff3b3218-7500-46ad-99a8-ce1ff686cb96";
    public static final String EHS_SELF = "d22a8841-da40-42cd-8c82-52f18ac19aea";
    public static final String Quality_Spot = "e20992f5-2b27-4bef-be02-352c6419d85f";
    public static final String Quality_Self = "c72db368-f994-4ddb-91af-51177f9ed444";
    public static final String MY_APPROVAL = "aca213ae-53d8-4fd9-b6ae-cd2a2ad00e48";
    public static final String SITE_COLLE = "ff8e056a-9d5a-4baa-9eec-7e9eb08641c2";
    public static final String BOM_INFO = "bfad2189-9c8f-11e9-9ee3-0050568b41df";
    public static final String UpdateGPS = "8c31a598-d1c5-49c8-bd9f-d3e44b7703be";
    public static final String QulityManager = "d37e0799-81b5-4c22-b4c3-fcd5ea1dff0a";

    public static final String Logistics = "a6750e9f-c97d-466c-a6ac-f7d676cb2368";
    public static final String SIGN_IN = "83cb692d-5127-11e9-b834-0050568b41df";
    public static final String FILL_PROGRESS = "1d745ac2-aa04-11e9-8c6f-0050568b41df";
    public static final String EHSManager = "3e96486c-3ad8-45ab-b07e-7f21353822bc";
    
    /**
     * The result decides whether a tile is deleted or may be added.
     */
    public static boolean getPermit(String moduleGuid) {
        return DaoProvider.getUserPermissionRepo().isPermitted(moduleGuid);
    }

    /**
     * Deletions take effect immediately while additions are batched, so an exception partway
     * through leaves earlier deletions applied and no new tiles saved.
     */
    public static void initUserPermissionMenu(Context context) {
        //更新工作台列表(添加为空的时候只删除缓存的菜单)
        ArrayList<WorkSpaceEntity> menuList = new ArrayList<>();
        menuList.clear();

        // Every block below follows one rule: no permission removes the tile by its code,
        // permission adds it only when absent, so repeated runs add no duplicates.
        if (!getPermit(UserPermissionUtil.Schedule)) {
            DaoProvider.getWorkSpaceRepo().deleteByCode(Menu.Schedule.nameRes);
        } else {
            if (isAddWorkSpace(Menu.Schedule.nameRes)) {
                WorkSpaceEntity tempEntity = new WorkSpaceEntity();
                // Fixed ids keep the tiles apart: 2, 20, 3, 4, 25, 5, 7, 17, 18 and 19 across the
                // blocks below.
                tempEntity.setId(2l);
                tempEntity.setWorkNameRes(Menu.Schedule.nameRes);
                tempEntity.setWorkIconRes("ic_project_report_form");
                tempEntity.setWorkIconThumbRes("");
                // Stored as a fully qualified class-name string, so renaming the activity class is
                // not caught at compile time.
                tempEntity.setFunctionActivity("com.talletia.rs.ui.schedule.ScheduleMainActivity");
                tempEntity.setIsDefaultShow(true);
                tempEntity.setIsShortCutShow(false);
                // Sort numbers are not unique here: site_scanner and workspace_ehs both use 10.
                tempEntity.setSeqNum(7);
                // Ties the tile to the user whose GUID is in shared preferences at the time of the
                // call.
                tempEntity.setUserId(SharedPrefsUtil.getString3(context, "USER_GUID"));
                tempEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
                menuList.add(tempEntity);
            }
        }

        if (!getPermit(UserPermissionUtil.SITE_COLLE)) {
            // The code is a literal rather than a Menu entry, as with workspace_ehs,
            // material_manager and project_site_fill_progress below.
            DaoProvider.getWorkSpaceRepo().deleteByCode("site_scanner");
        } else {
            if (isAddWorkSpace( "site_scanner")) {
                WorkSpaceEntity tempEntity = new WorkSpaceEntity();
                tempEntity.setId(20l);
                tempEntity.setWorkNameRes("site_scanner");
                tempEntity.setWorkIconRes("scan_site");
                tempEntity.setWorkIconThumbRes("");
                tempEntity.setFunctionActivity("com.talletia.rs.ui.scanner.ScannerCollect");
                tempEntity.setIsDefaultShow(true);
                tempEntity.setIsShortCutShow(false);
                tempEntity.setSeqNum(10);
                tempEntity.setUserId(SharedPrefsUtil.getString3(context, "USER_GUID"));
                tempEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
                menuList.add(tempEntity);
            }
        }

        // Issue, quality, logistics and cooperation tiles take their codes from Menu.nameRes, so
        // renaming a Menu resource name changes which stored tile is matched or deleted.
        if (!getPermit(UserPermissionUtil.Issue)) {
            DaoProvider.getWorkSpaceRepo().deleteByCode(Menu.Issue.nameRes);
        } else {
            if (isAddWorkSpace( Menu.Issue.nameRes)) {
                WorkSpaceEntity tempEntity = new WorkSpaceEntity();
                tempEntity.setId(3l);
                tempEntity.setWorkNameRes(Menu.Issue.nameRes);
                tempEntity.setWorkIconRes("ic_project_question");
                tempEntity.setWorkIconThumbRes("");
                tempEntity.setFunctionActivity("com.talletia.rs.ui.project.issues.IssueMainActivity");
                tempEntity.setIsDefaultShow(true);
                tempEntity.setIsShortCutShow(false);
                tempEntity.setSeqNum(8);
                tempEntity.setUserId(SharedPrefsUtil.getString3(context, "USER_GUID"));
                tempEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
                menuList.add(tempEntity);
            }
        }

        if (!getPermit(UserPermissionUtil.QulityManager)) {
            DaoProvider.getWorkSpaceRepo().deleteByCode(Menu.QulityManager.nameRes);
        } else {
            if (isAddWorkSpace( Menu.QulityManager.nameRes)) {
                WorkSpaceEntity tempEntity = new WorkSpaceEntity();
                tempEntity.setId(4l);
                tempEntity.setWorkNameRes(Menu.QulityManager.nameRes);
                // Uses the resource name itself as the icon name, as the workspace_ehs tile does.
                tempEntity.setWorkIconRes(Menu.QulityManager.nameRes);
                tempEntity.setWorkIconThumbRes("");
                tempEntity.setFunctionActivity("com.talletia.rs.ui.quality.QualityTaskMainActivity");
                tempEntity.setIsDefaultShow(true);
                tempEntity.setIsShortCutShow(false);
                tempEntity.setSeqNum(9);
                tempEntity.setUserId(SharedPrefsUtil.getString3(context, "USER_GUID"));
                tempEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
                menuList.add(tempEntity);
            }
        }

        // The EHS permission gates a tile whose code and icon are both workspace_ehs.
        if (!getPermit(UserPermissionUtil.EHSManager)) {
            DaoProvider.getWorkSpaceRepo().deleteByCode("workspace_ehs");
        } else {
            if (isAddWorkSpace( "workspace_ehs")) {
                WorkSpaceEntity tempEntity = new WorkSpaceEntity();
                tempEntity.setId(25l);
                tempEntity.setWorkNameRes("workspace_ehs");
                tempEntity.setWorkIconRes("workspace_ehs");
                tempEntity.setWorkIconThumbRes("");
                tempEntity.setFunctionActivity("com.talletia.rs.ui.ehs.EHSTaskMainActivity");
                tempEntity.setIsDefaultShow(true);
                tempEntity.setIsShortCutShow(false);
                tempEntity.setSeqNum(10);
                tempEntity.setUserId(SharedPrefsUtil.getString3(context, "USER_GUID"));
                tempEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
                menuList.add(tempEntity);
            }
        }

        if (!getPermit(UserPermissionUtil.Logistics)) {
            DaoProvider.getWorkSpaceRepo().deleteByCode(Menu.Logistics.nameRes);
        } else {
            if (isAddWorkSpace(Menu.Logistics.nameRes)) {
                WorkSpaceEntity tempEntity = new WorkSpaceEntity();
                tempEntity.setId(5l);
                tempEntity.setWorkNameRes(Menu.Logistics.nameRes);
                tempEntity.setWorkIconRes("ic_logistics");
                tempEntity.setWorkIconThumbRes("");
                tempEntity.setFunctionActivity("com.talletia.rs.ui.logistics.LgtMainActivity");
                tempEntity.setIsDefaultShow(true);
                tempEntity.setIsShortCutShow(false);
                tempEntity.setSeqNum(11);
                tempEntity.setUserId(SharedPrefsUtil.getString3(context, "USER_GUID"));
                tempEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
                menuList.add(tempEntity);
            }
        }

        if (!getPermit(UserPermissionUtil.Cooperation)) {
            DaoProvider.getWorkSpaceRepo().deleteByCode(Menu.Cooperation.nameRes);
        } else {
            if (isAddWorkSpace(Menu.Cooperation.nameRes)) {
                WorkSpaceEntity tempEntity = new WorkSpaceEntity();
                tempEntity.setId(7l);
                tempEntity.setWorkNameRes(Menu.Cooperation.nameRes);
                tempEntity.setWorkIconRes("ic_company");
                tempEntity.setWorkIconThumbRes("");
                tempEntity.setFunctionActivity("com.talletia.rs.ui.cooperation.CopoRecordMainActivity");
                tempEntity.setIsDefaultShow(true);
                tempEntity.setIsShortCutShow(false);
                tempEntity.setSeqNum(14);
                tempEntity.setUserId(SharedPrefsUtil.getString3(context, "USER_GUID"));
                tempEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
                menuList.add(tempEntity);
            }
        }

        if (!getPermit(UserPermissionUtil.MATERAIL_BOM)) {
            DaoProvider.getWorkSpaceRepo().deleteByCode("material_manager");
        } else {
            if (isAddWorkSpace("material_manager")) {
                WorkSpaceEntity tempEntity = new WorkSpaceEntity();
                tempEntity.setId(17l);
                tempEntity.setWorkNameRes("material_manager");
                // Shares the ic_company icon with the Cooperation tile.
                tempEntity.setWorkIconRes("ic_company");
                tempEntity.setWorkIconThumbRes("");
                tempEntity.setFunctionActivity("com.talletia.rs.ui.logistics.MaterialManageDetailsActivity");
                tempEntity.setIsDefaultShow(true);
                tempEntity.setIsShortCutShow(false);
                tempEntity.setSeqNum(15);
                tempEntity.setUserId(SharedPrefsUtil.getString3(context, "USER_GUID"));
                tempEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
                menuList.add(tempEntity);
            }
        }

        if (!getPermit(UserPermissionUtil.FILL_PROGRESS)) {
            DaoProvider.getWorkSpaceRepo().deleteByCode("project_site_fill_progress");
        } else {
            if (isAddWorkSpace("project_site_fill_progress")) {
                WorkSpaceEntity tempEntity = new WorkSpaceEntity();
                tempEntity.setId(18l);
                tempEntity.setWorkNameRes("project_site_fill_progress");
                // Shares the ic_logistics icon with the Logistics tile.
                tempEntity.setWorkIconRes("ic_logistics");
                tempEntity.setWorkIconThumbRes("");
                tempEntity.setFunctionActivity("com.talletia.rs.ui.site.SiteListProgressActivity");
                tempEntity.setIsDefaultShow(true);
                tempEntity.setIsShortCutShow(false);
                tempEntity.setSeqNum(16);
                tempEntity.setUserId(SharedPrefsUtil.getString3(context, "USER_GUID"));
                tempEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
                menuList.add(tempEntity);
            }
        }

        // Added whenever absent with no permission check, so this method never deletes it; it sets
        // no user id or project id.
        if (isAddWorkSpace( "tool_title")) {
            WorkSpaceEntity tempEntity = new WorkSpaceEntity();
            tempEntity.setId(19l);
            tempEntity.setWorkNameRes("tool_title");
            tempEntity.setWorkIconRes("ic_tools_activity_system");
            tempEntity.setWorkIconThumbRes("");
            tempEntity.setFunctionActivity("com.talletia.rs.ui.SystemToolsActivity");
            tempEntity.setIsDefaultShow(true);
            // The only tile built here with the shortcut flag set.
            tempEntity.setIsShortCutShow(true);
            // 42 is above every module tile's sort number, which run from 7 to 16.
            tempEntity.setSeqNum(42);
            menuList.add(tempEntity);
        }

        // When nothing is new the save is skipped entirely; the deletions above have already been
        // applied either way.
        if (!ListUtils.isEmpty(menuList)) {
            //只有菜单数据不为空才进行刷新
            DaoProvider.getWorkSpaceRepo().saveAll(menuList);
        }
    }

    public static boolean isAddWorkSpace(String workName) {
        // Returns true when findByCode finds no stored tile for this code, meaning the tile may be
        // added.
        WorkSpaceEntity entity = DaoProvider.getWorkSpaceRepo().findByCode(workName);
        if (entity == null) {
            return true;
        } else {
            return false;
        }
    }

    //重新加载基础数据
    public void reLoadData(Context context) {
        // An instance method, unlike the rest of this class, so callers need an instance to reach
        // it.
        Intent baseDataV2Intent = new Intent(context, DowloadIntentService.class);
        // Requests only the BaseDataV2 service from DowloadIntentService, in download mode 1.
        baseDataV2Intent.putExtra("serviceList", new String[]{
                "BaseDataV2"
        });
        baseDataV2Intent.putExtra("downloadMode", 1);
        baseDataV2Intent.setAction("com.talletia.rs.service.DowloadIntentService");
        // Setting the package keeps the intent limited to this app, alongside the component class
        // already given.
        baseDataV2Intent.setPackage(context.getPackageName());
        context.startService(baseDataV2Intent);
    }
}
