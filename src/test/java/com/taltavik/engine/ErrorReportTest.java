/*
 * Checks PlatformService.reportError end to end. setUp builds a headless app and an engine Game
 * whose PlatformBridge proxy answers getAppId with "app", int methods with 0 and everything else
 * with null. It also routes plain HTTP through StandInServer. The test reports one error twice and
 * another once, then polls the bodies the server has received until the first name appears.
 */
package com.taltavik.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.taltavik.stubs.StandInServer;

/** reportError queues errors once; the report thread posts them, form-encoded, to the stand-in server within its 10 s period. */
public class ErrorReportTest {
	private static HeadlessApplication app;

	@BeforeClass
	public static void setUp() throws Exception {
		app = new HeadlessApplication(new ApplicationAdapter() {});
		Game.game = new Game((PlatformBridge) Proxy.newProxyInstance(PlatformBridge.class.getClassLoader(), new Class<?>[] { PlatformBridge.class }, (p, m, a) -> m.getName().equals("getAppId") ? "app" : m.getReturnType() == int.class ? 0 : null));
		int port = StandInServer.start(0);
		// Only the http proxy properties are set, so the report reaches the server only if it is
		// sent over plain HTTP.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@AfterClass
	public static void tearDown() throws Exception {
		StandInServer.stop();
		app.exit();
	}

	@Test
	public void duplicateErrorIsSentOnceWithinThePeriod() throws Exception {
		PlatformService.reportError("Test->twice", new IllegalStateException("boom"));
		PlatformService.reportError("Test->twice", new IllegalStateException("boom"));
		PlatformService.reportError("Test->a&b=c", new IllegalStateException("boom"));
		String report = null;
		// 130 polls of 100 ms give about 13 s, just longer than the 10 s report period.
		for (int i = 0; i < 130 && report == null; i++) {
			Thread.sleep(100);
			for (String body : StandInServer.errorReports()) {
				// The name is matched in its encoded form, where > becomes %3E.
				if (body.contains("Test-%3Etwice")) {
					report = body;
				}
			}
		}
		// The second name checks that & and = are encoded as %26 and %3D. The prefix checks that
		// name and platform lead the body.
		assertTrue(report, report != null && report.contains("=Test-%3Ea%26b%3Dc&exception") && report.startsWith("name=app&platform=android"));
		// Splitting on the encoded name plus & gives 2 parts only when it occurs once, which shows
		// the duplicate report was dropped.
		assertEquals(2, report.split("=Test-%3Etwice&").length);
		// the frames themselves, e.g. "(ErrorReportTest.java:37)"
		assertTrue(report, report.contains("%28ErrorReportTest.java%3A"));
	}
}
