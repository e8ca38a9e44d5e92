// Stand-in for the image cropper's guide-line setting (com.theartofdev.edmodo.cropper.m, not served).
package com.theartofdev.edmodo.cropper;

/**
 * The guide lines CropImageView shows over the image; the app uses only a: none.
 */
public enum m {
    a
}
