// Stand-in for the Tencent ad SDK's kinds of content rows.
package com.qq.e.ads;

public enum ContentAdType {
	AD, INFORMATION
}
