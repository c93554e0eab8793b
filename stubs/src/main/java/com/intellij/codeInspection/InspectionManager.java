// Stand-in for the host platform's InspectionManager: a project's inspection service.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public abstract class InspectionManager {
  public ProblemDescriptor createProblemDescriptor(com.intellij.psi.PsiElement psiElement, com.intellij.openapi.util.TextRange rangeInElement,
                                                   String descriptionTemplate, ProblemHighlightType highlightType,
                                                   boolean onTheFly, LocalQuickFix... fixes) {
    return new ProblemDescriptor(psiElement, rangeInElement, descriptionTemplate, highlightType);
  }

  public static InspectionManager getInstance(Project project) { return project.getService(InspectionManagerBase.class); }
}
