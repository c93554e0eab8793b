// Stand-in for the host platform's UISettings: the toolbar and navigation bar switches, kept in memory; a change is
// printed when fired.
package com.intellij.ide.ui;

import com.intellij.openapi.application.ApplicationManager;

public class UISettings {
  private boolean showNavigationBar = true;
  private boolean showMainToolbar = false;
  private boolean showNewMainToolbar = true;

  /** Whether help tooltips are shown (registry key "ide.helptooltip.enabled", on by default). */
  public static boolean isIdeHelpTooltipEnabled() { return Boolean.parseBoolean(System.getProperty("ide.helptooltip.enabled", "true")); }

  /** The fractional metrics hint of the editor: off. */
  public static Object getEditorFractionalMetricsHint() { return java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF; }

  public static UISettings getInstance() { return ApplicationManager.getApplication().getService(UISettings.class); }

  public boolean getShowNavigationBar() { return showNavigationBar; }

  public void setShowNavigationBar(boolean value) { showNavigationBar = value; }

  public boolean getShowMainToolbar() { return showMainToolbar; }

  public void setShowMainToolbar(boolean value) { showMainToolbar = value; }

  public boolean getShowNewMainToolbar() { return showNewMainToolbar; }

  public void setShowNewMainToolbar(boolean value) { showNewMainToolbar = value; }

  public void fireUISettingsChanged() {
    System.out.println("[host] UI settings changed: navigation bar " + showNavigationBar + ", main toolbar " + showMainToolbar +
                       ", new main toolbar " + showNewMainToolbar);
  }
}
