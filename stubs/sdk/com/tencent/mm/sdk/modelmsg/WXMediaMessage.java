// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the message a share request carries: title,
// description, thumbnail and the shared object (a web page or a picture).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What a message shares. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
