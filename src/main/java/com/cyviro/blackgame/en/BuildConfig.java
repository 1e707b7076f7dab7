package com.cyviro.blackgame.en;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
