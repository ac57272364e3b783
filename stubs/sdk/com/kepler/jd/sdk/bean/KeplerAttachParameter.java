// Stand-in for the JD Kepler SDK (com.kepler): extra settings for a page opened by the SDK (the app
// sets none).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
