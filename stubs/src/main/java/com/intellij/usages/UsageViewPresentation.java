// Stand-in for the host platform's UsageViewPresentation: the titles and options of a usage view.
package com.intellij.usages;

public class UsageViewPresentation {
  private String tabName = "";
  private String tabText = "";
  private String toolwindowTitle = "";
  private String targetsNodeText = "";
  private boolean showCancelButton;
  private boolean openInNewTab;
  private boolean usageTypeFilteringAvailable;

  public String getTabName() { return tabName; }
  public void setTabName(String tabName) { this.tabName = tabName; }
  public String getTabText() { return tabText; }
  public void setTabText(String tabText) { this.tabText = tabText; }
  public String getToolwindowTitle() { return toolwindowTitle; }
  public void setToolwindowTitle(String toolwindowTitle) { this.toolwindowTitle = toolwindowTitle; }
  public String getTargetsNodeText() { return targetsNodeText; }
  public void setTargetsNodeText(String targetsNodeText) { this.targetsNodeText = targetsNodeText; }
  public boolean isShowCancelButton() { return showCancelButton; }
  public void setShowCancelButton(boolean showCancelButton) { this.showCancelButton = showCancelButton; }
  public boolean isOpenInNewTab() { return openInNewTab; }
  public void setOpenInNewTab(boolean openInNewTab) { this.openInNewTab = openInNewTab; }
  public boolean isUsageTypeFilteringAvailable() { return usageTypeFilteringAvailable; }
  public void setUsageTypeFilteringAvailable(boolean available) { this.usageTypeFilteringAvailable = available; }
}
