/*
 * Declares a screen that uses the scanner-info layout but loads no data and wires no views.
 */
package com.talletia.rs.ui.site_scanner;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;

/**
 * 扫码采集位置详情页面
 */
public class SiteScannerDetailActivity extends BaseActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_scanner_info;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
