// Stand-in for the Wangmai ads SDK's bundled HTTP client: StringCallback, a reply read as text.
package com.wangmai.okhttp.callback;

public abstract class StringCallback extends Callback<String> {
}
