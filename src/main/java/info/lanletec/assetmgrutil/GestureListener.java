/*
 * Turns gestures detected on a TouchImageView into actions on the view. A user gesture listener,
 * when one is set, is consulted first for taps. A single tap goes to that listener, or else to
 * performClick. A long press always calls performLongClick. A fling replaces any running
 * FlingAnimator with a new one posted to the view. A double tap on an idle view toggles zoom
 * between the minimum and the maximum.
 */
package info.lanletec.assetmgrutil;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Listener for onDoubleTapListener, onGestureListener.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {

  // ************************************************************************
  // Instance data
  // ************************************************************************

  private TouchImageView view;

  // ************************************************************************
  // Constructor
  // ************************************************************************

  GestureListener(TouchImageView instance) {
    view = instance;
  }

  // ************************************************************************
  // Public methods
  // ************************************************************************

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent toCheck) {
    if (TouchImageView.getUserGestureListener(view) != null) {
      return TouchImageView.getUserGestureListener(view).onSingleTapConfirmed(toCheck);
    } else {
      return view.performClick();
    }
  }

  @Override
  public final void onLongPress(MotionEvent toCheck) {
    view.performLongClick();
  }

  @Override
  public final boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
    if (view.flingAnimator != null) {
      view.flingAnimator.cancelFling();
    }
    // Any earlier fling is cancelled first, so two animators are not moving the matrix at the same
    // time. The velocities are truncated to int.
    view.flingAnimator = new FlingAnimator(view, (int) velocityX, (int) velocityY);
    TouchImageView.postRunnable(view, view.flingAnimator);
    return super.onFling(startEvent, endEvent, velocityX, velocityY);
  }

  @Override
  public final boolean onDoubleTap(MotionEvent toCheck) {
    boolean consumed = false;
    if (TouchImageView.getUserGestureListener(view) != null) {
      consumed = TouchImageView.getUserGestureListener(view).onDoubleTap(toCheck);
    }
    // The zoom runs only in state NONE, whatever the user listener returned. For example, a double
    // tap during a drag or a fling is left to that listener alone.
    if (view.state == ScaleMode.NONE) {
      // At exactly the minimum zoom it goes to the maximum. At any other zoom, including values
      // between the two, it goes back to the minimum.
      float target = (view.currentZoom == view.minZoom) ? view.maxZoom : view.minZoom;
      ZoomAnimator zoomContainer = new ZoomAnimator(view, target, toCheck.getX(), toCheck.getY(), false);
      TouchImageView.postRunnable(view, zoomContainer);
      consumed = true;
    }
    return consumed;
  }

  @Override
  public final boolean onDoubleTapEvent(MotionEvent toCheck) {
    if (TouchImageView.getUserGestureListener(view) != null) {
      return TouchImageView.getUserGestureListener(view).onDoubleTapEvent(toCheck);
    }
    return false;
  }
}
