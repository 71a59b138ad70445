/*
 * Holds one environment's name and four service roots; fields are set only by the constructor and
 * have no setters, so an instance never changes once built.
 */
package cn.com.miroro.mobile;

/**
 * One server environment of the host list: its name and the roots of the plain, secure, item
 * search and image services.
 */
public class HostEntity {
	private String name;
	private String serverUrl;
	private String secureServerUrl;
	private String searchUrl;
	private String imageUrl;

	/**
	 * No value is checked here, so any of them may be null or empty.
	 */
	public HostEntity(String name, String serverUrl, String secureServerUrl, String searchUrl, String imageUrl) {
		this.name = name;
		this.serverUrl = serverUrl;
		this.secureServerUrl = secureServerUrl;
		this.searchUrl = searchUrl;
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public String getSecureServerUrl() {
		return secureServerUrl;
	}

	public String getSearchUrl() {
		return searchUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
