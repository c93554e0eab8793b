package com.intellij.platform.ide.bootstrap;

// Stand-in for the host platform's splash manager: the stand-in host shows no splash screen, so there is none to hide.
public final class SplashManagerKt {
  public static void hideSplash() { }
}
