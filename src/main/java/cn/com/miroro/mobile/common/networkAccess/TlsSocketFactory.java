/*
 * Wraps the socket factory of a TLS SSLContext that is built with the given trust managers. Each
 * createSocket overload delegates to that factory, then passes the new socket through
 * enableTlsProtocols. That step limits the protocols the socket may negotiate to those among
 * TLSv1, TLSv1.1 and TLSv1.2 that the platform supports.
 */
package cn.com.miroro.mobile.common.networkAccess;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Socket factory that enables only TLSv1, TLSv1.1 and TLSv1.2 on the sockets it creates.
 */
public class TlsSocketFactory extends SSLSocketFactory {
	final HttpClient2 outer;

	private SSLSocketFactory socketFactory;

	public TlsSocketFactory(HttpClient2 client, TrustManager[] tm) throws KeyManagementException, NoSuchAlgorithmException {
		super();

		outer = client;

		SSLContext sslContext = SSLContext.getInstance("TLS");

		// Null key managers and a null random source take the provider defaults, so only the trust
		// decision is customised.
		sslContext.init(null, tm, null);

		socketFactory = sslContext.getSocketFactory();
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return socketFactory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return socketFactory.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		return enableTlsProtocols(socketFactory.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableTlsProtocols(socketFactory.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return enableTlsProtocols(socketFactory.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableTlsProtocols(socketFactory.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return enableTlsProtocols(socketFactory.createSocket(address, port, localAddress, localPort));
	}

	@Override
	public Socket createSocket() throws IOException {
		return enableTlsProtocols(socketFactory.createSocket());
	}

	private Socket enableTlsProtocols(Socket socket) {
		// The delegate comes from an SSLContext, so each socket it returns is an SSLSocket and the
		// cast holds.
		SSLSocket sslSocket = (SSLSocket) socket;

		List<String> protocolList = new ArrayList<>();

		String[] protocols = sslSocket.getSupportedProtocols();

		// With no supported list, the socket keeps its default protocols.
		if (protocols == null || protocols.length <= 0) {
			return socket;
		}

		// Matching ignores case but keeps the platform's own spelling. For example, supported
		// {SSLv3, TLSv1, TLSv1.2, TLSv1.3} becomes enabled {TLSv1, TLSv1.2}, which turns off SSLv3
		// and TLSv1.3.
		for (int i = 0; i < protocols.length; i++) {
			if ("TLSv1.2".equalsIgnoreCase(protocols[i])) {
				protocolList.add(protocols[i]);
			} else if ("TLSv1.1".equalsIgnoreCase(protocols[i])) {
				protocolList.add(protocols[i]);
			} else if ("TLSv1".equalsIgnoreCase(protocols[i])) {
				protocolList.add(protocols[i]);
			}
		}

		// If none of the three is supported, the enabled protocols are left unchanged rather than
		// set to an empty array, which would leave no protocol to negotiate.
		if (protocolList.size() > 0) {
			sslSocket.setEnabledProtocols(protocolList.toArray(new String[protocolList.size()]));
		}

		return socket;
	}

}
