package com.taltavik.engine;

import com.badlogic.gdx.Net;

/**
 * Hands the GET answer to PlatformService.httpGet. requestDone is set also on failure or cancel,
 * leaving httpResponse null, so the waiting caller returns.
 */
final class HttpGetListener implements Net.HttpResponseListener {
	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		PlatformService.httpResponse = httpResponse.getResultAsString();
		PlatformService.requestDone = true;
	}

	@Override
	public void failed(Throwable t) {
		Log2.logMessage("HTTP GET failed: " + t, Log2.LOG_ERROR);
		PlatformService.requestDone = true;
	}

	@Override
	public void cancelled() {
		PlatformService.requestDone = true;
	}
}
