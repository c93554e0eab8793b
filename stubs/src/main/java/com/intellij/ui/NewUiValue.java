// Stand-in for the host platform's NewUiValue: the new UI setting for this run only (-Dhost.newUi, see ExperimentalUI).
package com.intellij.ui;

public final class NewUiValue {
  private NewUiValue() { }

  public static void overrideNewUiForOneRemDevSession(boolean newUi) { System.setProperty("host.newUi", String.valueOf(newUi)); }
}
