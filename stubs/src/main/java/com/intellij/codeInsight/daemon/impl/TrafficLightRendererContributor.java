// Stand-in for the host platform's TrafficLightRendererContributor: makes the traffic light of an editor, or none.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public interface TrafficLightRendererContributor {
  TrafficLightRenderer createRenderer(Editor editor, PsiFile file);
}
