/*
 * Converts a pixel count to density-independent units by dividing by the display density and
 * rounding to the nearest whole value.
 */
package com.dorderel.angelbirdsmirror;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class PxToDpConversion {

public static  int convertPixel(Context c, int px) {
	  Resources r = c.getResources();
	  DisplayMetrics metrics = r.getDisplayMetrics();
	  // Adding 0.5 before truncation rounds: 10 px at density 1.5 gives 6.67 + 0.5 = 7.17,
	  // returned as 7.
	  return   (int)(px/metrics.density+0.5);
}


}
