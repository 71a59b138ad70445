package android.support.v4.b;

import java.util.Map;

/**
 * Map that keeps its keys' hashes in a sorted array and its keys and values
 * interleaved in a second array.
 */
public class p<K, V> {

    /**
     * Entry i has its hash at f[i], its key at g[2i] and its value at g[2i+1]. f is sorted so
     * lookups can search it, and only the first h entries are live.
     */
    Object[] g;

    int[] f;

    int h;

    // Recycled arrays of capacity 4 (b) and 8 (d), with the number of cached entries.
    static Object[] b;

    /**
     * c_3 and e count the arrays chained in b and d. The cache method stops adding at 10 per size.
     */
    static int c_3;

    static Object[] d;

    static int e;

    /**
     * Create a new empty map. The default capacity of the map is 0, and
     * will grow once items are added to it.
     */
    public p() {
        f = c.a;
        g = c.c;
        h = 0;
    }

    /**
     * Returns the entry index of key, or a negative ~insertionPoint when absent. key must be
     * non-null; callers send null keys to a().
     */
    int a(Object key, int hash) {
        final int N = h;
        if (N == 0) {
            return -1;
        }

        int index = c.a(f, N, hash);
        if (index < 0 || key.equals(g[index << 1])) {
            return index;
        }

        // Equal hashes sit next to each other, so both directions from the hit are scanned for an
        // equal key. Example: f = [3,5,5,5,9] with hit 2 and no match gives end 4 and returns ~4 =
        // -5. A new key then goes after the run of 5s.
        int end;
        for (end = index + 1; end < N && f[end] == hash; end++) {
            if (key.equals(g[end << 1])) return end;
        }
        for (int i = index - 1; i >= 0 && f[i] == hash; i--) {
            if (key.equals(g[i << 1])) return i;
        }

        return ~end;
    }

    /**
     * Returns the index of a null key. This may be a negative number.
     */
    int a() {
        // Null keys are stored under hash 0, so this scans the run of 0 hashes for a null key
        // slot. Non-null keys with hashCode 0 share that run.
        final int N = h;
        if (N == 0) {
            return -1;
        }

        int index = c.a(f, N, 0);
        if (index < 0 || g[index << 1] == null) {
            return index;
        }

        int end;
        for (end = index + 1; end < N && f[end] == 0; end++) {
            if (g[end << 1] == null) return end;
        }
        for (int i = index - 1; i >= 0 && f[i] == 0; i--) {
            if (g[i << 1] == null) return i;
        }

        return ~end;
    }

