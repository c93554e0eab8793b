// Stand-in for the host platform's editor font preferences: -Dhost.editor.font (default Monospaced) at
// -Dhost.editor.font.size (default 13), no sub-families.
package com.intellij.openapi.editor.colors;

public class FontPreferences {
  public String getFontFamily() { return System.getProperty("host.editor.font", "Monospaced"); }

  public float getSize2D(String fontFamily) { return Float.parseFloat(System.getProperty("host.editor.font.size", "13")); }

  public String getRegularSubFamily() { return null; }

  public String getBoldSubFamily() { return null; }
}
