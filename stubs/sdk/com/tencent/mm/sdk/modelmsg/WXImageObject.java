// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a picture to share, by its file path.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;
}
