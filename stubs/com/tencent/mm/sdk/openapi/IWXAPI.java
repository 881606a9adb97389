// Stand-in for the messenger's share SDK (com.tencent.mm.sdk): plain, its only caller is never created.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    boolean sendReq(SendMessageToWX.Req req);
}
