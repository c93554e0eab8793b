// Stand-in for the host platform's GlobalInspectionTool: an inspection run over a whole analysis scope.
package com.intellij.codeInspection;

import com.intellij.analysis.AnalysisScope;
import com.intellij.codeInspection.ex.JobDescriptor;

public abstract class GlobalInspectionTool extends InspectionProfileEntry {
  public void runInspection(AnalysisScope scope, InspectionManager manager, GlobalInspectionContext globalContext,
                            ProblemDescriptionsProcessor problemDescriptionsProcessor) { }

  public JobDescriptor[] getAdditionalJobs() { return null; }

  public boolean isGraphNeeded() { return true; }

  public boolean isReadActionNeeded() { return true; }
}
