// Stand-in for the host platform's IntentionMenuContributor: an extension that adds actions to the intentions menu at an offset.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public interface IntentionMenuContributor {
  void collectActions(Editor hostEditor, PsiFile hostFile, ShowIntentionsPass.IntentionsInfo intentions, int passIdToShowIntentionsFor, int offset);
}
