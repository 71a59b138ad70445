/*
 * Holds only the nested checked exception CancelledException, which carries no extra data.
 */
package cn.com.miroro.mobile.common;

public class EcAsyncTask {
    public static class CancelledException extends Exception {
        private static final long serialVersionUID = -78123211381435595L;
    }
}
