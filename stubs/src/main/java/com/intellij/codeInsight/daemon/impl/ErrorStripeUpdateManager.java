// Stand-in for the host platform's ErrorStripeUpdateManager: repaints an editor's error stripe; the stand-in draws none.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class ErrorStripeUpdateManager {
  private static final ErrorStripeUpdateManager INSTANCE = new ErrorStripeUpdateManager();

  public static ErrorStripeUpdateManager getInstance(Project project) { return INSTANCE; }

  public void launchRepaintErrorStripePanel(Editor editor, PsiFile file) { }
}
