// Stand-in for the Tencent GDT ad SDK: an empty banner container, which takes no room as it holds
// no ad. With no ad service here, loadAD reports no ad through onNoAD.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
	public static final int NO_AD_SERVICE = 501;
	private AbstractBannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		if (listener != null) {
			listener.onNoAD(NO_AD_SERVICE);
		}
	}
}
