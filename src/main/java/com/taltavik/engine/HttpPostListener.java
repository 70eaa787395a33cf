package com.taltavik.engine;

/**
 * Hands the POST answer to PlatformService.httpRequest, as HttpGetListener does for GET.
 */
final class HttpPostListener extends HttpGetListener {
}
