package com.dravatec.moharramsms94;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screen;

/** The README's start of this app (see start.Screen.start). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * Runs start.Screen.start under Robolectric, as the README describes.
	 */
	@Test
	public void start() throws Exception {
		Screen.start();
	}
}
