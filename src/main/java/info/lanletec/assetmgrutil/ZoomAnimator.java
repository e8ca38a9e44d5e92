/*
 * Animates a zoom on a TouchImageView over 500 ms. It moves from the current zoom to a target zoom
 * while sliding the tapped image point toward the centre of the view. The constructor marks the
 * view as ZOOM and records the start time, the start and end scales, the focus point in image
 * coordinates, and that point's start and end positions on screen. Each run computes eased
 * progress, scales about the focus to reach the interpolated zoom, and moves the focus to its
 * interpolated screen position. It posts itself again until progress reaches 1, then returns the
 * state to NONE.
 */
package info.lanletec.assetmgrutil;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * A ZoomAnimator represents an animation zooming in or out.
 */
final class ZoomAnimator implements Runnable {

  // ************************************************************************
  // Instance data
  // ************************************************************************

  private long startTime;
  private float startScale;
  private float endScale;
  private PointF startPoint;
  private PointF endPoint;
  private float focusX;
  private float focusY;
  private TouchImageView targetView;
  private boolean stretchToScreen;
  private AccelerateDecelerateInterpolator interpolator;

  // ************************************************************************
  // Constructor
  // ************************************************************************

  ZoomAnimator(TouchImageView instance, float endZoom, float x, float y, boolean stretch) {
    targetView = instance;
    interpolator = new AccelerateDecelerateInterpolator();
    instance.state = ScaleMode.ZOOM;
    startTime = System.currentTimeMillis();
    startScale = instance.currentZoom;
    endScale = endZoom;
    stretchToScreen = stretch;
    // The touch point is converted to image coordinates so that the same image point can be
    // tracked while the scale changes.
    PointF pointToZoomAround = TouchImageView.touchToImagePoint(instance, x, y, false);
    focusX = pointToZoomAround.x;
    focusY = pointToZoomAround.y;
    startPoint = TouchImageView.imageToTouchPoint(instance, focusX, focusY);
    // Integer division halves the view size. For example, a view 1081 pixels wide gives 540.
    endPoint = new PointF(instance.viewWidth / 2, instance.viewHeight / 2);
  }

  // ************************************************************************
  // Public methods
  // ************************************************************************

  @Override
  public final void run() {
    float t = interpolate();
    double deltaScale = calculateDeltaScale(t);
    TouchImageView.applyZoom(targetView, deltaScale, focusX, focusY, stretchToScreen);
    translateImageToCenterTouchPosition(t);
    // fixScale runs after both the scale step and the translation step on every frame, so the view
    // can adjust the result before the matrix is applied.
    targetView.fixScale();
    targetView.setImageMatrix(targetView.matrix);

    // If interpolate is not at 1, we will call another run.
    if (t < 1f) {
      TouchImageView.postRunnable(targetView, this);
    } else {
      targetView.state = ScaleMode.NONE;
    }
  }

  private void translateImageToCenterTouchPosition(float t) {
    // Moves linearly in t from the start point to the end point. For example, t = 0.5 with a start
    // x of 200 and an end x of 540 gives 370. The translate then removes whatever offset the
    // scaling left.
    float targetX = startPoint.x + (endPoint.x - startPoint.x) * t;
    float targetY = startPoint.y + (endPoint.y - startPoint.y) * t;
    PointF curr = TouchImageView.imageToTouchPoint(targetView, focusX, focusY);
    targetView.matrix.postTranslate(targetX - curr.x, targetY - curr.y);
  }

  private double calculateDeltaScale(float t) {

    // Linear interpolation of current scale.
    double interpolatedScale = startScale + (endScale - startScale) * t;
    // Dividing by the current zoom gives a relative factor. For example, with start 1, end 3 and t
    // = 0.5 the target is 2, and at a current zoom of 1.5 the factor is 2/1.5, about 1.33.
    double deltaScale = interpolatedScale / targetView.currentZoom;
    return deltaScale;
  }

  private float interpolate() {
    long currTime = System.currentTimeMillis();

    // The zoom animation lasts 500 ms.
    float elapsed = (float) (currTime - startTime) / 500.0F;
    // Capping at 1 makes the last frame land exactly on the end scale and the end point, even when
    // it runs late. The interpolator then eases this linear fraction.
    elapsed = Math.min(1f, elapsed);
    return interpolator.getInterpolation(elapsed);
  }
}
