/*
 * Tests HttpClientUtils.sendPost and sendGet against local servers on ports the system picks.
 * Before each test an HttpServer echoes each request's method, query and body as JSON, answering
 * 404 for any path but /echo. One test instead answers by hand on a ServerSocket to see whether
 * the client closes the connection. The checks cover form and query encoding of a parameter map,
 * null for a 404, and closing after each call.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpClientUtilsTest {
	private HttpServer server;
	private String base;

	/** Answers /echo with the method, query and body it got; any other path with 404. */
	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body;
			try (InputStream in = exchange.getRequestBody()) {
				body = IOUtils.toString(in, StandardCharsets.UTF_8);
			}
			JSONObject answer = new JSONObject().put("method", exchange.getRequestMethod())
					.put("query", String.valueOf(exchange.getRequestURI().getQuery())).put("body", body);
			byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
			// The 404 still carries a JSON body, so notOkAnswerGivesNull tests the status, not an
			// empty answer.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/echo") ? 200 : 404, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postSendsTheFormAndGetTheQuery() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", "13800000000");
		params.put("content", "hi there");
		JSONObject posted = HttpClientUtils.sendPost(base + "/echo", params, StandardCharsets.UTF_8);
		assertEquals("POST", posted.getString("method"));
		assertEquals("mobile=13800000000&content=hi+there", posted.getString("body"));

		JSONObject got = HttpClientUtils.sendGet(base + "/echo", params, StandardCharsets.UTF_8);
		assertEquals("GET", got.getString("method"));
		// URI.getQuery decodes percent escapes but leaves +, so the form-encoded space shows as +
		// here too.
		assertEquals("mobile=13800000000&content=hi+there", got.getString("query"));
	}

	@Test
	public void connectionIsClosedOnceTheAnswerIsRead() throws Exception {
		ExecutorService peer = Executors.newSingleThreadExecutor();
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			String url = "http://127.0.0.1:" + listener.getLocalPort() + "/echo";
			Future<Boolean> closed = peer.submit(() -> answerOnceAndWaitForClose(listener));
			HttpClientUtils.sendPost(url, null, StandardCharsets.UTF_8);
			assertTrue(closed.get());
			closed = peer.submit(() -> answerOnceAndWaitForClose(listener));
			HttpClientUtils.sendGet(url, null, StandardCharsets.UTF_8);
			assertTrue(closed.get());
		} finally {
			// The listener is closed first by try-with-resources, so an accept still waiting
			// fails; shutdownNow then interrupts the peer.
			peer.shutdownNow();
		}
	}

	/** Answers one request with {} and tells whether the client closed the connection within 5 s. */
	private static boolean answerOnceAndWaitForClose(ServerSocket listener) throws Exception {
		try (Socket socket = listener.accept()) {
			InputStream in = socket.getInputStream();
			// Keeps the last four bytes in one int; it equals 0x0d0a0d0a just after CR LF CR LF,
			// the blank line that ends the request headers.
			for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) != -1;) {
				last = last << 8 | c;
			}
			// Content-Length lets the client know the answer is complete without the server
			// closing, so only the client can end the stream.
			socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\n{}".getBytes(StandardCharsets.US_ASCII));
			// The timeout is set only now, so waiting for the request is unbounded but waiting for
			// the close lasts at most 5 s.
			socket.setSoTimeout(5000);
			try {
				return in.read() == -1;
			} catch (SocketTimeoutException e) {
				return false;
			}
		}
	}

	@Test
	public void notOkAnswerGivesNull() throws Exception {
		assertNull(HttpClientUtils.sendPost(base + "/missing", null, StandardCharsets.UTF_8));
		assertNull(HttpClientUtils.sendGet(base + "/missing", null, StandardCharsets.UTF_8));
	}
}
