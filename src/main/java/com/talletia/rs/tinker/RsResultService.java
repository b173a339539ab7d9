package com.talletia.rs.tinker;

import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.SettingsPreferences;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;

/**
 * Receives Tinker's patch result. A patch that applied keeps the repair version that sign-in
 * handed to RsApplicationLike, which the about screen and sign-in requests read.
 */
public class RsResultService extends DefaultTinkerResultService {

    private static final String TAG = "RsResultService";

    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            return;
        }
        BugLogger.logWithTag(TAG, "onPatchResult " + result.isSuccess);
        if (result.isSuccess) {
            new SettingsPreferences(getApplicationContext()).tinkerVersionPref.set(RsApplicationLike.getTinkerVersion());
        }
        super.onPatchResult(result);
    }
}
