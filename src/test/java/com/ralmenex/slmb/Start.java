package com.ralmenex.slmb;

import org.junit.Test;

/**
 * The host's part in starting the app as its users do (mvn -q test -Dtest=Start): SplashFace is
 * launched under Robolectric with the stub server running, followed into MainActivity, and the
 * poem page that it shows is printed.
 */
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		for (String text : page(startApp())) {
			System.out.println(text);
		}
	}
}
