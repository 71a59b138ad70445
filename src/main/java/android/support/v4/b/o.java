/*
 * Holds released instances in a fixed-size array filled from index zero, with b counting how many
 * are stored; releasing an instance that is already held throws, and releasing into a full array
 * returns false.
 */
package android.support.v4.b;

/**
 * Simple (non-synchronized) pool of objects.
 */
public class o<T> implements n<T> {
    private final Object[] a;

    private int b;

    /**
     * Creates a new instance.
     *
     * @param maxPoolSize The max pool size;
     */
    public o(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        a = new Object[maxPoolSize];
    }

    @Override
    public boolean a(T instance) {
        if (b(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (b < a.length) {
            a[b] = instance;
            b++;
            return true;
        }
        return false;
    }

    private boolean b(T instance) {
        for (int i = 0; i < b; i++) {
            // Compares by identity, not equals, so an equal but distinct object counts as new.
            if (a[i] == instance) {
                return true;
            }
        }
        return false;
    }

}
