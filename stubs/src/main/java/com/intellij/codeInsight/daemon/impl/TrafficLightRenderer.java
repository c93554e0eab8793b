// Stand-in for the host platform's TrafficLightRenderer: the analysis status shown at the top of an editor's error stripe.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class TrafficLightRenderer {
  protected final Project myProject;
  protected final Editor myEditor;
  /** The problems found, one count per severity, lowest first. */
  protected int[] errorCounts = new int[0];

  public TrafficLightRenderer(Project project, Editor editor) {
    myProject = project;
    myEditor = editor;
  }

  public static class DaemonCodeAnalyzerStatus {
    public boolean errorAnalyzingFinished;
    public String reasonWhyDisabled;
    public String reasonWhySuspended;
    public String heavyProcessType;
    public int[] errorCounts = new int[0];

    @Override public String toString() {
      return "DaemonCodeAnalyzerStatus(finished=" + errorAnalyzingFinished + ", disabled=" + reasonWhyDisabled + ", suspended=" + reasonWhySuspended + ")";
    }
  }

  public int[] getErrorCounts() { return errorCounts; }

  public boolean isValid() { return !myProject.isDisposed(); }

  protected void fillDaemonCodeAnalyzerErrorsStatus(DaemonCodeAnalyzerStatus status, SeverityRegistrar severityRegistrar) { }

  /** The status now, as [fillDaemonCodeAnalyzerErrorsStatus] gives it. */
  public DaemonCodeAnalyzerStatus getDaemonCodeAnalyzerStatus(SeverityRegistrar severityRegistrar) {
    DaemonCodeAnalyzerStatus status = new DaemonCodeAnalyzerStatus();
    status.errorAnalyzingFinished = true;
    fillDaemonCodeAnalyzerErrorsStatus(status, severityRegistrar);
    return status;
  }
}
