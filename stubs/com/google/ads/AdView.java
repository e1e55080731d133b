// Stand-in for the ad network's banner view: a plain banner-sized view; no ads are fetched.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private final AdSize size;
	private int loads;

	/** The unit id is not used: no ads are fetched. */
	public AdView(Activity activity, AdSize size, String unitId) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.rgb(60, 60, 90));
	}

	/** Records that a load was asked; nothing is fetched. */
	public void loadAd(AdRequest request) {
		loads++;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(size.getWidth() * d), widthSpec),
				resolveSize(Math.round(size.getHeight() * d), heightSpec));
	}
}
