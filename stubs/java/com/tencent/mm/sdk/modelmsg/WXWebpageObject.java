/*
 * Stand-in for the WeChat SDK's WXWebpageObject, which no registry serves: a web page to share.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
