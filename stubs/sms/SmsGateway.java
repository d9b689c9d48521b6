/*
 * Stand-in for the SMS gateway that HttpClientUtils.main posts mobile-originated messages to; the
 * real gateway cannot be had here. It answers a form POST or a GET on any path with a JSON object:
 * "status" is "0" when mobile, moNumber and content are all given and "1" otherwise, and
 * "results" tells what it received. Run it from source on this machine:
 *     java stubs/sms/SmsGateway.java 8090
 */
package sms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class SmsGateway {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", SmsGateway::answer);
		server.start();
		System.out.println("SMS gateway stand-in on http://127.0.0.1:" + port + "/");
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String form = exchange.getRequestURI().getRawQuery();
		if ("POST".equals(exchange.getRequestMethod())) {
			try (InputStream in = exchange.getRequestBody()) {
				form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		Map<String, String> params = parse(form);
		boolean complete = isGiven(params.get("mobile")) && isGiven(params.get("moNumber"))
				&& isGiven(params.get("content"));
		StringBuilder results = new StringBuilder(exchange.getRequestMethod()).append(' ')
				.append(exchange.getRequestURI().getPath());
		params.forEach((name, value) -> results.append(' ').append(name).append('=').append(value));
		byte[] body = ("{\"status\":\"" + (complete ? "0" : "1") + "\",\"results\":\"" + escape(results.toString())
				+ "\"}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new LinkedHashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int idx = pair.indexOf('=');
				String name = URLDecoder.decode(idx < 0 ? pair : pair.substring(0, idx), StandardCharsets.UTF_8);
				params.put(name, idx < 0 ? "" : URLDecoder.decode(pair.substring(idx + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static boolean isGiven(String value) {
		return value != null && !value.isEmpty();
	}

	private static String escape(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
