/* Stand-in for the MobFox ad SDK's banner callbacks, which no registry serves. */
package com.mobfox.sdk;

public interface BannerListener {
	void bannerLoadSucceeded();

	void bannerLoadFailed(RequestException e);

	void noAdFound();

	void adClicked();
}
