// Stand-in for FlickableView's FlickableImageView (com.goka:flickableview is not served by Maven Central),
// kept to what the app calls.
package com.goka.flickableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that can be flicked away: a fling at normal scale slides it off the screen in the
 * fling's direction (onStartFlick, then onFinishFlick when it is gone). A single tap fires the
 * single-tap listener; a double tap, when enabled, toggles a 2x zoom (onStartZoom, then
 * onBackFromMinScale when it returns to normal scale).
 */
public class FlickableImageView extends ImageView {
    private static final float ZOOM_SCALE = 2f;

    public interface OnFlickableImageViewFlickListener {
        void onStartFlick();

        void onFinishFlick();
    }

    public interface OnFlickableImageViewSingleTapListener {
        void onSingleTapConfirmed();
    }

    public interface OnFlickableImageViewZoomListener {
        void onStartZoom();

        void onBackFromMinScale();
    }

    private OnFlickableImageViewFlickListener mFlickListener;
    private OnFlickableImageViewSingleTapListener mSingleTapListener;
    private OnFlickableImageViewZoomListener mZoomListener;
    private boolean mDoubleTapEnabled = true;
    private final GestureDetector mGestureDetector;

    public FlickableImageView(Context context) {
        this(context, null);
    }

    public FlickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only taps and flings are detected here; FlickableView also zooms the image with a pinch,
        // which this stub does not handle.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleTapListener != null) mSingleTapListener.onSingleTapConfirmed();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mDoubleTapEnabled) return false;
                boolean zoomIn = getScaleX() == 1f;
                setScaleX(zoomIn ? ZOOM_SCALE : 1f);
                setScaleY(zoomIn ? ZOOM_SCALE : 1f);
                if (mZoomListener != null) {
                    if (zoomIn) mZoomListener.onStartZoom();
                    else mZoomListener.onBackFromMinScale();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (getScaleX() != 1f) return false;
                if (mFlickListener != null) mFlickListener.onStartFlick();
                float distance = Math.max(getWidth(), getHeight()) * 2;
                double speed = Math.hypot(velocityX, velocityY);
                animate().translationX((float) (velocityX / speed * distance))
                        .translationY((float) (velocityY / speed * distance))
                        .setDuration(250)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mFlickListener != null) mFlickListener.onFinishFlick();
                            }
                        });
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnFlickListener(OnFlickableImageViewFlickListener listener) {
        mFlickListener = listener;
    }

    public void setOnSingleTapListener(OnFlickableImageViewSingleTapListener listener) {
        mSingleTapListener = listener;
    }

    public void setOnZoomListener(OnFlickableImageViewZoomListener listener) {
        mZoomListener = listener;
    }

    public void setDoubleTapEnabled(boolean enabled) {
        mDoubleTapEnabled = enabled;
    }
}
