// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** A marker icon: a bitmap, or a drawable resource decoded when first drawn. */
public final class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    Bitmap load(Resources resources) {
        if (bitmap == null && resId != 0 && resources != null) {
            bitmap = BitmapFactory.decodeResource(resources, resId);
        }
        return bitmap;
    }
}
