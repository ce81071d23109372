/*
 * Turns dp sizes into pixel counts; the cast drops the fraction, so 1 dp at density 1.5 gives 1
 * px.
 */
package com.lanlatec.gamedmw;

import android.content.Context;
import android.util.TypedValue;

public class PBTypedValueUtil {

    // dp to px for the context's display metrics.
    public static int DIP(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
