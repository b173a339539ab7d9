/*
 * Second-level materials management screen. Its one entry, the BOM item, is hidden unless the user
 * holds the BOM_INFO permission, and tapping it opens BomSiteListActivity.
 */
package com.talletia.rs.ui.logistics;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.talletia.rs.R;
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.ui.base.BaseActivity;

/**
 * 物资管理二级 页面
 */

public class MaterialManageDetailsActivity extends BaseActivity {

    private LinearLayout material_manage_bom;

    @Override
    public int getContentView() {
        return R.layout.activity_material_manage;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.material_manager);
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        material_manage_bom = (LinearLayout) findViewById(R.id.material_manage_bom);
        // The click listener below is attached either way, but a view with GONE visibility can't
        // be tapped, so users without the permission can't reach the BOM list from here.
        if (!UserPermissionUtil.getPermit(UserPermissionUtil.BOM_INFO)) {
            material_manage_bom.setVisibility(View.GONE);
        }
        material_manage_bom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MaterialManageDetailsActivity.this, BomSiteListActivity.class));
            }
        });
    }
}
