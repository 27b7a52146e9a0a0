/*
 * Stand-in for the app's download host (downloads.example and www.englishsoft.example): a small
 * HTTP file server on this machine that answers a GET with the file at the request's path under
 * one folder, and 404 for what isn't there. The app's JVM reaches it through the http.proxyHost
 * and http.proxyPort settings, so the app's URLs stay as written.
 *
 * Run: java -cp target/classes stubhost.FileHost <folder> [port]
 */
package stubhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileHost {

	/**
	 * Serves root on the loopback port; port 0 takes a free one (getAddress().getPort()).
	 */
	public static HttpServer start(final File root, int port) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// A proxied request names the whole URL; only its path picks the file.
				File file = new File(root, exchange.getRequestURI().getPath());
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				exchange.sendResponseHeaders(200, file.length());
				OutputStream out = exchange.getResponseBody();
				Files.copy(file.toPath(), out);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		HttpServer server = start(new File(args[0]), port);
		System.out.println("Serving " + args[0] + " on port " + server.getAddress().getPort());
	}
}
