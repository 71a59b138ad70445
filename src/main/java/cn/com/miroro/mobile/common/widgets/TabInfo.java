package cn.com.miroro.mobile.common.widgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * This container for storing a reference to the fragment, the list of
 * arguments passed to create it and its tag
 */
final class TabInfo {

    TabInfo(final String tag, final Class<?> fragmentClass, final Bundle args) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    final Class<?> fragmentClass;
    final Bundle args;
    final String tag;
    /**
     * Not set by the constructor; stays null until assigned.
     */
    Fragment fragment;
}
