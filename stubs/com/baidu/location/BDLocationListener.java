/* Stand-in for the Baidu location SDK's BDLocationListener: gets each position fix. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
