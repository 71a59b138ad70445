/*
 * Verbs for HttpClient2; RequestManager's public methods send only Get and Post.
 */
package cn.com.miroro.mobile.common.networkAccess;

enum HttpMethod {

	Get, Post, Put, Delete,

}
