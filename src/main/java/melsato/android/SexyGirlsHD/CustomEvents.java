/*
 * Wraps a MobFox banner so that an AdWhirl layout can use it as a custom ad network. The
 * constructor builds the banner and wires up its listener, and mobfoxBanner asks for the next ad.
 * When an ad loads, the listener hands the banner back to the layout through the layout's handler.
 * When no ad arrives or loading fails, it tells the layout to roll over to another network.
 */
package melsato.android.SexyGirlsHD;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adwhirl.AdWhirlLayout;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.Mode;
import com.mobfox.sdk.RequestException;

public class CustomEvents implements AdWhirlLayout.AdWhirlInterface { 

private MobFoxView mBanner;
private AdWhirlLayout mAdWhirlLayout;
private Activity mActivity;

/* Custom Events Constructor */
public CustomEvents(AdWhirlLayout adWhirlLayout, Activity activity, Context context, String yourMobFoxPublisherID) {
mAdWhirlLayout = adWhirlLayout;
mActivity = activity;
// One banner is created per instance, and each mobfoxBanner call reuses it.
mBanner = new MobFoxView(mActivity, yourMobFoxPublisherID, Mode.LIVE, true, true);
mBanner.setInternalBrowser(true);
mBanner.setBannerListener(new BannerListener() {
@Override
public void noAdFound() {
Log.e("Mobfox Banner Listener", "No Ad Found.");
mAdWhirlLayout.rollover();
}

@Override
public void bannerLoadSucceeded() {
Log.v("Mobfox Banner Listener", "Ad Received.");
// Posting through the layout's handler runs the view swap on that handler's thread instead of
// inside the listener callback.
mAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(mAdWhirlLayout, mBanner));
}

@Override
public void bannerLoadFailed(RequestException e) {
Log.v("Mobfox Banner Listener", "Ad Failed.");
mAdWhirlLayout.rollover();
}

@Override
public void adClicked() {
}
});
}

public void adWhirlGeneric() {
}

/* Call the banner's loadNextAd method */
public void mobfoxBanner() {
mBanner.loadNextAd();
}
}
