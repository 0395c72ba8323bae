// Stand-in for the Tencent GDT ad SDK: the callbacks a banner reports to.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

	public abstract void onNoAD(int errorCode);

	public abstract void onADReceiv();
}
