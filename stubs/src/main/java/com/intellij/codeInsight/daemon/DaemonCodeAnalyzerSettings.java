// Stand-in for the host platform's DaemonCodeAnalyzerSettings: the highlighting options, kept in memory.
package com.intellij.codeInsight.daemon;

public class DaemonCodeAnalyzerSettings {
  private static final DaemonCodeAnalyzerSettings INSTANCE = new DaemonCodeAnalyzerSettings();

  public boolean SHOW_METHOD_SEPARATORS = false;

  public static DaemonCodeAnalyzerSettings getInstance() { return INSTANCE; }
}
