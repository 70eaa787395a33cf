/*
 * libGDX calls these on its own thread; each path sets PlatformService.requestDone, which releases
 * the waiting request.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Net;

/**
 * Hands the answer to PlatformService.httpGet and httpRequest. requestDone is set also on failure or cancel,
 * leaving httpResponse null, so the waiting caller returns.
 */
class HttpGetListener implements Net.HttpResponseListener {
	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		// The body is stored before requestDone is set, so a caller that sees the flag finds the
		// text.
		PlatformService.httpResponse = httpResponse.getResultAsString();
		PlatformService.requestDone = true;
	}

	@Override
	public void failed(Throwable t) {
		Logger.logMessage("HTTP request failed: " + t, Logger.LOG_ERROR);
		PlatformService.requestDone = true;
	}

	@Override
	public void cancelled() {
		PlatformService.requestDone = true;
	}
}
