// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

/** An icon whose bottom centre stands on its position. */
public final class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final RectF drawnAt = new RectF();

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    void draw(Canvas canvas, BaiduMap map, Resources resources) {
        Bitmap bitmap = icon.load(resources);
        PointF p = map.toScreen(position);
        int w = bitmap != null ? bitmap.getWidth() : 0, h = bitmap != null ? bitmap.getHeight() : 0;
        drawnAt.set(p.x - w / 2f, p.y - h, p.x + w / 2f, p.y);
        if (bitmap != null) canvas.drawBitmap(bitmap, drawnAt.left, drawnAt.top, null);
    }

    /** Whether a tap at (x, y) falls on the icon as last drawn. */
    boolean hit(float x, float y) {
        return drawnAt.contains(x, y);
    }
}
