// Stand-in for the Wangmai ads SDK: WMCustomPrivateController, the app's say on which private data
// the SDK may use (the stand-in uses none).
package com.wangmai.appsdkdex;

public abstract class WMCustomPrivateController {
}
