/* Stand-in for the Google Maps SDK's MapsInitializer: the stand-ins need no set-up. */
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
