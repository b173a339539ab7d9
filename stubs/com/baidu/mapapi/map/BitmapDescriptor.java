/* Stand-in for the Baidu maps SDK's BitmapDescriptor: names the resource, or holds the bitmap, a marker is drawn with. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;
    final android.graphics.Bitmap bitmap;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
        this.bitmap = null;
    }

    BitmapDescriptor(android.graphics.Bitmap bitmap) {
        this.resourceId = 0;
        this.bitmap = bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
