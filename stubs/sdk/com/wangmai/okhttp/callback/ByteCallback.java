// Stand-in for the Wangmai ads SDK's bundled HTTP client: ByteCallback, a reply read as bytes.
package com.wangmai.okhttp.callback;

public abstract class ByteCallback extends Callback<byte[]> {
}
