/*
 * Pairs a state listener with a retry count for a queued request.
 */
package com.evrotia.goscreenlock.engine;

/**
 * Request stored in Queue
 */
final class PendingRequest {
	StateListener listener;
	int retries;
}
