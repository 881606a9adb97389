// Stand-in for the messenger's share SDK (com.tencent.mm.sdk): plain, its only caller is never created.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public WXImageObject mediaObject;
    public byte[] thumbData;
}
