// Stand-in for the host platform's range highlighter: a marked range of a document with its text attributes.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import java.awt.Color;

public interface RangeHighlighter extends RangeMarker {
  int getStartOffset();

  int getEndOffset();

  default int getLayer() { return 0; }

  default TextAttributesKey getTextAttributesKey() { return null; }

  default void setTextAttributesKey(TextAttributesKey key) { }

  default TextAttributes getTextAttributes(EditorColorsScheme scheme) {
    TextAttributesKey key = getTextAttributesKey();
    return key == null || scheme == null ? null : scheme.getAttributes(key);
  }

  default TextAttributes getTextAttributes() { return getTextAttributes(null); }

  default Color getErrorStripeMarkColor(EditorColorsScheme scheme) {
    TextAttributes attributes = getTextAttributes(scheme);
    return attributes == null ? null : attributes.getErrorStripeColor();
  }

  default Object getErrorStripeTooltip() { return null; }

  default boolean isAfterEndOfLine() { return false; }

  com.intellij.openapi.util.Key<GutterIconRenderer> GUTTER_ICON_RENDERER = com.intellij.openapi.util.Key.create("RangeHighlighter.gutterIconRenderer");
  com.intellij.openapi.util.Key<MarkupEditorFilter> EDITOR_FILTER = com.intellij.openapi.util.Key.create("RangeHighlighter.editorFilter");

  /** The icon shown in the gutter beside the range, kept in the highlighter's user data. */
  default GutterIconRenderer getGutterIconRenderer() { return getUserData(GUTTER_ICON_RENDERER); }

  default void setGutterIconRenderer(GutterIconRenderer renderer) { putUserData(GUTTER_ICON_RENDERER, renderer); }

  /** Which editors show the highlighter, kept in its user data. */
  default MarkupEditorFilter getEditorFilter() { return getUserData(EDITOR_FILTER); }

  default void setEditorFilter(MarkupEditorFilter filter) { putUserData(EDITOR_FILTER, filter); }
}
