package net.tsz.afinal.bitmap.core;

/**
 * Stand-in for afinal's display options handed to a Displayer; the app reads none of them.
 */
public class BitmapDisplayConfig {
}
