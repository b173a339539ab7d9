/*
 * Checks whether GPS is on. When GPS is off and prompting is not turned off by system parameter
 * "14", it shows a dialog whose OK button opens the device's location settings. The context given
 * to the constructor is used for both the dialog and the settings activity.
 */
package com.talletia.rs.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.talletia.rs.R;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.util.UiHelper;

public class CommonProcess {

    private Context context;

    public CommonProcess(Context context){
        this.context = context;
    }

    public boolean isGPSEnable(){
        boolean result = true;
        LocationManagerService service = LocationManagerService.getInstance();
        // The dialog does not block, so the caller gets false at once rather than after the user
        // responds.
        if(!service.isGpsEnable()&&needPromptGPS()){
            UiHelper.showOkDialog(context, R.string.alert_title, R.string.splash_dialog_hint, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            },true);
            result = false;
        }
        return result;
    }

    public boolean needPromptGPS(){
        SystemParamEntity systemParam = DaoProvider.getSystemParamRepo().getByKey("14");
        // Prompting stays on unless the parameter exists and its name is exactly "0".
        if (systemParam == null || !(systemParam.getName().equals("0"))) {
            return true;
        }else{
            return false;
        }
    }
}
