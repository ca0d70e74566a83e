package com.welvoro.insthub.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
