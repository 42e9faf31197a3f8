/*
 * Stand-in for the AdWhirl ad mediation SDK, which no registry serves: a plain layout with only
 * the members the app calls. It fetches no network configuration and serves no ads.
 */
package com.adwhirl;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	public final Handler handler = new Handler();

	public AdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** With no network configuration to name a custom event, this stand-in calls none. */
	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
	}

	/** Moves on to the next ad network; this stand-in knows no other, so the banner stays empty. */
	public void rollover() {
		Log.i("AdWhirlLayout", "rollover: no other ad network");
	}

	/** Shows an ad view that a network has loaded in the layout. */
	public static class ViewAdRunnable implements Runnable {
		private final AdWhirlLayout layout;
		private final View view;

		public ViewAdRunnable(AdWhirlLayout layout, View view) {
			this.layout = layout;
			this.view = view;
		}

		public void run() {
			layout.removeAllViews();
			layout.addView(view);
		}
	}
}
