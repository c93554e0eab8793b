// Stand-in for the host platform's ColorDescriptor: a plain colour as the colour settings list it.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.ColorKey;

public final class ColorDescriptor {
  public static final ColorDescriptor[] EMPTY_ARRAY = new ColorDescriptor[0];
  private final String displayName;

  public enum Kind { BACKGROUND, FOREGROUND, BACKGROUND_WITH_TRANSPARENCY, FOREGROUND_WITH_TRANSPARENCY }

  private ColorKey key;
  private Kind kind;

  public ColorDescriptor(String displayName) { this.displayName = displayName; }

  public ColorDescriptor(String displayName, ColorKey key, Kind kind) {
    this(displayName);
    this.key = key;
    this.kind = kind;
  }

  public ColorKey getKey() { return key; }

  public Kind getKind() { return kind; }

  public String getDisplayName() { return displayName; }
}
