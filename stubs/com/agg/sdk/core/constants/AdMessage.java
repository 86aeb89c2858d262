// Stand-in for the ad aggregation SDK (com.agg.sdk), which no registry serves.
package com.agg.sdk.core.constants;

public class AdMessage {
    public final int code;
    public final String message;

    public AdMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
