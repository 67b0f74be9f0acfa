// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.LocalSearchServer;

/**
 * A plain map view: no tiles, a light ground on which it draws the places of the local table
 * (while BaiduMap.showMapPoi is on), the overlays in zIndex order, and a scale bar. Its children
 * are the drawing surface (0), the logo image (1) and the zoom buttons (2). On the surface every
 * touch goes to the map's touch listener; a drag pans the map (if scroll gestures are on) and
 * reports start, change and finish to the status listener; a tap reaches the marker, POI or
 * click listener.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final Surface surface;
    private final LinearLayout zoomControls;
    private boolean scaleShown = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new BaiduMap(this);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView logo = new ImageView(context);
        logo.setImageBitmap(logoBitmap());
        LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        logoParams.setMargins(dp(8), 0, 0, dp(8));
        addView(logo, logoParams);

        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton("+", 1));
        zoomControls.addView(zoomButton("-", -1));
        LayoutParams zoomParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        zoomParams.setMargins(0, 0, dp(8), dp(8));
        addView(zoomControls, zoomParams);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleShown = show;
        redraw();
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing in this stub, unlike the Baidu SDK, where the view's onResume resumes the map's
     * rendering.
     */
    public void onResume() {
    }

    /**
     * Does nothing in this stub, unlike the Baidu SDK, where the view's onPause pauses the map's
     * rendering.
     */
    public void onPause() {
    }

    /** Drops the overlays and listeners; nothing is reported after this. */
    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0) map.onLaidOut();
    }

    void redraw() {
        surface.invalidate();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private View zoomButton(String label, final int amount) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.DKGRAY);
        button.setBackgroundColor(Color.WHITE);
        button.setLayoutParams(new LinearLayout.LayoutParams(dp(32), dp(32)));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.getUiSettings().isZoomGesturesEnabled()) map.setMapStatus(MapStatusUpdateFactory.zoomBy(amount));
            }
        });
        return button;
    }

    private Bitmap logoBitmap() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(sp(11));
        paint.setColor(Color.GRAY);
        String text = "Baidu 地图";
        int w = (int) Math.ceil(paint.measureText(text)) + 2;
        int h = (int) Math.ceil(paint.getFontSpacing()) + 2;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 1, h - paint.descent() - 1, paint);
        return bitmap;
    }

    /** The drawing and touch surface. */
    private final class Surface extends View {
        private final Paint poiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        Surface(Context context) {
            super(context);
            setBackgroundColor(0xFFF5F3F0);
            poiPaint.setColor(0xFF9E9E9E);
            textPaint.setColor(0xFF616161);
            textPaint.setTextSize(sp(11));
            scalePaint.setColor(0xFF424242);
            scalePaint.setStrokeWidth(dp(2));
            scalePaint.setTextSize(sp(10));
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (map.isMapPoiShown() && map.getMapStatus().zoom >= 11) {
                for (LocalSearchServer.Place place : LocalSearchServer.places()) {
                    PointF p = map.toScreen(place.location);
                    if (p.x < -dp(100) || p.y < -dp(20) || p.x > getWidth() + dp(20) || p.y > getHeight() + dp(20)) continue;
                    canvas.drawCircle(p.x, p.y, dp(3), poiPaint);
                    canvas.drawText(place.name, p.x + dp(5), p.y + dp(4), textPaint);
                }
            }
            for (Overlay overlay : map.overlays()) overlay.draw(canvas, map, getResources());
            if (scaleShown) drawScale(canvas);
        }

        /** A bar of a round number of metres, about a fifth of the width. */
        private void drawScale(Canvas canvas) {
            double mpp = map.metresPerPixel();
            double metres = mpp * getWidth() / 5;
            double unit = Math.pow(10, Math.floor(Math.log10(Math.max(1, metres))));
            double rounded = metres >= 5 * unit ? 5 * unit : metres >= 2 * unit ? 2 * unit : unit;
            float length = (float) (rounded / mpp);
            float x = dp(8), y = getHeight() - dp(32);
            canvas.drawLine(x, y, x + length, y, scalePaint);
            String label = rounded >= 1000 ? (long) (rounded / 1000) + "公里" : (long) rounded + "米";
            canvas.drawText(label, x, y - dp(4), scalePaint);
        }

        /**
         * Only one-finger drags and taps are handled here, so pinch zoom and two-finger rotation
         * do nothing in this stub, unlike the Baidu SDK map, which offers both gestures.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            map.onTouch(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && map.getUiSettings().isScrollGesturesEnabled()
                            && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = true;
                        map.onGestureStart();
                    }
                    if (dragging) map.onGestureMove(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) map.onGestureFinish();
                    else map.onTap(event.getX(), event.getY(), dp(16));
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) map.onGestureFinish();
                    dragging = false;
                    return true;
                default:
                    return true;
            }
        }
    }
}
