package cn.com.talletia.android.common.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device identity for requests (the "dId" field): the Android id, else a random id kept in the
 * SDK's settings so it stays the same across starts.
 */
public class DeviceUtil {

	private static final String SP_FILE = "deviceInfoSP";
	private static final String SP_KEY = "deviceUniqueId";

	private final Context context;

	public DeviceUtil(Context context) {
		this.context = context;
	}

	public String getDeviceUniqueId(Context ctx) {
		Context c = ctx != null ? ctx : context;
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(c);
		String id = sp.getString(SP_FILE, SP_KEY, null);
		if (StringUtil.isNotEmpty(id)) return id;
		try {
			id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			id = null;
		}
		if (StringUtil.isEmpty(id)) {
			id = UUID.randomUUID().toString().replace("-", "");
		}
		sp.addOrModify(SP_FILE, SP_KEY, id);
		return id;
	}
}
