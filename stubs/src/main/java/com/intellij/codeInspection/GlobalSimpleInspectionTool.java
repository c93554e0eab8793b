// Stand-in for the host platform's GlobalSimpleInspectionTool: a global inspection that checks each file of the scope.
package com.intellij.codeInspection;

import com.intellij.psi.PsiFile;

public abstract class GlobalSimpleInspectionTool extends GlobalInspectionTool {
  public abstract void checkFile(PsiFile file, InspectionManager manager, ProblemsHolder problemsHolder,
                                 GlobalInspectionContext globalContext, ProblemDescriptionsProcessor problemDescriptionsProcessor);

  @Override public boolean isGraphNeeded() { return false; }
}
