/*
 * Queries Android system services for connectivity, mobile network type, enabled location
 * providers, the local IP and MAC addresses, and DNS results. Each method gets its service from
 * the passed Context on every call and keeps no state; most catch exceptions, log them and return
 * a default such as false, null, -1 or NET_NO. getNetStateStr(Context) combines
 * isNetworkAvailable, isWifi and getNetState in that order, and getNetStateStr(NetState) turns the
 * enum into a display label. getNetWorkTypeString likewise wraps getNetWorkType to name raw
 * telephony codes.
 */
package cn.com.talletia.android.common.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.com.talletia.android.common.log.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/**
 * @Package Name : cn.com.talletia.android.common.util
 */

public class NetworkUtil {

	private static final String TAG = NetworkUtil.class.getSimpleName();

	/** 网络状态 */
	public static enum NetState {
		/**
		 * NET_NO means no active network that is connected or connecting; NET_UNKNOWN means a live
		 * network whose type or mobile subtype getNetState does not map.
		 */
		NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
	}

	/**
	 * 检测当前网络是否可用
	 * 
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					// Scans every network, not only the active one, and returns true at the first
					// CONNECTED one; a network that is still connecting does not count. A null
					// manager or array, or an exception, leaves the false default.
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
					return false;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "check NetworkAvailable error", e);
		}
		return result;
	}

	/**
	 * 检查手机是否是wifi
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static boolean isWifi(Context context) {
		boolean result = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only the active network is checked: no active network gives false, and a null
			// manager throws, which is caught and also gives false.
			NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
			if (activeNetInfo != null
					&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "check isWifi error", e);
		}
		return result;
	}

	/**
	 * 检查手机是否是mobile
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static boolean isMobile(Context context) {
		boolean result = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
			// Same check as isWifi but for TYPE_MOBILE, so an active wifi network returns false
			// here.
			if (activeNetInfo != null
					&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "check isMobile error", e);
		}
		return result;
	}

	/**
	 * gps 是否启用
	 * 
	 * @return
	 */
	public static boolean isGpsEnabled(Context context) {
		boolean result = false;
		try {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// getProviders(true) lists every enabled provider, so any enabled provider, not only
			// GPS, makes this true; a null or empty list gives false.
			List<String> accessibleProviders = locationManager.getProviders(true);
			if (accessibleProviders != null && accessibleProviders.size() > 0) {
				return true;
			}
			return false;
		} catch (Exception e) {
			Log.e(TAG, "check GpsEnabled error", e);
		}
		return result;
	}

