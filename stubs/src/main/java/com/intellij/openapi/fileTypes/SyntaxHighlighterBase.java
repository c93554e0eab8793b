// Stand-in for the host platform's SyntaxHighlighterBase: a syntax highlighter with the usual helpers.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public abstract class SyntaxHighlighterBase implements SyntaxHighlighter {
  protected static final TextAttributesKey[] EMPTY = TextAttributesKey.EMPTY_ARRAY;

  /** Maps every token type of [keys] to [value]. */
  protected static void fillMap(java.util.Map<com.intellij.psi.tree.IElementType, TextAttributesKey> map, com.intellij.psi.tree.TokenSet keys, TextAttributesKey value) {
    for (com.intellij.psi.tree.IElementType type : keys.getTypes()) map.put(type, value);
  }

  public static TextAttributesKey[] pack(TextAttributesKey key) { return key == null ? EMPTY : new TextAttributesKey[]{key}; }

  public static TextAttributesKey[] pack(TextAttributesKey key1, TextAttributesKey key2) {
    if (key1 == null) return pack(key2);
    if (key2 == null) return pack(key1);
    return new TextAttributesKey[]{key1, key2};
  }
}
