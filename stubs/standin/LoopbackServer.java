// Stand-in, on loopback, for the two servers the app talks to, which are not rebuilt: the maker's
// ad-settings server (/settings.json serves the JSON file given) and Twitter's API under /twitter/
// (request and access tokens, a login page that passes straight to the app's callback with a
// verifier, and statuses with text and an optional image; a repeated text is refused, as Twitter
// does). Start it as the README says.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class LoopbackServer implements HttpHandler {
	public volatile String settings;
	/** The texts of the statuses taken, and the file names of their images. */
	public final List<String> statuses = new CopyOnWriteArrayList<String>();
	public final List<String> images = new CopyOnWriteArrayList<String>();
	private final Map<String, String> callbacks = new ConcurrentHashMap<String, String>();
	private final Map<String, String> verifiers = new ConcurrentHashMap<String, String>();
	private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();

	public static LoopbackServer start(int port, String settings) throws IOException {
		LoopbackServer handler = new LoopbackServer();
		handler.settings = settings;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", handler);
		server.start();
		return handler;
	}

	/** Serves stubs/settings.json on the port of the URLs in strings.xml. */
	public static void main(String[] args) throws IOException {
		start(18080, new String(Files.readAllBytes(Paths.get("stubs/settings.json")), UTF_8));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		boolean multipart = type != null && type.startsWith("multipart");
		// OAuth's parameters, from its header and a form's body.
		Map<String, String> oauth = new HashMap<String, String>();
		String header = ex.getRequestHeaders().getFirst("Authorization");
		collect(oauth, "(\\w+)=\"([^\"]*)\"", header == null ? "" : header);
		if (!multipart) {
			collect(oauth, "([^&=]+)=([^&]*)", body);
		}
		String token = oauth.containsKey("oauth_token") ? oauth.get("oauth_token") : "";
		int code = 200;
		String reply = null;
		if (path.equals("/settings.json")) {
			reply = settings;
			code = reply == null ? 404 : 200;
		} else if (path.endsWith("/oauth/request_token")) {
			token = UUID.randomUUID().toString();
			callbacks.put(token, oauth.get("oauth_callback"));
			verifiers.put(token, UUID.randomUUID().toString());
			reply = "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true";
		} else if (path.endsWith("/oauth/authenticate")) {
			token = ex.getRequestURI().getQuery().replaceFirst(".*oauth_token=([^&]*).*", "$1");
			ex.getResponseHeaders().set("Location", callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + verifiers.get(token));
			code = 302;
		} else if (path.endsWith("/oauth/access_token") && verifiers.containsKey(token) && verifiers.get(token).equals(oauth.get("oauth_verifier"))) {
			verifiers.remove(token);
			token = UUID.randomUUID().toString();
			accessTokens.add(token);
			reply = "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=1&screen_name=player";
		} else if (path.contains("/statuses/update") && accessTokens.contains(token)) {
			String text;
			String image = null;
			if (multipart) {
				text = new String(find(body, "name=\"status\"\r\n[^\r]*\r\n\r\n(.*?)\r\n--").getBytes(ISO_8859_1), UTF_8);
				image = find(body, "filename=\"([^\"]*)\"");
			} else {
				text = oauth.get("status");
			}
			if (statuses.contains(text)) {
				code = 403;
			} else {
				statuses.add(text);
				if (image != null) {
					images.add(image);
				}
				reply = new JSONObject().put("id", statuses.size()).put("text", text).toString();
			}
		} else {
			code = path.contains("/statuses/") || path.contains("/oauth/") ? 401 : 404;
		}
		byte[] out = reply == null ? new byte[0] : reply.getBytes(UTF_8);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static void collect(Map<String, String> into, String regex, String text) throws IOException {
		Matcher m = Pattern.compile(regex).matcher(text);
		while (m.find()) {
			into.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
		}
	}

	private static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
		return m.find() ? m.group(1) : null;
	}
}
