/*
 * Stand-in for the shop's backend: one area of its API (start, stores, home, cart, orders, ...).
 */
package backend;

/**
 * A class in package backend that implements this, with a no-argument constructor, is found by
 * {@link Backend#start()} and registers its routes there.
 */
public interface Area {

	void register(Router router);
}
