// Stand-in for the host's ClangdSettings: a project's clangd options, kept in memory.
package com.jetbrains.cidr.lang.daemon.clang.clangd.settings;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.project.Project;
import stubs.host.Host;

public class ClangdSettings {
  public enum CompletionType { Clangd, Builtin }

  private volatile boolean myClangdEnabled = true;
  private volatile boolean myClangdShowErrors = true;
  private volatile boolean myClangTidyViaClangd = true;
  private volatile boolean myNavigationViaClangd = true;
  private volatile boolean myParameterInfoViaClangd = true;
  private volatile CompletionType myCompletionType = CompletionType.Clangd;
  private volatile boolean myCompleteInNamespacesByDefault = false;
  private volatile String myClangFlags = "";

  public static ClangdSettings getInstance(Project project) { return project.getService(ClangdSettings.class); }

  /** Highlights every open project again, as the settings it reads may have changed. */
  public static void rehighlight() {
    for (Project project : Host.openProjects()) DaemonCodeAnalyzer.getInstance(project).restart();
  }

  public boolean isClangdEnabled() { return myClangdEnabled; }

  public void setClangdEnabled(boolean enabled) { myClangdEnabled = enabled; }

  public boolean isClangdShowErrors() { return myClangdShowErrors; }

  public void setClangdShowErrors(boolean value) { myClangdShowErrors = value; }

  public boolean isClangTidyViaClangd() { return myClangTidyViaClangd; }

  public void setClangTidyViaClangd(boolean value) { myClangTidyViaClangd = value; }

  public boolean isNavigationViaClangd() { return myNavigationViaClangd; }

  public void setNavigationViaClangd(boolean value) { myNavigationViaClangd = value; }

  public boolean isParameterInfoViaClangd() { return myParameterInfoViaClangd; }

  public void setParameterInfoViaClangd(boolean value) { myParameterInfoViaClangd = value; }

  public CompletionType getCompletionType() { return myCompletionType; }

  public void setCompletionType(CompletionType value) { myCompletionType = value; }

  public boolean isCompleteInNamespacesByDefault() { return myCompleteInNamespacesByDefault; }

  public void setCompleteInNamespacesByDefault(boolean value) { myCompleteInNamespacesByDefault = value; }

  public String getClangFlags() { return myClangFlags; }

  public void setClangFlags(String value) { myClangFlags = value; }
}
