package com.taltavik.engine;

/**
 * Loops forever. Every 10 s it sends all queued errors in one POST, then empties the queue.
 */
final class ErrorReportThread extends Thread {
	@Override
	public final void run() {
		while (true) {
			String params;
			try {
				if (PlatformService.errorLog.items.size() > 0) {
					params = "name=" + Game.game.getAppName() + "&platform=android&version=" + Game.game.getVersion() + "&device=" + PlatformService.getDeviceName() + "&";

					// count only advances for entries that have an exception, so the numbered keys
					// stay contiguous from 0.
					int count = 0;
					for (int i = 0; i < PlatformService.errorLog.items.size(); i++) {
						ErrorEntry entry = (ErrorEntry) PlatformService.errorLog.get(i);
						if (entry != null && entry.exception != null) {
							params += "title" + count + "=" + entry.title + "&exception" + count + "=" + entry.exception + "&stacktrace" + count + "=" + entry.exception.getStackTrace() + "&innerexception" + count + "=" + entry.exception.getLocalizedMessage() + "&" + "data" + count + "=&";
							count++;
						}
					}
					params += "reportCount=" + count;
					PlatformService.httpRequest("http://www.studio.example/misc/reporterror.php", params);
					PlatformService.errorLog.items.removeAllElements();
				}
			} catch (Exception e) {
				Log2.logException("ReportError Thread", e);
				// If building or sending the report fails, a single report about that failure is
				// sent instead, and the queue is left as it is.
				params = "name=" + Game.game.getAppName() + "&platform=android&version=" + Game.game.getVersion() + "&device=" + PlatformService.getDeviceName() + "&title=ErrorReporting&exception=" + e + "&stacktrace=" + e.getStackTrace() + "&innerexception=" + e.getLocalizedMessage() + "&" + "data=";

				PlatformService.httpRequest("http://www.studio.example/misc/reporterror.php", params);
			}
			PlatformService.sleepThread(10000);
		}
	}
}
