// Stand-in for the host platform's DaemonCodeAnalyzerEx: restarts the background highlighting of a file; printed.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class DaemonCodeAnalyzerEx extends DaemonCodeAnalyzer {
  public DaemonCodeAnalyzerEx(Project project) { super(project); }

  public static DaemonCodeAnalyzerEx getInstanceEx(Project project) { return project.getService(DaemonCodeAnalyzerEx.class); }

  public void restart(PsiFile file) { System.out.println("[host] highlighting restarted in " + file.getName()); }
}
