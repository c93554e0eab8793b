// Stand-in for the host platform's CtrlMouseAction: an action that tells what Ctrl+hover at an offset shows.
package com.intellij.codeInsight.navigation;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public interface CtrlMouseAction {
  CtrlMouseData getCtrlMouseData(Editor editor, PsiFile file, int offset);
}
