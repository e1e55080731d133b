// Stand-in for the install id service: a random UUID made on init, kept for the process.
package com.common.service;

import java.util.UUID;

public final class IdService {
	private static String id = "";

	private IdService() {
	}

	public static synchronized void init() {
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString();
		}
	}

	/** The id, or "" before init. */
	public static synchronized String getId() {
		return id;
	}
}
