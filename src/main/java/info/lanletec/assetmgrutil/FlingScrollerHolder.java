/*
 * Chooses the scrolling engine for a fling once, in the constructor. Below Gingerbread it creates
 * a Scroller; otherwise it creates an OverScroller. useLegacyScroller records which one was made.
 * Only that one of the two fields is non-null, so callers must check the flag before using either.
 */
package info.lanletec.assetmgrutil;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Holds the scroller used for flinging, picking the legacy Scroller on SDK versions before Gingerbread.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
final class FlingScrollerHolder {

  // ********************************************************************************
  // Instance data
  // ********************************************************************************

  boolean useLegacyScroller;
  Scroller legacyScroller;
  OverScroller overScroller;

  // ********************************************************************************
  // Constructor
  // ********************************************************************************

  public FlingScrollerHolder(TouchImageView instance, Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
      useLegacyScroller = true;
      legacyScroller = new Scroller(context);
    } else {
      useLegacyScroller = false;
      overScroller = new OverScroller(context);
    }
  }
}
