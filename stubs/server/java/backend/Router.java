/*
 * Stand-in for the shop's backend: maps each request to the area handler registered for it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes by method and path; the host name does not matter, since every name in stubs/hosts
 * reaches the same server. Patterns are split at "/"; a segment "{name}" matches one segment and
 * "**" (last) the rest. Of several matches, the one with the most literal segments wins. A path
 * with a "wmauth" segment needs a logged-in user (the token cookie): without one the answer is
 * HTTP 401.
 */
public final class Router implements HttpHandler {

	/** The app's API roots (see ApiEndpoints and HostChooseActivity). */
	static final String[] API_ROOTS = { "/MobileHD-0.0.1/", "/MobileHD/" };

	public interface Handler {
		Reply handle(Req req) throws Exception;
	}

	private static final class Route {
		final String method;
		final String[] segments;
		final Handler handler;
		final int literals;

		Route(String method, String pattern, Handler handler) {
			this.method = method;
			this.segments = split(pattern);
			this.handler = handler;
			int n = 0;
			for (String s : segments) {
				n += s.startsWith("{") || s.equals("**") ? 0 : 1;
			}
			this.literals = n;
		}

		/** Fills vars and answers true when path matches. */
		boolean matches(String[] path, Map<String, String> vars) {
			for (int i = 0; i < segments.length; i++) {
				String s = segments[i];
				if (s.equals("**")) {
					vars.put("**", String.join("/", Arrays.copyOfRange(path, i, path.length)));
					return true;
				}
				if (i >= path.length) {
					return false;
				}
				if (s.startsWith("{")) {
					vars.put(s.substring(1, s.length() - 1), path[i]);
				} else if (!s.equals(path[i])) {
					return false;
				}
			}
			return segments.length == path.length;
		}
	}

	private final List<Route> routes = new ArrayList<>();

	/**
	 * Registers a path under the API roots, e.g. api("POST", "home/version/{storeId}", h) answers
	 * http://mobile.shop.example/MobileHD-0.0.1/home/version/1001. Method "*" takes any method.
	 */
	public void api(String method, String pattern, Handler handler) {
		for (String root : API_ROOTS) {
			raw(method, root + pattern, handler);
		}
	}

	/** Registers an absolute path, e.g. raw("GET", "/image/**", h). */
	public void raw(String method, String pattern, Handler handler) {
		routes.add(new Route(method, pattern, handler));
	}

	static String[] split(String path) {
		String p = path.startsWith("/") ? path.substring(1) : path;
		return p.isEmpty() ? new String[0] : p.split("/", -1);
	}

	@Override
	public void handle(HttpExchange exchange) {
		Reply reply;
		try {
			Req req = new Req(exchange);
			reply = dispatch(req);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500, 500, "backend stand-in: " + e);
		}
		try {
			reply.send(exchange);
		} catch (Exception e) {
			// The client went away.
		} finally {
			exchange.close();
		}
	}

	private Reply dispatch(Req req) throws Exception {
		String[] path = split(req.path);
		if (Arrays.asList(path).contains("wmauth") && req.user == null) {
			return Reply.status(401, 401, "请先登录");
		}
		Route best = null;
		Map<String, String> bestVars = null;
		for (Route route : routes) {
			Map<String, String> vars = new HashMap<>();
			boolean method = route.method.equals("*") || route.method.equals(req.method)
					|| (route.method.equals("GET") && req.method.equals("HEAD"));
			if (method && route.matches(path, vars) && (best == null || route.literals > best.literals)) {
				best = route;
				bestVars = vars;
			}
		}
		if (best == null) {
			System.err.println("backend stand-in: no route for " + req.method + " " + req.path);
			return Reply.status(404, 404, "no such endpoint: " + req.method + " " + req.path);
		}
		req.vars.putAll(bestVars);
		return best.handler.handle(req);
	}
}
