// Stand-in for the host platform's EditorFoldingInfo: which fold regions of an editor stand for which PSI elements.
package com.intellij.codeInsight.folding.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.FoldRegion;
import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class EditorFoldingInfo {
  private static final Map<Editor, EditorFoldingInfo> infos = Collections.synchronizedMap(new WeakHashMap<>());
  private final Map<FoldRegion, PsiElement> elements = Collections.synchronizedMap(new WeakHashMap<>());

  public static EditorFoldingInfo get(Editor editor) { return infos.computeIfAbsent(editor, e -> new EditorFoldingInfo()); }

  public PsiElement getPsiElement(FoldRegion region) { return elements.get(region); }

  public void addRegion(FoldRegion region, PsiElement element) { elements.put(region, element); }

  public void removeRegion(FoldRegion region) { elements.remove(region); }
}
