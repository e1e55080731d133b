// Stand-in for the promotion service: links come from system properties; clicks are only counted.
package com.promo.ads;

import java.net.URI;
import java.net.URISyntaxException;

public final class AdManager {
	/** Ad clicks so far in this process. */
	public static int clicks;

	private AdManager() {
	}

	/** The more-games page, from the property promo.moregames.url; "" when unset. */
	public static String getMoreGamesUrl() {
		return System.getProperty("promo.moregames.url", "");
	}

	/** True for an http or https URL with a host. */
	public static boolean isValidUrl(String url) {
		if (url == null) {
			return false;
		}
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& uri.getHost() != null;
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/** The market search for the publisher named by the property promo.publisher. */
	public static String getMarketUrl() {
		return "market://search?q=pub:" + System.getProperty("promo.publisher", "belsatro");
	}

	public static void handleClick() {
		clicks++;
	}
}
