// Stand-in for the host platform's handler of the intentions menu: runs a chosen intention if it is available.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public final class ShowIntentionActionsHandler {
  private ShowIntentionActionsHandler() { }

  public static boolean chooseActionAndInvoke(PsiFile file, Editor editor, IntentionAction action, String text) {
    if (!action.isAvailable(file.getProject(), editor, file)) return false;
    System.out.println("[host] intention: " + text);
    if (action.startInWriteAction()) ApplicationManager.getApplication().runWriteAction(() -> action.invoke(file.getProject(), editor, file));
    else action.invoke(file.getProject(), editor, file);
    return true;
  }
}
