// Stand-in for the host platform's RainbowHighlighter: rainbow colouring of identifiers, not drawn by the stand-in.
package com.intellij.codeHighlighting;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;

public final class RainbowHighlighter {
  private RainbowHighlighter() { }

  /** Makes the rainbow variant of [key] in [scheme] where needed; the stand-in scheme has none. */
  public static void createLazyRainbowKeyIfNeed(TextAttributesKey key, EditorColorsScheme scheme) { }

  /** The demo-text tags of the rainbow colours: none in the stand-in. */
  /** Demo text naming each rainbow colour, one per line after [indent]. */
  public static String generatePaletteExample(String indent) {
    StringBuilder sb = new StringBuilder();
    for (int i = 1; i <= 5; i++) sb.append(indent).append("<rainbow").append(i).append(">Color#").append(i).append("</rainbow").append(i).append(">");
    return sb.toString();
  }

  public static java.util.Map<String, TextAttributesKey> createRainbowHLM() { return new java.util.HashMap<>(); }
}
