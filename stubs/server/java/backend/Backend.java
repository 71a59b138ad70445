/*
 * Stand-in for the shop's backend, which no registry serves: a small server on 127.0.0.1 that
 * answers the app's HTTP (port 80) and HTTPS (port 443) requests from the data under
 * stubs/server/data. The hosts file stubs/hosts (-Djdk.net.hosts.file=stubs/hosts) points the
 * app's host names here; the app pins the stand-in CA shipped in src/main/assets/cer.
 */
package backend;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the stand-in. Each area of the shop (start, stores, home, cart, orders, ...) is a class
 * in this package implementing {@link Area}; all of them are found on the class path and asked
 * to register their routes, so a new area is one new file.
 */
public final class Backend {

	/** Password of stubs/server/tls/server.p12 (and ca.p12). */
	static final String KEYSTORE_PASSWORD = "standin";

	/** Set while a server runs in this JVM, whichever class loader started it. */
	private static final String RUNNING = "backend.running";

	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService pool;

	private Backend() {
	}

	/** Root of the stand-in's files; the system property backend.dir overrides stubs/server. */
	static File dir() {
		return new File(System.getProperty("backend.dir", "stubs/server"));
	}

	/**
	 * Starts the servers unless they already run in this JVM. Tests and the start may call it as
	 * often as they like, also from Robolectric's sandbox class loader.
	 */
	public static synchronized void start() {
		if (http != null || System.getProperty(RUNNING) != null) {
			return;
		}
		try {
			Router router = new Router();
			for (Area area : areas()) {
				area.register(router);
			}
			pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				// Keeps a fault of the stand-in out of the app's own crash handler.
				t.setUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
				return t;
			});
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 64);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer server : new HttpServer[] { http, https }) {
				server.createContext("/", router);
				server.setExecutor(pool);
				server.start();
			}
			System.setProperty(RUNNING, "true");
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("backend stand-in could not start on 127.0.0.1:80/443", e);
		}
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
		if (pool != null) {
			pool.shutdownNow();
		}
		if (http != null || https != null) {
			System.clearProperty(RUNNING);
		}
		http = null;
		https = null;
		pool = null;
	}

	/** Runs the stand-in alone until the process is killed. */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("backend stand-in listening on 127.0.0.1:80 (http) and :443 (https), data in "
				+ new File(dir(), "data").getAbsolutePath());
		Thread.currentThread().join();
	}

	/**
	 * TLS from Conscrypt when it is on the class path (as with Robolectric, which puts it first
	 * among the JVM's providers; the JDK's own TLS then fails), else from the JDK.
	 */
	private static SSLContext sslContext() throws Exception {
		char[] password = KEYSTORE_PASSWORD.toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
		try (InputStream in = new FileInputStream(new File(dir(), "tls/server.p12"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keys.init(store, password);
		Provider conscrypt = null;
		try {
			conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
		} catch (ReflectiveOperationException | LinkageError e) {
			// not on the class path: the JDK's TLS serves
		}
		SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS", "SunJSSE");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	/** Every concrete Area class in this package, in name order. */
	private static List<Area> areas() throws Exception {
		TreeSet<String> names = new TreeSet<>();
		ClassLoader loader = Backend.class.getClassLoader();
		Enumeration<URL> roots = loader.getResources("backend");
		while (roots.hasMoreElements()) {
			URL root = roots.nextElement();
			if ("file".equals(root.getProtocol())) {
				String[] files = new File(URLDecoder.decode(root.getPath(), "UTF-8")).list();
				for (String file : files == null ? new String[0] : files) {
					names.add(file);
				}
			} else if ("jar".equals(root.getProtocol())) {
				String path = root.getPath();
				try (JarFile jar = new JarFile(URLDecoder.decode(path.substring(5, path.indexOf("!")), "UTF-8"))) {
					for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements();) {
						String name = e.nextElement().getName();
						if (name.startsWith("backend/") && name.indexOf('/', 8) < 0) {
							names.add(name.substring(8));
						}
					}
				}
			}
		}
		List<Area> areas = new ArrayList<>();
		for (String name : names) {
			if (name.endsWith(".class") && name.indexOf('$') < 0) {
				Class<?> c = Class.forName("backend." + name.substring(0, name.length() - 6), true, loader);
				if (Area.class.isAssignableFrom(c) && !c.isInterface()) {
					areas.add((Area) c.getDeclaredConstructor().newInstance());
				}
			}
		}
		return areas;
	}
}
