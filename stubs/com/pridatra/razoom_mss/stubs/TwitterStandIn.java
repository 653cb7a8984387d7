package com.pridatra.razoom_mss.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the Twitter service, which no machine here reaches (a sign-in service is not rebuilt).
 * A small HTTPS server on 127.0.0.1:443 answering just the calls Twitter.java makes: it issues request
 * tokens, gives a verifier on authorize with a redirect to the app's callback, issues access tokens
 * for a verified request token, refuses tokens it did not issue, stores the statuses posted, lists them
 * back as the user's timeline and serves a picture for profile_image. Each OAuth call must come with
 * its method (the timeline by GET, the rest by POST) and an HMAC-SHA1 signature (RFC 5849) made with
 * the consumer secret and the secret of the token it names. twitter.com and api.twitter.com
 * reach it through a JVM hosts file; its certificate comes from the keystore named by
 * -Dtwitter.standin.keystore (password changeit), both made by the build in target/https/.
 * Start it alone with: java -cp target/test-classes -Dtwitter.standin.keystore=target/https/server.p12
 *     com.pridatra.razoom_mss.stubs.TwitterStandIn CALLBACK_URL CONSUMER_SECRET
 */
public class TwitterStandIn implements HttpHandler {
	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final String m_Callback;
	private final String m_ConsumerSecret;
	private final SecureRandom m_Random = new SecureRandom();
	private HttpsServer m_Server;
	/** request token → its verifier (null until authorized) */
	private final Map<String, String> m_RequestTokens = new HashMap<String, String>();
	/** access token → screen name */
	private final Map<String, String> m_AccessTokens = new HashMap<String, String>();
	/** request or access token → its secret */
	private final Map<String, String> m_Secrets = new HashMap<String, String>();
	/** the statuses posted, oldest first: { screen name, text } */
	public final List<String[]> statuses = new ArrayList<String[]>();

	public TwitterStandIn(String callback, String consumerSecret) {
		m_Callback = callback;
		m_ConsumerSecret = consumerSecret;
	}

	public synchronized void start() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		char[] password = "changeit".toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("twitter.standin.keystore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		m_Server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		m_Server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		m_Server.createContext("/", this);
		m_Server.start();
	}

	public synchronized void stop() {
		m_Server.stop(0);
	}

	private String newToken() {
		return Long.toHexString(m_Random.nextLong() & Long.MAX_VALUE);
	}

	/** a new token and its secret, as the reply's oauth_token and oauth_token_secret */
	private String newToken(Map<String, String> tokens, String value) {
		String token = newToken();
		String secret = newToken();
		tokens.put(token, value);
		m_Secrets.put(token, secret);
		return "oauth_token=" + token + "&oauth_token_secret=" + secret;
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	/** the signature base string of RFC 5849 3.4.1: the oauth_ parameters of the header and the query's */
	private boolean signed(HttpExchange ex, String method, Map<String, String> oauth, Map<String, String> query)
			throws GeneralSecurityException {
		Map<String, String> params = new TreeMap<String, String>();
		for (Map.Entry<String, String> e : oauth.entrySet()) {
			if (e.getKey().startsWith("oauth_") && !e.getKey().equals("oauth_signature")) {
				params.put(encode(e.getKey()), encode(e.getValue()));
			}
		}
		for (Map.Entry<String, String> e : query.entrySet()) {
			params.put(encode(e.getKey()), encode(e.getValue()));
		}
		StringBuilder normal = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			normal.append(normal.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		String url = "https://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath();
		String base = method + "&" + encode(url) + "&" + encode(normal.toString());
		String secret = oauth.containsKey("oauth_token") ? m_Secrets.get(oauth.get("oauth_token")) : "";
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec((encode(m_ConsumerSecret) + "&" + encode(secret == null ? "" : secret))
				.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		return ex.getRequestMethod().equals(method) && Base64.getEncoder()
				.encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8))).equals(oauth.get("oauth_signature"));
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> oauth = new HashMap<String, String>();
			String header = ex.getRequestHeaders().getFirst("Authorization");
			if (header != null) {
				Matcher m = OAUTH_PARAM.matcher(header);
				while (m.find()) {
					oauth.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
				}
			}
			Map<String, String> query = new HashMap<String, String>();
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
					}
				}
			}
			String path = ex.getRequestURI().getPath();
			String token = oauth.get("oauth_token");
			if (path.equals("/oauth/request_token") && signed(ex, "POST", oauth, query)) {
				reply(ex, 200, "text/plain", newToken(m_RequestTokens, null) + "&oauth_callback_confirmed=true");
			} else if (path.equals("/oauth/authorize") && m_RequestTokens.containsKey(query.get("oauth_token"))) {
				String verifier = newToken();
				m_RequestTokens.put(query.get("oauth_token"), verifier);
				ex.getResponseHeaders().set("Location",
						m_Callback + "?oauth_token=" + query.get("oauth_token") + "&oauth_verifier=" + verifier);
				reply(ex, 302, "text/plain", "");
			} else if (path.equals("/oauth/access_token") && token != null && m_RequestTokens.get(token) != null
					&& m_RequestTokens.get(token).equals(oauth.get("oauth_verifier")) && signed(ex, "POST", oauth, query)) {
				m_RequestTokens.remove(token);
				String access = newToken(m_AccessTokens, "runner");
				reply(ex, 200, "text/plain", access + "&user_id=" + Math.abs(access.hashCode()) + "&screen_name=runner");
			} else if (path.equals("/1/statuses/update.json") && m_AccessTokens.containsKey(token) && query.containsKey("status")
					&& signed(ex, "POST", oauth, query)) {
				statuses.add(new String[] { m_AccessTokens.get(token), query.get("status") });
				reply(ex, 200, "application/json", "{\"id\":" + statuses.size() + ",\"text\":" + json(query.get("status")) + "}");
			} else if (path.equals("/1/statuses/user_timeline.json") && m_AccessTokens.containsKey(token) && signed(ex, "GET", oauth, query)) {
				StringBuilder list = new StringBuilder("[");
				for (int i = statuses.size() - 1; i >= 0; i--) {
					if (statuses.get(i)[0].equals(query.get("screen_name"))) {
						list.append(list.length() > 1 ? "," : "").append("{\"id\":").append(i + 1)
								.append(",\"text\":").append(json(statuses.get(i)[1])).append("}");
					}
				}
				reply(ex, 200, "application/json", list.append("]").toString());
			} else if (path.equals("/1/users/profile_image") && m_AccessTokens.containsValue(query.get("screen_name"))) {
				BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
				for (int y = 0; y < 48; y++) {
					for (int x = 0; x < 48; x++) {
						image.setRGB(x, y, 0x1DA1F2);
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				reply(ex, 200, "image/png", png.toByteArray());
			} else {
				reply(ex, 401, "text/plain", "refused");
			}
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		} finally {
			ex.close();
		}
	}

	private static String json(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
		reply(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		new TwitterStandIn(args[0], args[1]).start();
		System.out.println("Twitter stand-in on https://127.0.0.1:443");
	}
}
