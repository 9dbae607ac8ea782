package com.solvavo.res;

import server.StandInServer;

/** The stand-in server behind the app, started once for the test JVM. */
public final class Backend {
	private Backend() {
	}

	public static StandInServer server() {
		try {
			return StandInServer.start();
		} catch (Exception e) {
			throw new AssertionError("stand-in server did not start", e);
		}
	}
}
