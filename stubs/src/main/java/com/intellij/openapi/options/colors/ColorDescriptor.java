// Stand-in for the host platform's ColorDescriptor: a plain colour as the colour settings list it.
package com.intellij.openapi.options.colors;

public final class ColorDescriptor {
  public static final ColorDescriptor[] EMPTY_ARRAY = new ColorDescriptor[0];
  private final String displayName;

  public ColorDescriptor(String displayName) { this.displayName = displayName; }

  public String getDisplayName() { return displayName; }
}
