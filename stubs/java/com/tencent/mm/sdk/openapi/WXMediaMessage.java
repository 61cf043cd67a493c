/*
 * Stand-in for the legacy WeChat SDK (libammsdk) com.tencent.mm.sdk.openapi.WXMediaMessage, not in
 * the served OpenSDK.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public WXImageObject mediaObject;
    public byte[] thumbData;
}
