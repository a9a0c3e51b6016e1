// Stand-in for the Tencent ad SDK's row of a content list, an ad or information.
package com.qq.e.ads.contentad;

import com.qq.e.ads.ContentAdType;

public interface ContentAdData {
	ContentAdType getType();
}
