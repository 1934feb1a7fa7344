package com.bravavex.jpdf.debug;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.license.LicenseManager;

/**
 * Part 002's name for the licence check that {@code pages.ResourceTable} runs on every service it
 * hands out, as part 001's {@code document.HandlerRegistry} does with {@link LicenseManager}: the
 * same call in the same place. It hands on to that check, which stays in force.
 */
public final class DebugLog {

	/**
	 * There is one eager instance, created when the class loads.
	 */
	private static final DebugLog INSTANCE = new DebugLog();

	private DebugLog() {
	}

	public static DebugLog getInstance() {
		return INSTANCE;
	}

	/**
	 * The arguments pass unchanged to LicenseManager.activate, and any PdfException it raises
	 * reaches the caller.
	 */
	public void log(String name, String auth, boolean online) throws PdfException {
		LicenseManager.getInstance().activate(name, auth, online);
	}
}
