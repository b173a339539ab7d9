/*
 * Adapts the library scan screen for logistics barcodes. attachBaseContext swaps in a context
 * whose configuration carries the app's chosen locale on Android 7.0 and later. onCreate then
 * calls initView once the base screen is built; initView hides the stock include1 header, moves
 * the scan_result_frame from activity_add_logistics_scan into capture_view, and wires the toolbar
 * back button, a barcode/QR toggle and a torch toggle. The torch mode lives in the static
 * CameraConfig.frontLightMode, which setFightBack reads to pick the icon.
 */
package com.talletia.rs.ui.logistics;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.qrscanner.activity.CaptureActivity;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.zxing.CameraConfig;
import com.talletia.rs.zxing.camera.FrontLightMode;

import java.util.Locale;

public class AddLogisticsScanActivity extends CaptureActivity {
    private ImageView flashLight;
    private TextView scanSwitch;
    /**
     * Value passed to setIsBarcode on the next tap of scanSwitch; it is flipped after each tap, so
     * the label always names the mode the following tap will pass.
     */
    private boolean isBarCode = true;

    private void initToolBarDatas() {
        Toolbar mToolbar = findViewById(R.id.common_toolbar);
        // Layouts without common_toolbar skip the action bar setup and get no back button handler.
        if (mToolbar!=null) {
            this.setSupportActionBar(mToolbar);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            mToolbar.findViewById(R.id.toolbar_back).setOnClickListener(
                    v -> finish());
        }
    }

    /**
     * Below Android 7.0 the context comes back unchanged, so this path applies the app locale only
     * on 7.0 and later.
     */
    private Context myAttachBaseContext(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = updateResources(context);
        }
        return context;
    }

    /**
     * The icon follows CameraConfig.frontLightMode: ON shows torch_off, any other mode shows
     * torch_disable.
     */
    private void setFightBack(ImageView flashTv) {
        if (CameraConfig.frontLightMode == FrontLightMode.ON)
            flashTv.setBackgroundResource(R.drawable.torch_off);
        else
            flashTv.setBackgroundResource(R.drawable.torch_disable);

    }


    /**
     * Android 7.0+ 配置新语言
     *
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.N)
    private Context updateResources(Context context) {
        Resources resources = context.getResources();
        Locale locale = null;
        // If getAppLocale returns null or throws, the original context and its configuration are
        // kept as they are.
        try {
             locale = RsApplicationLike.getAppLocale();
             if(locale==null){
                 return context;
             }
        } catch (Exception e) {
            return context;
        }

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // setLocales with a one-entry list replaces the whole locale list rather than only the
        // primary locale set just above.
        configuration.setLocales(new LocaleList(locale));
        context = context.createConfigurationContext(configuration);
        return context;

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(myAttachBaseContext(newBase));
    }

    public void initView(){
        RelativeLayout capture_view = (RelativeLayout) findViewById(R.id.capture_view);
        RelativeLayout include1 = (RelativeLayout) findViewById(R.id.include1);
        include1.setVisibility(View.GONE);
        // Only the frame is taken from the inflated layout; the rest of that layout is never
        // attached to the window.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_add_logistics_scan, null);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.scan_result_frame);
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The frame fills capture_view from below include1 down to the bottom.
        relativeLayout.addRule(RelativeLayout.BELOW, R.id.include1);
        frameLayout.setLayoutParams(relativeLayout);
        capture_view.addView(frameLayout);

        initToolBarDatas();

        flashLight = (ImageView)findViewById(R.id.lgt_flashlight_icon);
        scanSwitch = (TextView)findViewById(R.id.lgt_scan_switch);
        scanSwitch.setTextColor(Color.argb(255,255, 255, 255));
        // 102 of 255 makes the toggle's background about 40% opaque behind the fully opaque white
        // text.
        scanSwitch.getBackground().setAlpha(102);
        scanSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace from the default true: the first tap calls setIsBarcode(true), sets the
                // label to scan_qr_code and flips the flag to false; the second tap calls
                // setIsBarcode(false), sets scan_bar_code and flips it back to true.
                setIsBarcode(isBarCode);
                if (isBarCode) scanSwitch.setText(R.string.scan_qr_code);
                else scanSwitch.setText(R.string.scan_bar_code);

                isBarCode = !isBarCode;

            }
        });
        flashLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The torch mode lives in the static CameraConfig.frontLightMode, so it outlives this
                // screen; the icon is refreshed after the mode changes.
                if (CameraConfig.frontLightMode == FrontLightMode.ON) {
                    CameraConfig.frontLightMode = FrontLightMode.OFF;
                    turnLightOff();
                } else {
                    CameraConfig.frontLightMode = FrontLightMode.ON;
                    turnLightOn();
                }
                setFightBack(flashLight);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView finds capture_view and include1 by id, so it is called only after
        // super.onCreate, whose layout has to contain them.
        initView();
    }
}
