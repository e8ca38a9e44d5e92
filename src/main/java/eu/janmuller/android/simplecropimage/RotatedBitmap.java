/*
 * Pairs a bitmap with a rotation in degrees and derives from them the drawing matrix and the width
 * and height as displayed. Rotation is never normalized. Only whether it is an odd multiple of 90
 * decides whether the dimensions swap.
 */
package eu.janmuller.android.simplecropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class RotatedBitmap {

	private Bitmap bitmap;
	private int rotation;

	public RotatedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.rotation = 0;
	}

	public final void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public final int getRotation() {
		return rotation;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final Matrix getRotationMatrix() {
		Matrix matrix = new Matrix();
		if (this.rotation != 0) {
			// Moves the bitmap's centre to the origin, rotates, then moves it to the centre of the
			// rotated box. For example, a 200x100 bitmap at 90 degrees is translated by
			// (-100,-50), rotated, then translated by (50,100).
			matrix.preTranslate(-this.bitmap.getWidth() / 2,
					-this.bitmap.getHeight() / 2);
			matrix.postRotate(this.rotation);
			matrix.postTranslate(this.getRotatedWidth() / 2,
					this.getRotatedHeight() / 2);
		}

		return matrix;
	}

	private boolean isRotated() {
		// Integer division: 90 and 270 give 1 and 3, which are odd, so the dimensions swap. 180
		// gives 2 and 45 gives 0, so they keep their order.
		return this.rotation / 90 % 2 != 0;
	}

	public final int getRotatedHeight() {
		return this.isRotated() ? this.bitmap.getWidth()
				: this.bitmap.getHeight();
	}

	public final int getRotatedWidth() {
		return this.isRotated() ? this.bitmap.getHeight()
				: this.bitmap.getWidth();
	}
}
