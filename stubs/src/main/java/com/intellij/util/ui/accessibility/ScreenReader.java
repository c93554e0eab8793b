// Stand-in for the host platform's ScreenReader: whether screen-reader support is on (system property
// "ide.support.screenreaders.enabled").
package com.intellij.util.ui.accessibility;

public final class ScreenReader {
  private ScreenReader() { }

  public static boolean isActive() { return Boolean.getBoolean("ide.support.screenreaders.enabled"); }
}
