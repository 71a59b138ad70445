/*
 * Stand-in for the outside smallEngine library, which no registry serves: the request listener
 * type that the app's HTTP client passes along. The app calls none of its members.
 */
package com.alex.smallEngine.lib.view.listener;

public interface RequestListener {
}