	/**
	 * 移动网络状态（2G|3G|4G）
	 * 
	 */
	public static NetState getNetState(Context context) {
		NetState res = NetState.NET_NO;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// A network that is still connecting counts as present here, unlike
			// isNetworkAvailable, which needs CONNECTED.
			if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
				return res;
			}

			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				res = NetState.NET_WIFI;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				// Mobile subtypes are grouped by generation; for example NETWORK_TYPE_HSPA becomes
				// NET_3G, NETWORK_TYPE_LTE becomes NET_4G, and any subtype not listed falls to
				// NET_UNKNOWN.
				switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					res = NetState.NET_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					res = NetState.NET_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					res = NetState.NET_4G;
					break;
				default:
					res = NetState.NET_UNKNOWN;
					break;
				}
				break;
			// Any active network type other than wifi and mobile is reported as NET_UNKNOWN.
			default:
				res = NetState.NET_UNKNOWN;
				break;
			}
		} catch (Throwable t) {
			// Because Throwable is caught, the method returns whatever res held when the error
			// occurred, which is NET_NO if it happened before the switch.
			Log.w(TAG, "getNetState error", t);
		}
		return res;
	}

	/**
	 * The checks run in order: no connected network gives "no", an active wifi network gives
	 * "WIFI", and otherwise getNetState chooses the label, usually 2G, 3G, 4G or unknown.
	 */
	public static String getNetStateStr(Context context) {
		String result = null;
		if (!isNetworkAvailable(context)) {
			result = getNetStateStr(NetState.NET_NO);
		} else if (isWifi(context)) {
			result = getNetStateStr(NetState.NET_WIFI);
		} else {
			result = getNetStateStr(getNetState(context));
		}
		return result;
	}

	/**
	 * 由网络类型enum获取名称
	 * 
	 * @param state
	 * @return
	 */
	public static String getNetStateStr(NetState state) {
		String net = "no";
		// A null state makes the switch throw NullPointerException; the default branch keeps "no".
		switch (state) {
		case NET_2G:
			net = "2G";
			break;
		case NET_3G:
			net = "3G";
			break;
		case NET_4G:
			net = "4G";
			break;
		case NET_WIFI:
			net = "WIFI";
			break;
		case NET_UNKNOWN:
			net = "unknown";
			break;
		case NET_NO:
			net = "no";
			break;
		default:
			break;
		}
		return net;
	}

	/**
	 * 获取本地IP地址
	 * 
	 * @return
	 */
	public static String getLocalIpAddress() {

		try {

			// Returns the first non-loopback address in interface and address enumeration order,
			// which may be IPv4 or IPv6; null when there is none or on error.
			for (Enumeration<?> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = (NetworkInterface) en.nextElement();
				for (Enumeration<?> inet = nif.getInetAddresses(); inet.hasMoreElements();) {
					InetAddress ip = (InetAddress) inet.nextElement();
					if (!ip.isLoopbackAddress()) {
						return ip.getHostAddress().toString();
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getLocalIpAddress error", e);
		}
		return null;
	}

	/**
	 * 获取本地Mac地址
	 * 
	 * @param context
	 * @return
	 * 
	 */
	public static String getLocalMacAddress(Context context) {
		String mac = null;
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// Any failure, including a null service or null connection info, is logged and leaves
			// mac null.
			mac = info.getMacAddress();
		} catch (Exception e) {
			Log.e(TAG, "getLocalMacAddress error", e);
		}

		return mac;

	}

	/**
	 * 查询移动网络类型
	 * 
	 * @param context
	 * @return
	 */
	public static int getNetWorkType(Context context) {
		// -1 marks a failed query, kept separate from the platform's NETWORK_TYPE_UNKNOWN code.
		int type = -1;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			type = tm.getNetworkType();
		} catch (Exception e) {
			Log.e(TAG, "getNetWorkType error", e);
		}
		return type;
	}

	/**
	 * 取runtime的网络类型字符串
	 * 
	 * @param context
	 * @return String
	 */
	public static String getNetWorkTypeString(Context context) {
		String str = null;
		// Codes with no case, including the -1 failure value, leave str null.
		switch (getNetWorkType(context)) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			str = "UNKNOWN";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			str = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			str = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			str = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			str = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			str = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			str = "EVDO_A";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			str = "EVDO_B";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			str = "EVDO_0";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			str = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			str = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			str = "EHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			str = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			str = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			str = "HSPAP";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			str = "IDEN";
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Lookup hostname
	 * 
	 * @param hostname
	 * @return
	 */
	public static int lookupHost(String hostname) {
		// Stays -1 when resolution fails or the address cannot be packed.
		int inetAddr = -1;
		try {
			InetAddress inetAddress = InetAddress.getByName(hostname);

			byte[] addrBytes;
			int addr;

			addrBytes = inetAddress.getAddress();
			addr = ((addrBytes[3] & 0xff) << 24) | ((addrBytes[2] & 0xff) << 16) | ((addrBytes[1] & 0xff) << 8)
					| (addrBytes[0] & 0xff);
			inetAddr = addr;
		} catch (Exception e) {
			Log.w(TAG, "lookupHost UnknownHostException...", e);
		}
		return inetAddr;
	}

}
