// Stand-in for the host platform's intention that runs one inspection over a scope.
package com.intellij.codeInspection.actions;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class RunInspectionIntention implements IntentionAction {
  private final String shortName;

  public RunInspectionIntention(String shortName) { this.shortName = shortName; }

  @Override public String getText() { return "Run inspection '" + shortName + "'"; }

  @Override public String getFamilyName() { return "Run inspection"; }

  @Override public boolean isAvailable(Project project, Editor editor, PsiFile file) { return true; }

  @Override public void invoke(Project project, Editor editor, PsiFile file) {
    System.out.println("[host] run inspection " + shortName);
  }

  @Override public boolean startInWriteAction() { return false; }
}
