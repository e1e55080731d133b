// Stand-in for the score service: scores are kept in memory per mode for the process; nothing is sent.
package com.scoreloop.client.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class n {
	private static final Map<Integer, List<Double>> kept = new HashMap<>();
	private static n instance;

	private final Context context;
	private a_2 appObserver;
	private volatile b submitObserver;

	private n(Context context) {
		this.context = context;
	}

	/** Starts the service. */
	public static synchronized void a(Context context, String secret) {
		instance = new n(context == null ? null : context.getApplicationContext());
	}

	/** The service; a bare one (no context) when it was not started or has been ended. */
	public static synchronized n a() {
		if (instance == null) {
			instance = new n(null);
		}
		return instance;
	}

	/**
	 * Ends the service: drops the instance and so its observers. Java allows no instance b()
	 * beside this one, so n.a().b() lands here too; the kept scores stay.
	 */
	public static synchronized void b() {
		instance = null;
	}

	public void a(a_2 observer) {
		appObserver = observer;
	}

	public void a(b observer) {
		submitObserver = observer;
	}

	/** Keeps the score under its mode, then tells the submit observer on the main thread. */
	public void a(double score, int mode) {
		synchronized (kept) {
			List<Double> list = kept.get(mode);
			if (list == null) {
				list = new ArrayList<>();
				kept.put(mode, list);
			}
			list.add(score);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				b o = submitObserver;
				if (o != null) {
					o.a();
				}
			}
		});
	}

	/** The kept scores of a mode, highest first. */
	public static List<Double> scores(int mode) {
		List<Double> copy;
		synchronized (kept) {
			List<Double> list = kept.get(mode);
			copy = list == null ? new ArrayList<Double>() : new ArrayList<>(list);
		}
		Collections.sort(copy, Collections.reverseOrder());
		return copy;
	}
}
