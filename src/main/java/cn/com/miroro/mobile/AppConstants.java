/*
 * Declares a final class with no fields, methods or constants.
 */
package cn.com.miroro.mobile;

public final class AppConstants {
}
