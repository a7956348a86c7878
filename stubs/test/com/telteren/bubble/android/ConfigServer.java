/*
 * Stand-in for the remote config server that AndroidLauncher.doSet posts to: a small HTTP server on
 * 127.0.0.1 that answers every POST with {"getConfigResponse":{"value":VALUE}} and keeps the last body.
 */
package com.telteren.bubble.android;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ConfigServer {
	private final HttpServer server;
	public volatile String lastRequest;

	public ConfigServer(String value) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer;
			try {
				answer = new JSONObject().put("getConfigResponse", new JSONObject().put("value", value)).toString()
						.getBytes(StandardCharsets.UTF_8);
			} catch (org.json.JSONException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/gamecommon/config/controller";
	}

	public void stop() {
		server.stop(0);
	}
}
