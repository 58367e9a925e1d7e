/*
 * Stand-in for the MoPub ad network's banner view: no ad network can be reached here, so the
 * banner stays empty. Only the members that the app calls.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

	private String adUnitId;

	public MoPubView(Context context) {
		super(context);
	}

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** There is no ad to fetch for adUnitId: the view stays empty. */
	public void loadAd() {
		removeAllViews();
	}

	public void destroy() {
		removeAllViews();
		adUnitId = null;
	}
}
