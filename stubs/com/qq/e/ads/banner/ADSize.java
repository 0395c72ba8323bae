// Stand-in for the Tencent GDT ad SDK: the banner sizes the app asks for.
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
