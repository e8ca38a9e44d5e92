/*
 * Animates a fling on a TouchImageView. It gives the release velocity to a platform scroller, and
 * each posted run applies the change in scroller position to the view's matrix. The constructor
 * marks the view as flinging, reads the current translation, and sets bounds so that an image
 * larger than the view moves only until its edge meets the view's edge; on a smaller axis the
 * image is held in place. run posts itself again while the scroller keeps computing offsets.
 * cancelFling stops it early and puts the view back in NONE.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Matrix;

/**
 * A FlingAnimator animates a drag decaying over time, simulating inertia.
 */
final class FlingAnimator implements Runnable {

  // ********************************************************************************
  // Instance data
  // ********************************************************************************

  private FlingScrollerHolder scroller;
  private TouchImageView targetView;
  private int lastX;
  private int lastY;

  // ********************************************************************************
  // Constructor
  // ********************************************************************************

  FlingAnimator(TouchImageView instance, int velocityX, int velocityY) {
    targetView = instance;
    instance.state = ScaleMode.FLING;
    scroller = new FlingScrollerHolder(instance, instance.context);
    instance.matrix.getValues(instance.matrixValues);
    int startX = (int) instance.matrixValues[Matrix.MTRANS_X];
    int startY = (int) instance.matrixValues[Matrix.MTRANS_Y];
    int minX, maxX, minY, maxY;
    // For example, a 1200-pixel-wide image in an 800-pixel view gives minX = -400 and maxX = 0.
    // The image can then travel from flush left to 400 pixels past the left edge.
    if (instance.getImageWidth() > instance.viewWidth) {
      minX = instance.viewWidth - (int) instance.getImageWidth();
      maxX = 0;
    } else {
      // When the image fits the view, min and max both equal the start, so that axis stays still.
      minX = maxX = startX;
    }
    if (instance.getImageHeight() > instance.viewHeight) {
      minY = instance.viewHeight - (int) instance.getImageHeight();
      maxY = 0;
    } else {
      minY = maxY = startY;
    }
    if (scroller.useLegacyScroller) {
      scroller.legacyScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    } else {
      scroller.overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }
    // run applies differences from lastX and lastY rather than absolute positions. Changes made to
    // the matrix between frames are therefore kept.
    lastX = startX;
    lastY = startY;
  }

  // ********************************************************************************
  // Public methods
  // ********************************************************************************

  public final void cancelFling() {
    // scroller is null once run has seen the scroller finish. A finished fling is then neither
    // cancelled again nor able to change the state.
    if (scroller != null) {
      targetView.state = ScaleMode.NONE;
      if (scroller.useLegacyScroller) {
        scroller.legacyScroller.forceFinished(true);
      } else {
        scroller.overScroller.forceFinished(true);
      }
    }
  }

  @Override
  public final void run() {
    boolean finished = scroller.useLegacyScroller ? scroller.legacyScroller.isFinished()
        : scroller.overScroller.isFinished();
    if (finished) {
      // Clearing scroller ends the animation: run is not posted again and later cancelFling calls
      // do nothing. The view's state is not changed here.
      scroller = null;
    } else {
      boolean computed;
      if (scroller.useLegacyScroller) {
        computed = scroller.legacyScroller.computeScrollOffset();
      } else {
        // The OverScroller is advanced twice per frame.
        scroller.overScroller.computeScrollOffset();
        computed = scroller.overScroller.computeScrollOffset();
      }
      if (computed) {
        int newX = scroller.useLegacyScroller ? scroller.legacyScroller.getCurrX() : scroller.overScroller.getCurrX();
        int newY = scroller.useLegacyScroller ? scroller.legacyScroller.getCurrY() : scroller.overScroller.getCurrY();
        int transX = newX - lastX;
        int transY = newY - lastY;
        lastX = newX;
        lastY = newY;
        targetView.matrix.postTranslate(transX, transY);
        // fixTranslation runs after each step, so the view can adjust the translation before the
        // matrix is applied.
        targetView.fixTranslation();
        targetView.setImageMatrix(targetView.matrix);
        TouchImageView.postRunnable(targetView, this);
      }
    }

  }
}
