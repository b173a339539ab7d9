package cn.com.talletia.android.logmgr;

import java.io.File;
import java.util.Properties;

/** What LogManager writes into its reports, and where: the application hands it in. */
public interface LogContentInterface {

	String getAppName();

	String getAppPackage();

	String getAppVersionName();

	File getAppStorage();

	Properties getBuildProps();
}
