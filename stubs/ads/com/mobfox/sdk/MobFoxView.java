/*
 * Stand-in for the MobFox ad SDK's banner view, which no registry serves. There is no ad network
 * here, so every request ends in noAdFound.
 */
package com.mobfox.sdk;

import android.app.Activity;
import android.view.View;

public class MobFoxView extends View {
	private BannerListener bannerListener;

	public MobFoxView(Activity activity, String publisherId, Mode mode, boolean includeLocation,
			boolean animation) {
		super(activity);
	}

	public void setInternalBrowser(boolean internalBrowser) {
	}

	public void setBannerListener(BannerListener bannerListener) {
		this.bannerListener = bannerListener;
	}

	public void loadNextAd() {
		if (bannerListener != null) {
			bannerListener.noAdFound();
		}
	}
}
