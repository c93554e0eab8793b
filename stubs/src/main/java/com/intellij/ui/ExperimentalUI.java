// Stand-in for the host platform's ExperimentalUI: whether the new UI is on (-Dhost.newUi=true).
package com.intellij.ui;

public final class ExperimentalUI {
  private ExperimentalUI() { }

  public static boolean isNewUI() { return Boolean.getBoolean("host.newUi"); }

  public static void setNewUI(boolean newUi) { System.setProperty("host.newUi", String.valueOf(newUi)); }
}
