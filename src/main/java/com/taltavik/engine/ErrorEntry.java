/*
 * Value object for an error report whose equals compares text forms, which lets a list's contains
 * find a repeat.
 */
package com.taltavik.engine;

/**
 * One queued error report. Two entries are equal when title and exception text match, so
 * reportError queues a repeated error once.
 */
public final class ErrorEntry {
	public String title;
	public Exception exception;

	public ErrorEntry(String title, Exception exception) {
		this.title = title;
		this.exception = exception;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ErrorEntry)) {
			return false;
		}
		ErrorEntry other = (ErrorEntry) obj;
		// String.valueOf makes null fields comparable; an exception compares by its toString, that
		// is its class and message, not by identity.
		return String.valueOf(title).equals(String.valueOf(other.title)) && String.valueOf(exception).equals(String.valueOf(other.exception));
	}
}
