/*
 * A JUnit rule that starts a StubServer before each test and sets the "esee.server" system
 * property to its base address. After the test it stops the server and clears the property, so no
 * later test reads a stale address.
 */
package com.evrotia.testutil;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/** Starts the stand-in server for a test and points the app's server addresses at it. */
public final class StubServerRule extends ExternalResource {

	public StubServer server;

	@Override
	protected void before() throws Throwable {
		server = StubServer.start(0);
		System.setProperty("esee.server", server.base());
	}

	@Override
	protected void after() {
		server.stop();
		System.clearProperty("esee.server");
	}
}
