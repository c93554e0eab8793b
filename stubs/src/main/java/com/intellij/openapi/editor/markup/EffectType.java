// Stand-in for the host platform's EffectType: the decoration drawn with highlighted text.
package com.intellij.openapi.editor.markup;

public enum EffectType { LINE_UNDERSCORE, WAVE_UNDERSCORE, BOXED, ROUNDED_BOX, BOLD_LINE_UNDERSCORE, BOLD_DOTTED_LINE, STRIKEOUT, SEARCH_MATCH, SLIGHTLY_WIDER_BOX }
