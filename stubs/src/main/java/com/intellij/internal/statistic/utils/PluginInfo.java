// Stand-in for the host platform's PluginInfo: who made the plug-in a class comes from.
package com.intellij.internal.statistic.utils;

public record PluginInfo(boolean isDevelopedByJetBrains) {
  public boolean isDevelopedByJetBrains() { return isDevelopedByJetBrains; }
}
