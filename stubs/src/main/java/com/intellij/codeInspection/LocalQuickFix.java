// Stand-in for the host platform's LocalQuickFix: a fix offered for a found problem.
package com.intellij.codeInspection;

public interface LocalQuickFix {
  String getFamilyName();
}
