// Stand-in for the host platform's IconLoader: icons are not drawn, every one is a blank 16x16 icon.
package com.intellij.openapi.util;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class IconLoader {
  private IconLoader() { }

  public static Icon getIcon(String path, Class<?> aClass) { return new Blank(path); }

  public static Icon getIcon(String path, ClassLoader classLoader) { return new Blank(path); }

  public static Icon findIcon(String path, Class<?> aClass) { return new Blank(path); }

  public static Icon getDisabledIcon(Icon icon) { return icon; }

  public static Icon createLazy(java.util.function.Supplier<? extends Icon> producer) { return new Blank("lazy"); }

  public static final class Blank implements Icon {
    private final String path;

    public Blank(String path) { this.path = path; }

    @Override public void paintIcon(Component c, Graphics g, int x, int y) { }

    @Override public int getIconWidth() { return 16; }

    @Override public int getIconHeight() { return 16; }

    @Override public String toString() { return "icon " + path; }
  }
}
