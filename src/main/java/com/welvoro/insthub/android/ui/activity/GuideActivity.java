/*
 * Declares an empty class with no members and no superclass besides Object.
 */
package com.welvoro.insthub.android.ui.activity;

public class GuideActivity {
}
