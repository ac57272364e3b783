// Stand-in for the QQ open SDK (com.tencent.tauth): the app's receiver of a share's outcome.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
