// Stand-in for the Huawei HMS Ads SDK: MediaContent, the main material of a native ad (shown by
// MediaView as the placeholder block).
package com.huawei.hms.ads.nativead;

public class MediaContent {
    MediaContent() {
    }
}
