/*
 * Runs a JDK HttpServer on a free loopback port for each test. /echo returns the request method
 * and body inside a JSON answer, and /broken answers 500 with no body. The tests check that doPost
 * sends its body as UTF-8 by POST and returns the answer text, and that an error status or a
 * refused connection surfaces as IOException.
 */
package com.telteren.bubble.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpUtilsTest {
	private HttpServer server;
	private String base;

	@Before
	public void start() throws IOException {
		// Port 0 lets the system choose a free port, and base is built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			byte[] answer = ("{\"method\":\"" + exchange.getRequestMethod() + "\",\"got\":" + new String(body, StandardCharsets.UTF_8) + "}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.createContext("/broken", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void postsTheBodyAndReturnsTheAnswer() throws IOException {
		assertEquals("{\"method\":\"POST\",\"got\":{\"k\":\"值\"}}", HttpUtils.doPost(base + "/echo", "{\"k\":\"值\"}"));
	}

	@Test
	public void throwsOnAnErrorStatusOrNoServer() {
		for (String url : new String[] { base + "/broken", "http://127.0.0.1:1/none" }) {
			try {
				HttpUtils.doPost(url, "{}");
				fail(url);
			} catch (IOException expected) {
			}
		}
	}
}
