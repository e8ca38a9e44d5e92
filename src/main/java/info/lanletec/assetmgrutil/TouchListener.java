/*
 * Handles raw touches on a TouchImageView. Every event goes first to the gesture and scale
 * detectors. When the view is idle, dragging or flinging, the event also drives one-finger
 * panning. A down event records the point, stops any fling and enters DRAG. A move translates the
 * matrix by the finger's movement, adjusted by computeDragDelta and fixTranslation. An up event
 * returns the view to NONE. The matrix is applied on every event, and the user's own touch
 * listener sees the event last.
 */
package info.lanletec.assetmgrutil;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for translations.
 */
final class TouchListener implements View.OnTouchListener {

  // ************************************************************************
  // Instance data
  // ************************************************************************

  private TouchImageView view;
  private PointF lastTouch;

  // ************************************************************************
  // Constructor
  // ************************************************************************

  TouchListener(TouchImageView instance) {
    view = instance;
    lastTouch = new PointF();
  }

  // ************************************************************************
  // Public methods
  // ************************************************************************

  @Override
  public final boolean onTouch(View touchImageView, MotionEvent event) {

    // Detector performs gesture detection for the provided MotionEvent.
    view.gestureDetector.onTouchEvent(event);
    view.scaleDetector.onTouchEvent(event);
    PointF touchPoint = new PointF(event.getX(), event.getY());

    // In ZOOM or any other state the detectors still run, but panning is skipped, so the drag code
    // does not move the image while a zoom is in progress.
    if (view.state == ScaleMode.NONE || view.state == ScaleMode.DRAG || view.state == ScaleMode.FLING) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          lastTouch.set(touchPoint);
          if (view.flingAnimator != null) {
            view.flingAnimator.cancelFling();
          }
          view.state = ScaleMode.DRAG;
          break;
        case MotionEvent.ACTION_MOVE:
          if (view.state == ScaleMode.DRAG) {
            float deltaX = touchPoint.x - lastTouch.x;
            float deltaY = touchPoint.y - lastTouch.y;
            float fixTransX = TouchImageView.computeDragDelta(view, deltaX, view.viewWidth, view.getImageWidth());
            float fixTransY = TouchImageView.computeDragDelta(view, deltaY, view.viewHeight, view.getImageHeight());
            view.matrix.postTranslate(fixTransX, fixTransY);
            view.fixTranslation();
            // lastTouch is updated only in DRAG, so each move applies just the distance since the
            // previous move. For example, going from x=100 to 130 translates by what
            // computeDragDelta returns for 30.
            lastTouch.set(touchPoint.x, touchPoint.y);
          }
          break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
          view.state = ScaleMode.NONE;
          break;
      }
    }
    view.setImageMatrix(view.matrix);

    // After the onTouch event is completed, the user's OnTouchListener (if set) is called.
    if (view.userTouchListener != null) {
      // The user listener's return value is ignored here. The event is always reported as
      // consumed.
      view.userTouchListener.onTouch(touchImageView, event);
    }
    return true; // indicate event is consumed
  }
}
