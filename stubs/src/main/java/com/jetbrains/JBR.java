// Stand-in for the JetBrains Runtime's extra API: font metrics through plain java.awt.font, no runtime service.
package com.jetbrains;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public final class JBR {
  private JBR() { }

  private static final FontMetricsAccessor FONT_METRICS_ACCESSOR = new FontMetricsAccessor();

  public static FontMetricsAccessor getFontMetricsAccessor() { return FONT_METRICS_ACCESSOR; }

  /** A font measured in one rendering context. */
  public record Metrics(Font font, FontRenderContext context) { }

  public static final class FontMetricsAccessor {
    public Metrics getMetrics(Font font, FontRenderContext context) { return new Metrics(font, context); }

    /** The advance of one code point, as the font lays it out in the metrics' context. */
    public float codePointWidth(Metrics metrics, int codePoint) {
      String text = new String(Character.toChars(codePoint));
      return metrics.font().createGlyphVector(metrics.context(), text).getGlyphMetrics(0).getAdvance();
    }
  }
}
