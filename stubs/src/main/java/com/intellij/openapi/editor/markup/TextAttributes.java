// Stand-in for the host platform's TextAttributes: colours and font style of a text range.
package com.intellij.openapi.editor.markup;

import java.awt.Color;
import java.awt.Font;

public class TextAttributes {
  /** Attributes that wipe out the highlighting below them. */
  public static final TextAttributes ERASE_MARKER = new TextAttributes();

  private Color errorStripeColor;

  public Color getErrorStripeColor() { return errorStripeColor; }

  private final java.util.Map<EffectType, Color> additionalEffects = new java.util.LinkedHashMap<>();

  /** Adds an effect of [type] in [color] to those drawn. */
  public void withAdditionalEffect(EffectType type, Color color) { additionalEffects.put(type, color); }

  public java.util.Map<EffectType, Color> getAdditionalEffects() { return additionalEffects; }

  public void setErrorStripeColor(Color color) { errorStripeColor = color; }

  private Color foregroundColor;
  private Color backgroundColor;
  private Color effectColor;
  private int fontType = Font.PLAIN;

  public TextAttributes() { }

  public TextAttributes(Color foregroundColor, Color backgroundColor, Color effectColor, Object effectType, int fontType) {
    this.foregroundColor = foregroundColor;
    this.backgroundColor = backgroundColor;
    this.effectColor = effectColor;
    this.fontType = fontType;
  }

  public Color getForegroundColor() { return foregroundColor; }

  public void setForegroundColor(Color color) { foregroundColor = color; }

  public Color getBackgroundColor() { return backgroundColor; }

  public void setBackgroundColor(Color color) { backgroundColor = color; }

  public Color getEffectColor() { return effectColor; }

  public void setEffectColor(Color color) { effectColor = color; }

  public int getFontType() { return fontType; }

  public void setFontType(int fontType) { this.fontType = fontType; }
}
