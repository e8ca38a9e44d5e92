/*
 * Turns pinch gestures into zoom changes on a TouchImageView. While a pinch lasts, its state is
 * ZOOM and each scale step goes to scaleImage with the gesture's focus point. At the end the state
 * returns to NONE, and a zoom left outside minZoom to maxZoom is animated back to the nearer
 * limit.
 */
package info.lanletec.assetmgrutil;

import android.view.ScaleGestureDetector;

/****************************************************************************************************
 * FileName     : ScaleListener.java
 * Description  : Scale gesture listener for TouchImageView
 ****************************************************************************************************/
final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private TouchImageView imageView;

    /****************************************************************************************************
     * Define ScaleListener
     ****************************************************************************************************/
    ScaleListener(TouchImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // when touched perform scaling
        imageView.state = ScaleMode.ZOOM;
        // Returning true lets the detector go on with this gesture; false would make it ignore the
        // rest of the pinch.
        return true;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector detector) {
        // make sure scale is applied
        imageView.scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
        // Returning true marks the step as applied, so the next scale factor is relative to this
        // event rather than to the gesture's start.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        imageView.state = ScaleMode.NONE;
        boolean animateToZoomBoundary = false;
        float targetZoom = 0.0F;
        if (imageView.currentZoom > imageView.maxZoom) {
            targetZoom = imageView.maxZoom;
            animateToZoomBoundary = true;
        } else if (imageView.currentZoom < imageView.minZoom) {
            targetZoom = imageView.minZoom;
            animateToZoomBoundary = true;
        }
        // make sure scaling in pre-defined bounds
        if (animateToZoomBoundary) {
            // The animation runs about the view's centre. For example, maxZoom 3 and a pinch
            // ending at 3.4 animate back to 3, while a zoom inside the limits animates nothing.
            ZoomAnimator doubleTap = new ZoomAnimator(imageView, targetZoom, imageView.viewWidth / 2, imageView.viewHeight / 2, true);
            imageView.postOnAnimationCompat(doubleTap);
        }
    }

}
