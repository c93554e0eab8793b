// Stand-in for the host platform's MarkupEditorFilterFactory: common editor filters of highlighters.
package com.intellij.openapi.editor.markup;

public final class MarkupEditorFilterFactory {
  private MarkupEditorFilterFactory() { }

  /** Shows the highlighter in every editor but diff viewers; the stand-in has no diff viewers. */
  public static MarkupEditorFilter createIsNotDiffFilter() { return editor -> true; }
}
