// Stand-in for the host platform's AutoPopupController: opens completion in an editor when a popup is asked for and
// its condition holds on the editor's file.
package com.intellij.codeInsight;

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AutoPopupController {
  private static final Map<Project, AutoPopupController> instances = new ConcurrentHashMap<>();
  private final Project project;

  private AutoPopupController(Project project) { this.project = project; }

  public static AutoPopupController getInstance(Project project) { return instances.computeIfAbsent(project, AutoPopupController::new); }

  /** Later on the event thread: completion of [completionType] opens when [condition] (if any) accepts the editor's file. */
  public void scheduleAutoPopup(Editor editor, CompletionType completionType, Condition<? super PsiFile> condition) {
    ApplicationManager.getApplication().invokeLater(() -> {
      if (project.isDisposed()) return;
      PsiFile file = PsiUtilBase.getPsiFileInEditor(editor, project);
      if (condition != null && !condition.value(file)) return;
      new CodeCompletionHandlerBase(completionType, false, true, false).invokeCompletion(project, editor);
    });
  }
}
