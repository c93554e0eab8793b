// Stand-in for the host platform's EditorMarkupModelImpl: an editor's own range highlighters and its error stripe.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorMarkupModelImpl implements MarkupModel {
  private static final Map<Editor, EditorMarkupModelImpl> models = Collections.synchronizedMap(new WeakHashMap<>());
  private final Editor editor;
  private final List<RangeHighlighter> highlighters = new CopyOnWriteArrayList<>();

  public EditorMarkupModelImpl(Editor editor) { this.editor = editor; }

  /** The markup model of [editor], made the first time it is asked for. */
  public static EditorMarkupModelImpl of(Editor editor) { return models.computeIfAbsent(editor, EditorMarkupModelImpl::new); }

  public Editor getEditor() { return editor; }

  @Override public Document getDocument() { return editor.getDocument(); }

  @Override public RangeHighlighter[] getAllHighlighters() { return highlighters.toArray(new RangeHighlighter[0]); }

  public void addHighlighter(RangeHighlighter highlighter) { highlighters.add(highlighter); }

  @Override public void removeHighlighter(RangeHighlighter highlighter) { highlighters.remove(highlighter); }

  @Override public void removeAllHighlighters() { highlighters.clear(); }

  /** Repaints the traffic light of the error stripe; the stand-in draws none. */
  public void repaintTrafficLightIcon() { }
}
