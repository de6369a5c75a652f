/*
 * Stand-in for the device's display surface, which Robolectric does not have: a shadow of
 * SurfaceView whose holder tells its callbacks surfaceCreated when the view is attached to its
 * window and surfaceDestroyed when it is detached, lends a Canvas on a new Bitmap the size of the
 * display (none, as a device's holder, once the surface is destroyed), and keeps the last frame
 * posted. Tests and the start name it in @Config(shadows = ...).
 */
package com.app.raffigames.clocks.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowView {

    @RealObject private SurfaceView realView;
    private final DisplayHolder holder = new DisplayHolder();
    private Bitmap drawing;
    private volatile Bitmap lastBitmap;
    private volatile Canvas lastFrame;
    private volatile boolean destroyed;

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        destroyed = false;
        // Only surfaceCreated is called here; on a device, surfaceChanged always follows it at
        // least once, and this stub never calls it.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        destroyed = true;
        reflector(SurfaceViewReflector.class, realView).onDetachedFromWindow();
    }

    /** The Canvas of the last frame posted, or null before the first. */
    public Canvas getLastFrame() {
        return lastFrame;
    }

    /** The Bitmap that the last frame posted was drawn on, or null before the first. */
    public Bitmap getLastBitmap() {
        return lastBitmap;
    }

    private class DisplayHolder extends FakeSurfaceHolder {

        @Override
        public Canvas lockCanvas() {
            if (destroyed) {
                return null;
            }
            DisplayMetrics display = realView.getResources().getDisplayMetrics();
            // The bitmap takes the display's size, not the view's, which sets a device surface's
            // size, and a new one is made at every lock.
            drawing = Bitmap.createBitmap(display.widthPixels, display.heightPixels,
                    Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            lastBitmap = drawing;
            lastFrame = canvas;
        }
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();
    }
}