    /**
     * Takes arrays of the specified {@code size} from the cache, if available.
     * Otherwise allocates new arrays.
     *
     * @param size The size of the arrays to use.
     */
    private void e(final int size) {
        // Only sizes 4 and 8 are served from the caches. A cached array links to the next cached
        // array in slot 0 and carries its hashes array in slot 1.
        if (size == 8) {
            // The caches are static and shared by every map, so taking and returning arrays hold
            // the same a.class lock.
            synchronized (a.class) {
                if (d != null) {
                    final Object[] array = d;
                    this.g = array;

                    d = (Object[]) array[0];
                    f = (int[]) array[1];

                    // Clears the link slots so this map's array no longer points into the cache
                    // chain.
                    array[0] = array[1] = null;

                    e--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (a.class) {
                if (b != null) {
                    final Object[] array = b;
                    this.g = array;

                    b = (Object[]) array[0];
                    f = (int[]) array[1];

                    array[0] = array[1] = null;

                    c_3--;
                    return;
                }
            }
        }

        // Any other size, or an empty cache, gets fresh arrays.
        f = new int[size];
        g = new Object[size << 1];
    }

    /**
     * Caches the provided {@code array} assuming it is of the specified {@code size}.
     *
     * @param hashes The array of hashes to cache.
     * @param array  The array of keys and values to cache.
     * @param size   The actual size of the array.
     */
    private static void a(final int[] hashes, final Object[] array, final int size) {
        // The cache is chosen by hashes.length, not by size. Slots 2 to 2*size-1 are nulled so
        // cached arrays don't keep keys and values reachable.
        if (hashes.length == 8) {
            synchronized (a.class) {
                if (e < 10) {
                    array[0] = d;
                    array[1] = hashes;
                    for (int i = (size << 1) - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    d = array;
                    e++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (a.class) {
                if (c_3 < 10) {
                    array[0] = b;
                    array[1] = hashes;
                    for (int i = (size << 1) - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    b = array;
                    c_3++;
                }
            }
        }
    }

    /**
     * Removes all mappings and hands the arrays back to the cache.
     */
    public void clear() {
        // An empty map has nothing to recycle, so clear() does nothing.
        if (h != 0) {
            a(f, g, h);
            f = c.a;
            g = c.c;
            h = 0;
        }
    }

    /**
     * Ensure the map can hold at least <var>minimumCapacity</var>
     * items.
     */
    public void a(int minimumCapacity) {
        if (f.length < minimumCapacity) {
            final int[] ohashes = f;
            final Object[] oarray = g;
            e(minimumCapacity);
            // Copies only the h live entries, then offers the old arrays to the cache.
            if (h > 0) {
                System.arraycopy(ohashes, 0, f, 0, h);
                System.arraycopy(oarray, 0, g, 0, h << 1);
            }
            a(ohashes, oarray, h);
        }
    }

    /**
     * Check whether a key exists in the array.
     *
     * @param key The key to search for.
     * @return Returns true if the key exists, else false.
     */
    public boolean containsKey(Object key) {
        return key == null ? a() >= 0 : a(key, key.hashCode()) >= 0;
    }

    /**
     * Returns the index of a value in the array.
     *
     * @param value The value to search for.
     * @return Returns the index of the value if it exists, else -1.
     */
    int a(Object value) {
        // Scans only value slots (odd indexes) and converts back to an entry index, e.g. slot 5
        // gives entry 2.
        final int N = h * 2;
        final Object[] array = this.g;
        if (value == null) {
            for (int i = 1; i < N; i += 2) {
                if (array[i] == null) {
                    return i >> 1;
                }
            }
        } else {
            for (int i = 1; i < N; i += 2) {
                if (value.equals(array[i])) {
                    return i >> 1;
                }
            }
        }
        return -1;
    }

    /**
     * Check whether a value exists in the array. This requires a linear search
     * through the entire array.
     *
     * @param value The value to search for.
     * @return Returns true if the value exists, else false.
     */
    public boolean containsValue(Object value) {
        return a(value) >= 0;
    }

    /**
     * Retrieve a value from the array.
     *
     * @param key The key of the value to retrieve.
     * @return Returns the value associated with the given key.
     */
    @SuppressWarnings("unchecked")
    public V get(Object key) {
        final int index = key == null ? a() : a(key, key.hashCode());
        // Null is returned both for an absent key and for a key mapped to null; containsKey tells
        // them apart.
        return index >= 0 ? (V) g[(index << 1) + 1] : null;
    }

    /**
     * Return the key at the given index in the array.
     *
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @return Returns the key stored at the given index.
     */
    @SuppressWarnings("unchecked")
    public K b(int index) {
        return (K) g[index << 1];
    }

    /**
     * Return the value at the given index in the array.
     *
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @return Returns the value stored at the given index.
     */
    @SuppressWarnings("unchecked")
    public V c(int index) {
        return (V) g[(index << 1) + 1];
    }

    /**
     * Set the value at a given index in the array.
     *
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @param value The new value to store at this index.
     * @return Returns the previous value at the given index.
     */
    @SuppressWarnings("unchecked")
    public V a(int index, V value) {
        index = (index << 1) + 1;
        final Object old = g[index];
        g[index] = value;
        return (V) old;
    }

    /**
     * Return true if the map contains no items.
     */
    public boolean isEmpty() {
        return h <= 0;
    }

    /**
     * Add a new value to the map.
     *
     * @param key   The key under which to store the value.  If
     *              this key already exists in the array, its value will be replaced.
     * @param value The value to store for the given key.
     * @return Returns the old value that was stored for the given key, or null if there
     * was no such key.
     */
    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        final int hash;
        int index;
        // A null key is given hash 0 so it sorts with the other 0 hashes.
        if (key == null) {
            hash = 0;
            index = a();
        } else {
            hash = key.hashCode();
            index = a(key, hash);
        }
        // An existing key keeps its position; only the value is replaced.
        if (index >= 0) {
            index = (index << 1) + 1;
            final V old = (V) g[index];
            g[index] = value;
            return old;
        }

        // A negative search result encodes the insertion point as ~n.
        final int n = ~index;
        if (h >= f.length) {
            // Growth is 4, then 8, then 1.5x: h=8 grows to 12 and h=12 to 18.
            final int size = h >= 8 ? (h + (h >> 1))
                    : (h >= 4 ? 8 : 4);

            final int[] ohashes = f;
            final Object[] oarray = g;
            e(size);

            if (f.length > 0) {
                // The old arrays are full (h == old length), so they are copied whole.
                System.arraycopy(ohashes, 0, f, 0, ohashes.length);
                System.arraycopy(oarray, 0, g, 0, oarray.length);
            }

            // The old arrays go to the cache only if their hashes length is 4 or 8.
            a(ohashes, oarray, h);
        }

        // Shifts entries n and later one step right to open slot n. Hashes move by 1, key/value
        // pairs by 2.
        if (n < h) {
            System.arraycopy(f, n, f, n + 1, h - n);
            System.arraycopy(g, n << 1, g, (n + 1) << 1, (h - n) << 1);
        }

        f[n] = hash;
        g[n << 1] = key;
        g[(n << 1) + 1] = value;
        h++;
        return null;
    }

    /**
     * Remove an existing key from the map.
     *
     * @param key The key of the mapping to remove.
     * @return Returns the value that was stored under the key.
     */
    public V remove(Object key) {
        final int index = key == null ? a() : a(key, key.hashCode());
        return index >= 0 ? d(index) : null;
    }

    /**
     * Remove the key/value mapping at the given index.
     *
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @return Returns the value that was stored at this index.
     */
    @SuppressWarnings("unchecked")
    public V d(int index) {
        final Object old = g[(index << 1) + 1];
        // Removing the last entry recycles the arrays and returns to the empty state.
        if (h <= 1) {
            // Now empty.
            a(f, g, h);
            f = c.a;
            g = c.c;
            h = 0;
        } else if (f.length > 8 && h < f.length / 3) {
            // Shrunk enough to reduce size of arrays.  We don't allow it to
            // shrink smaller than 8 to avoid flapping between 8 and 4.
            final int n = h > 8 ? (h + (h >> 1)) : 8;

            final int[] ohashes = f;
            final Object[] oarray = g;
            e(n);

            h--;
            // Copies the entries before index and after it into the smaller arrays, skipping the
            // removed entry.
            if (index > 0) {
                System.arraycopy(ohashes, 0, f, 0, index);
                System.arraycopy(oarray, 0, g, 0, index << 1);
            }
            if (index < h) {
                System.arraycopy(ohashes, index + 1, f, index, h - index);
                System.arraycopy(oarray, (index + 1) << 1, g, index << 1, (h - index) << 1);
            }
        } else {
            // In place: shift the tail left, then null the freed last pair so the array keeps no
            // stale references.
            h--;
            if (index < h) {
                System.arraycopy(f, index + 1, f, index, h - index);
                System.arraycopy(g, (index + 1) << 1, g, index << 1, (h - index) << 1);
            }
            g[h << 1] = null;
            g[(h << 1) + 1] = null;
        }
        return (V) old;
    }

    /**
     * Return the number of items in this map.
     */
    public int size() {
        return h;
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation returns false if the object is not a map, or
     * if the maps have different sizes. Otherwise, for each key in this map,
     * values of both maps are compared. If the values for any key are not
     * equal, the method returns false, otherwise it returns true.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof Map) {
            Map<K, V> map = (Map<K, V>) object;
            if (size() != map.size()) {
                return false;
            }

            // The other map's get/containsKey may throw NullPointerException or ClassCastException
            // for keys it rejects. Either one counts as not equal.
            try {
                for (int i = 0; i < h; i++) {
                    K key = b(i);
                    V value = c(i);
                    Object otherValue = map.get(key);
                    // A null value matches only if the other map really holds the key, not merely
                    // returns null for it.
                    if (value == null) {
                        if (otherValue != null || !map.containsKey(key)) {
                            return false;
                        }
                    } else if (!value.equals(otherValue)) {
                        return false;
                    }
                }
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation composes a hash code from the hash codes of
     * all keys and values in this map.
     */
    @Override
    public int hashCode() {
        // Each entry contributes keyHash ^ valueHash, and the sum ignores order. This matches the
        // java.util.Map hashCode rule, with a null key or value counting as 0.
        final int[] hashes = this.f;
        final Object[] array = this.g;
        int result = 0;
        for (int i = 0, v = 1, s = h; i < s; i++, v += 2) {
            Object value = array[v];
            result += hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation composes a string by iterating over its mappings.
     */
    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }

        // Capacity guess of about 28 characters per entry.
        StringBuilder buffer = new StringBuilder(h * 28);
        buffer.append('{');
        for (int i = 0; i < h; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object key = b(i);
            // A self-reference is printed as a label so toString does not recurse without end.
            if (key != this) {
                buffer.append(key);
            } else {
                buffer.append("(this Map)");
            }
            buffer.append('=');
            Object value = c(i);
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
