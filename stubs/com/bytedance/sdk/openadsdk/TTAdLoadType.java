// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
