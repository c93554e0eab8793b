// Stand-in for the host platform's DaemonCodeAnalyzer: the project's background highlighting; a restart is printed.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;

public class DaemonCodeAnalyzer {
  private final Project myProject;

  public DaemonCodeAnalyzer(Project project) { myProject = project; }

  public static DaemonCodeAnalyzer getInstance(Project project) { return project.getService(DaemonCodeAnalyzer.class); }

  public void restart() { System.out.println("[host] highlighting restarted in " + myProject); }
}
