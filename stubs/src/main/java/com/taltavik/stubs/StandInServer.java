// Stand-in for the game's own servers (high scores, error reports, server-side ad), which can't be
// had: a plain local HTTP proxy-form server. Java's HTTP reaches it through -Dhttp.proxyHost/-Dhttp.proxyPort
// (and https.proxyHost/https.proxyPort for the ad URL: CONNECT is tunnelled into a TLS endpoint with a
// self-signed key made by the JDK's keytool). Run: StandInServer <port>; the README tells the client settings.
package com.taltavik.stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {
	private static final char[] PASS = "changeit".toCharArray();
	private static ServerSocket server;
	private static Thread acceptor;
	private static KeyStore keyStore;
	private static SSLContext serverTls;
	/** UUID -> {name, score}, in the order first posted. */
	private static final Map<String, String[]> scores = new java.util.LinkedHashMap<>();
	private static final List<String> errorReports = new CopyOnWriteArrayList<>();
	/** When set, the ad request's answer instead of the ad JSON (a test's malformed answer). */
	public static volatile String adAnswer;

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("stand-in server on 127.0.0.1:" + server.getLocalPort());
		Thread.currentThread().join();
	}

	/** Starts on 127.0.0.1:port (0 picks a free one) with no scores and no reports; returns the port. */
	public static synchronized int start(int port) throws IOException {
		synchronized (scores) {
			scores.clear();
		}
		errorReports.clear();
		final ServerSocket s = new ServerSocket();
		s.setReuseAddress(true); // a restart on the same port while answered connections linger
		s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server = s;
		Thread t = new Thread(() -> {
			while (!s.isClosed()) {
				try {
					Socket c = s.accept();
					Thread w = new Thread(() -> serve(c));
					w.setDaemon(true);
					w.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "stand-in-server");
		t.setDaemon(true);
		t.start();
		acceptor = t;
		return s.getLocalPort();
	}

	public static synchronized void stop() throws IOException {
		if (server != null) {
			server.close();
			server = null;
			try {
				acceptor.join(2000); // the port is free once the blocked accept has returned
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The bodies of the error reports received so far, oldest first. */
	public static List<String> errorReports() {
		return errorReports;
	}

	/** A client TLS context that trusts the stand-in's key (for https through the CONNECT tunnel). */
	public static synchronized SSLContext clientContext() throws Exception {
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("standin", keyStore().getCertificate("standin"));
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, tmf.getTrustManagers(), null);
		return ctx;
	}

	private static synchronized KeyStore keyStore() throws Exception {
		if (keyStore == null) {
			File dir = Files.createTempDirectory("standin").toFile();
			File file = new File(dir, "standin.p12");
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=ads.example",
					"-ext", "SAN=dns:ads.example,dns:scores.example,dns:www.studio.example,dns:localhost",
					"-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "changeit", "-keypass", "changeit")
					.redirectErrorStream(true).start();
			p.getInputStream().readAllBytes();
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(file)) {
				ks.load(in, PASS);
			}
			keyStore = ks;
		}
		return keyStore;
	}

	private static synchronized SSLContext serverTls() throws Exception {
		if (serverTls == null) {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore(), PASS);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			serverTls = ctx;
		}
		return serverTls;
	}

	private static void serve(Socket c) {
		try (Socket sock = c) {
			String[] line = readLine(sock.getInputStream()).split(" ");
			Map<String, String> headers = readHeaders(sock.getInputStream());
			if (line[0].equals("CONNECT")) {
				OutputStream out = sock.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				SSLSocket tls = (SSLSocket) serverTls().getSocketFactory().createSocket(sock, line[1].split(":")[0], sock.getPort(), true);
				tls.setUseClientMode(false);
				tls.startHandshake();
				line = readLine(tls.getInputStream()).split(" ");
				headers = readHeaders(tls.getInputStream());
				answer(line, headers, tls.getInputStream(), tls.getOutputStream());
				tls.close();
			} else {
				answer(line, headers, sock.getInputStream(), sock.getOutputStream());
			}
		} catch (Exception e) {
			System.err.println("stand-in server: " + e);
		}
	}

	private static void answer(String[] line, Map<String, String> headers, InputStream in, OutputStream out) throws IOException {
		String target = line[1];
		// proxy form "http://host/path?q" -> "/path?q"
		int scheme = target.indexOf("://");
		if (scheme >= 0) {
			int slash = target.indexOf('/', scheme + 3);
			target = slash >= 0 ? target.substring(slash) : "/";
		}
		int q = target.indexOf('?');
		String path = q >= 0 ? target.substring(0, q) : target;
		String body = "";
		if (headers.containsKey("content-length")) {
			body = new String(in.readNBytes(Integer.parseInt(headers.get("content-length").trim())), StandardCharsets.UTF_8);
		}
		String type = "text/plain";
		byte[] reply;
		if (path.startsWith("/scores/")) {
			reply = scores(form((q >= 0 ? target.substring(q + 1) + "&" : "") + body)).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/misc/reporterror.php")) {
			errorReports.add(body);
			System.out.println("error report: " + body);
			reply = "OK".getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/adManager/serverside/ad.php")) {
			System.out.println("ad request: " + body);
			type = "application/json";
			reply = (adAnswer != null ? adAnswer : "{\"render\":[{\"type\":\"text\",\"text\":\"Stand-in ad\"},"
					+ "{\"type\":\"image\",\"url\":\"https://ads.example/adManager/serverside/ad.png\"}],"
					+ "\"action\":[{\"type\":\"url\",\"url\":\"https://ads.example/adManager/serverside/click.php\",\"action\":\"1\"}],"
					+ "\"beacon\":[\"https://ads.example/adManager/serverside/beacon.php?id=1\"]}").getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith(".png")) {
			type = "image/png";
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					img.setRGB(x, y, 0x2060C0);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			reply = png.toByteArray();
		} else {
			reply = "OK".getBytes(StandardCharsets.UTF_8);
		}
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + reply.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(reply);
		out.flush();
	}

	/** Keeps the best score per UUID; answers the top 30 as "name|score|" (empty rows pad) and then "rank|". */
	private static String scores(Map<String, String> p) {
		String uuid = String.valueOf(p.get("UUID"));
		String name = String.valueOf(p.get("fname")).replace('|', '/');
		int score;
		try {
			score = Integer.parseInt(String.valueOf(p.get("score")).trim());
		} catch (NumberFormatException e) {
			score = 0;
		}
		List<String[]> rows;
		synchronized (scores) {
			String[] old = scores.get(uuid);
			if (old == null || Integer.parseInt(old[1]) <= score) {
				scores.put(uuid, new String[] { name, String.valueOf(score), uuid });
			}
			rows = new ArrayList<>(scores.values());
		}
		rows.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
		StringBuilder sb = new StringBuilder();
		String rank = "NA";
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i)[2].equals(uuid)) {
				rank = String.valueOf(i + 1);
			}
		}
		for (int i = 0; i < 30; i++) {
			sb.append(i < rows.size() ? rows.get(i)[0] + "|" + rows.get(i)[1] + "|" : "||");
		}
		return sb.append(rank).append('|').toString();
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				} catch (IllegalArgumentException e) {
					m.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return m;
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int ch;
		while ((ch = in.read()) >= 0 && ch != '\n') {
			if (ch != '\r') {
				sb.append((char) ch);
			}
		}
		return sb.toString();
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> h = new HashMap<>();
		for (String l = readLine(in); !l.isEmpty(); l = readLine(in)) {
			int colon = l.indexOf(':');
			if (colon > 0) {
				h.put(l.substring(0, colon).trim().toLowerCase(), l.substring(colon + 1).trim());
			}
		}
		return h;
	}
}
