/*
 * A stand-in for the app's backend server: a small HTTP server on this machine (127.0.0.1, the port
 * of ConstantValue.URL) that keeps everything in memory. It answers the paths the app calls with
 * the app's own request and answer beans as JSON, doing the work on its Store; what no screen
 * creates comes from data.json next to this class.
 */
package com.zennotro.cloudpracticepartner.backend;

import com.sun.net.httpserver.HttpServer;
import com.zennotro.cloudpracticepartner.ConstantValue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;

/**
 * Start it with start() (once per JVM; later calls return the running one). Tests read and set
 * its state through store(), and reset() brings back the state of the data file.
 */
public class BackendStandIn {

	private static BackendStandIn running;

	private final HttpServer server;
	private final Router router;
	private volatile Store store;

	private BackendStandIn() throws IOException {
		store = loadStore();
		router = new Router(this::store);
		// One registration line per domain.
		CommonHandlers.register(router);
		OrderHandlers.register(router);
		WalletHandlers.register(router);
		AccountHandlers.register(router);
		RideHandlers.register(router);
		CoachHandlers.register(router);
		BookingHandlers.register(router);
		SiteHandlers.register(router);
		InviteHandlers.register(router);

		int port = URI.create(ConstantValue.URL).getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", router);
		server.start();
	}

	public static synchronized BackendStandIn start() {
		if (running == null) {
			try {
				running = new BackendStandIn();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return running;
	}

	public void stop() {
		synchronized (BackendStandIn.class) {
			server.stop(0);
			if (running == this) {
				running = null;
			}
		}
	}

	/** The in-memory state the handlers work on. */
	public Store store() {
		return store;
	}

	/** Forgets users, orders and all else, and loads the data file again. */
	public void reset() {
		store = loadStore();
	}

	/** The router, for adding a handler at run time. */
	public Router router() {
		return router;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private static Store loadStore() {
		return Store.load(BackendStandIn.class.getResourceAsStream("data.json"));
	}
}
