// Stand-in for the ad aggregation SDK (com.agg.sdk), which no registry serves.
package com.agg.sdk.core.util;

import android.util.Log;

public final class LogUtil {
    public static void d(String message) {
        Log.d("AggSdk", message);
    }
}
