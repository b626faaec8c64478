/*
 * Tests MyHttpUtil's GET and POST helpers against a JDK HttpServer on the loopback address. The
 * server is started before each test and stopped after it. Its /echo handler copies the request
 * method, the identity header, the query string and the raw body into bizData, inside a JSON
 * answer whose code is 0. MyHttpUtil parses that answer into ZpmsResponseMessage<Echo>, so each
 * test reads back exactly what it sent. One test stops the server early to check the helper's
 * result when the connection fails.
 */
package com.zennotro.cloudpracticepartner.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.login.UserLoginRequest;
import com.zennotro.cloudpracticepartner.manager.MySp;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyHttpUtil against a small server that echoes what it got into the answer's bizData. */
@RunWith(RobolectricTestRunner.class)
public class MyHttpUtilTest {

	/**
	 * Its field names match the keys the handler puts in the echo map, which is how Gson fills
	 * them when the answer is parsed.
	 */
	public static class Echo {
		String method;
		String identity;
		String query;
		String body;
	}

	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port. The real port is read back when the base
		// address is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			// The whole body is read before the reply, so the body echoed is exactly the bytes
			// MyHttpUtil wrote.
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, Object> echo = new HashMap<>();
			echo.put("method", exchange.getRequestMethod());
			echo.put("identity", exchange.getRequestHeaders().getFirst("x-zpms-identity"));
			echo.put("query", exchange.getRequestURI().getQuery());
			echo.put("body", body);
			Map<String, Object> answer = new HashMap<>();
			answer.put("code", 0);
			answer.put("bizData", echo);
			byte[] out = new com.google.gson.Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
			// Sends the exact length of the reply, and closing the stream below completes the
			// exchange.
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		// Built from the bound port, so every test reaches this server instance.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postWithTokenSendsTheBeanAsJsonAndTheStoredIdentity() {
		Context context = RuntimeEnvironment.getApplication();
		MySp sp = new MySp(context);
		// With userId 42 and token ab12 stored, the identity header is expected to be "42;ab12",
		// the id and token joined by a semicolon.
		sp.putString("userId", "42");
		sp.putString("token", "ab12");
		sp.commit();
		UserLoginRequest request = new UserLoginRequest();
		request.setUserName("13800000000");

		ZpmsResponseMessage<Echo> answer = MyHttpUtil.postWithToken(request, Echo.class, base + "/echo", context);

		assertEquals(0, answer.getCode());
		assertEquals("POST", answer.getBizData().method);
		assertEquals("42;ab12", answer.getBizData().identity);
		// Only userName was set on the request, and the expected body holds only that field.
		assertEquals("{\"userName\":\"13800000000\"}", answer.getBizData().body);
	}

	@Test
	public void getPutsTheParametersInTheQuery() {
		ZpmsResponseMessage<Echo> answer = MyHttpUtil.get(Echo.class, base + "/echo", Collections.singletonMap("page", "2"));

		assertEquals("GET", answer.getBizData().method);
		// The "&" shows the query carries other parameters before page, so only its end is
		// checked.
		assertEquals(true, answer.getBizData().query.endsWith("&page=2"));
	}

	@Test
	public void anUnreachableServerGivesNull() {
		// Stopping the server before the call makes the connection fail. post is expected to
		// return null rather than throw.
		server.stop(0);
		assertNull(MyHttpUtil.post(new UserLoginRequest(), Echo.class, base + "/echo"));
	}
}
