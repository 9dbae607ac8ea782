package com.solvavo.res;

import org.junit.After;

/** Every test ends by letting the app settle and closing the screens it opened. */
public abstract class AppTest {
	@After
	public void settle() {
		Ui.tearDown();
	}
}
