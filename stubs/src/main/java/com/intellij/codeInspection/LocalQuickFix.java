// Stand-in for the host platform's LocalQuickFix: a fix offered for a found problem.
package com.intellij.codeInspection;

public interface LocalQuickFix {
  String getFamilyName();

  /** The fix's text where it is shown; by default its family name. */
  default String getName() { return getFamilyName(); }

  /** Applies the fix to the problem [descriptor] found in [project]. */
  default void applyFix(com.intellij.openapi.project.Project project, ProblemDescriptor descriptor) { }

  default boolean startInWriteAction() { return true; }
}
