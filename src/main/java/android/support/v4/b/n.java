package android.support.v4.b;

/**
 * Pool contract: a false result means the pool did not keep the instance.
 */
public interface n<T> {
    /**
     * Release instance to the pool.
     *
     * @param instance an instance.
     * @return If the instance is successfully release to the pool.
     */
    public boolean a(T instance);
}
