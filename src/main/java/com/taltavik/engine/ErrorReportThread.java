/*
 * Drains the error queue shared with PlatformService.reportError, which can add entries from other
 * threads. Each cycle it encodes the queued entries as numbered form fields, posts them through
 * PlatformService.httpRequest and removes the sent prefix. If building or sending throws, it posts
 * its own failure as one unnumbered report instead.
 */
package com.taltavik.engine;

import static com.taltavik.screens.GlobalHiScores.formValue;

import java.util.Arrays;

/**
 * Loops forever. Every 10 s it sends all queued errors in one POST, then drops the ones it sent.
 */
final class ErrorReportThread extends Thread {
	@Override
	public final void run() {
		while (true) {
			String params;
			try {
				if (PlatformService.errorLog.items.size() > 0) {
					params = "name=" + formValue(Game.game.getAppName()) + "&platform=android&version=" + formValue(Game.game.getVersion()) + "&device=" + formValue(PlatformService.getDeviceName()) + "&";

					int count = 0;
					// Fixed before the loop so that only entries present now are encoded and later
					// cleared.
					final int sent = PlatformService.errorLog.items.size();
					for (int i = 0; i < sent; i++) {
						ErrorEntry entry = (ErrorEntry) PlatformService.errorLog.get(i);
						// Entries without an exception are skipped but still cleared with the
						// batch, and count numbers only encoded ones: entries A, B (no exception)
						// and C give title0 and title1.
						if (entry != null && entry.exception != null) {
							params += "title" + count + "=" + formValue(entry.title) + "&exception" + count + "=" + formValue(entry.exception) + "&stacktrace" + count + "=" + formValue(Arrays.toString(entry.exception.getStackTrace())) + "&innerexception" + count + "=" + formValue(entry.exception.getLocalizedMessage()) + "&" + "data" + count + "=&";
							count++;
						}
					}
					// Tells the receiver how many numbered groups came before; it is 0 when no
					// entry had an exception.
					params += "reportCount=" + count;
					PlatformService.httpRequest("http://www.studio.example/misc/reporterror.php", params);
					// Entries queued while the request ran stay for the next report.
					PlatformService.errorLog.items.subList(0, sent).clear();
				}
			} catch (Exception e) {
				Logger.logException("ReportError Thread", e);
				// The sent entries are not cleared on this path, so the same entries are tried
				// again on the next cycle.
				params = "name=" + formValue(Game.game.getAppName()) + "&platform=android&version=" + formValue(Game.game.getVersion()) + "&device=" + formValue(PlatformService.getDeviceName()) + "&title=ErrorReporting&exception=" + formValue(e) + "&stacktrace=" + formValue(Arrays.toString(e.getStackTrace())) + "&innerexception=" + formValue(e.getLocalizedMessage()) + "&" + "data=";

				PlatformService.httpRequest("http://www.studio.example/misc/reporterror.php", params);
			}
			// Runs after a send, a failure or an empty queue alike.
			PlatformService.sleepThread(10000);
		}
	}
}
