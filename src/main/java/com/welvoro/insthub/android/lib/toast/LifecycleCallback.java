package com.welvoro.insthub.android.lib.toast;

/**
 * Paired hooks for one toast: onDisplayed comes before onRemoved.
 */
public interface LifecycleCallback {
    /**
     * Called when Toast is first displayed.
     */
    void onDisplayed();

    /**
     * Called when Toast is removed.
     */
    void onRemoved();
}
