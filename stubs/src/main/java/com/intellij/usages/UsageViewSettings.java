// Stand-in for the host platform's UsageViewSettings: how a usage view groups usages (kept in memory).
package com.intellij.usages;

public class UsageViewSettings {
  private boolean groupByFileStructure = true;
  private boolean groupByModule = true;
  private boolean groupByUsageType = true;
  private boolean groupByScope = false;

  public boolean isGroupByFileStructure() { return groupByFileStructure; }

  public void setGroupByFileStructure(boolean value) { groupByFileStructure = value; }

  public boolean isGroupByModule() { return groupByModule; }

  public void setGroupByModule(boolean value) { groupByModule = value; }

  public boolean isGroupByUsageType() { return groupByUsageType; }

  public void setGroupByUsageType(boolean value) { groupByUsageType = value; }

  public boolean isGroupByScope() { return groupByScope; }

  public void setGroupByScope(boolean value) { groupByScope = value; }
}
