// Stand-in for the host platform's UIUtil: Swing helpers.
package com.intellij.util.ui;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import java.awt.Component;

public final class UIUtil {
  /** [color] with the given alpha (0..255). */
  public static java.awt.Color toAlpha(java.awt.Color color, int alpha) {
    return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), Math.max(0, Math.min(255, alpha)));
  }

  /** Lays out [component] and all components inside it. */
  public static void layoutRecursively(Component component) {
    if (component instanceof java.awt.Container container) {
      container.doLayout();
      for (Component child : container.getComponents()) layoutRecursively(child);
    }
  }

  /** Walks the Swing tree under [root], each component before the ones inside it. */
  public static com.intellij.util.containers.JBTreeTraverser<Component> uiTraverser(Component root) {
    return new com.intellij.util.containers.JBTreeTraverser<>(root, c -> c instanceof java.awt.Container container
      ? java.util.List.of(container.getComponents()) : java.util.List.<Component>of());
  }

  /** The nearest ancestor of [component] (itself included) that is a [type]; null when none is. */
  public static <T> T getParentOfType(Class<? extends T> type, Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (type.isInstance(c)) return type.cast(c);
    }
    return null;
  }

  /** The components directly inside [component]. */
  public static java.util.List<Component> uiChildren(Component component) {
    return component instanceof java.awt.Container container ? java.util.List.of(container.getComponents()) : java.util.List.of();
  }

  private UIUtil() { }

  /** Runs [runnable] on the Swing event thread, at once when on it already, and waits for it. */
  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else {
      try {
        SwingUtilities.invokeAndWait(runnable);
      }
      catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /** Gives the panels one anchor: the widest of their anchors, which each then lines up with. */
  public static javax.swing.JComponent mergeComponentsWithAnchor(com.intellij.ui.PanelWithAnchor... panels) {
    javax.swing.JComponent anchor = null;
    for (com.intellij.ui.PanelWithAnchor panel : panels) {
      javax.swing.JComponent own = panel.getOwnAnchor();
      if (own != null && (anchor == null || own.getPreferredSize().width > anchor.getPreferredSize().width)) anchor = own;
    }
    for (com.intellij.ui.PanelWithAnchor panel : panels) panel.setAnchor(anchor);
    return anchor;
  }

  public static javax.swing.Icon getErrorIcon() { return javax.swing.UIManager.getIcon("OptionPane.errorIcon"); }

  /** The deepest visible component of [parent] at (x, y) in its coordinates; null when the point is outside it. */
  public static Component getDeepestComponentAt(Component parent, int x, int y) { return SwingUtilities.getDeepestComponentAt(parent, x, y); }

  public static JRootPane getRootPane(Component component) { return component == null ? null : SwingUtilities.getRootPane(component); }

  public static java.awt.Color getListSelectionBackground(boolean focused) {
    java.awt.Color color = javax.swing.UIManager.getColor("List.selectionBackground");
    return color != null ? color : new java.awt.Color(0x2675BF);
  }

  public static java.awt.Color getListBackground(boolean selected, boolean focused) {
    return selected ? getListSelectionBackground(focused) : getListBackground();
  }

  public static java.awt.Color getListForeground(boolean selected, boolean focused) {
    java.awt.Color color = javax.swing.UIManager.getColor(selected ? "List.selectionForeground" : "List.foreground");
    return color != null ? color : selected ? java.awt.Color.WHITE : java.awt.Color.BLACK;
  }

  public static java.awt.Color getLabelDisabledForeground() {
    java.awt.Color color = javax.swing.UIManager.getColor("Label.disabledForeground");
    return color != null ? color : java.awt.Color.GRAY;
  }

  /** A CSS rule that sets the body's font, colour and link colour. */
  public static String getCssFontDeclaration(java.awt.Font font, java.awt.Color fgColor, java.awt.Color linkColor, String liImg) {
    StringBuilder css = new StringBuilder("<style>body, div, td, p {font-family: '").append(font.getFamily())
      .append("'; font-size: ").append(font.getSize()).append("pt;");
    if (fgColor != null) css.append(" color: #").append(String.format("%06x", fgColor.getRGB() & 0xFFFFFF)).append(';');
    css.append('}');
    if (linkColor != null) css.append(" a {color: #").append(String.format("%06x", linkColor.getRGB() & 0xFFFFFF)).append(";}");
    if (liImg != null) css.append(" li {list-style-image: url(").append(liImg).append(");}");
    return css.append("</style>").toString();
  }

  public static java.awt.Color getListBackground() {
    java.awt.Color color = javax.swing.UIManager.getColor("List.background");
    return color != null ? color : java.awt.Color.WHITE;
  }

  public static java.awt.Color getLabelInfoForeground() { return new java.awt.Color(0x818594); }

  public static java.awt.Color getTooltipSeparatorColor() { return new java.awt.Color(0xd1d1d1); }

  public static java.awt.Color getTreeBackground(boolean selected, boolean focused) {
    return selected ? javax.swing.UIManager.getColor("Tree.selectionBackground") : getTreeBackground();
  }

  public static java.awt.Color getTreeBackground() { return javax.swing.UIManager.getColor("Tree.background"); }

  public static java.awt.Color getTreeForeground() { return javax.swing.UIManager.getColor("Tree.foreground"); }

  public static java.awt.Color getTreeSelectionForeground(boolean focused) { return javax.swing.UIManager.getColor("Tree.selectionForeground"); }

  /** Gives [component] and its parents up to the first opaque one the background [color]. */
  public static void changeBackGround(Component component, java.awt.Color color) {
    for (Component c = component; c != null; c = c.getParent()) {
      c.setBackground(color);
      if (c.isOpaque()) break;
    }
  }

  public enum ComponentStyle { LARGE, REGULAR, SMALL, MINI }

  /** Enables or disables [component] and, when [recursively], every component inside it. */
  public static void setEnabled(Component component, boolean enabled, boolean recursively) {
    component.setEnabled(enabled);
    if (recursively && component instanceof java.awt.Container container) {
      for (Component child : container.getComponents()) setEnabled(child, enabled, true);
    }
  }

  public enum FontSize { NORMAL, SMALL, MINI }

  public static java.awt.Font getLabelFont() { return javax.swing.UIManager.getFont("Label.font"); }

  public static java.awt.Font getLabelFont(FontSize size) {
    java.awt.Font font = getLabelFont();
    if (font == null) font = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12);
    return switch (size) {
      case NORMAL -> font;
      case SMALL -> font.deriveFont(font.getSize2D() - 2);
      case MINI -> font.deriveFont(font.getSize2D() - 4);
    };
  }

  public static boolean isAncestor(Component ancestor, Component component) {
    return ancestor != null && component != null && SwingUtilities.isDescendingFrom(component, ancestor);
  }

  /** The font with a fallback for the characters it lacks; the stand-in has no composite fonts, so the font itself. */
  public static java.awt.Font getFontWithFallback(java.awt.Font font) { return font; }

  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (java.awt.EventQueue.isDispatchThread()) runnable.run(); else java.awt.EventQueue.invokeLater(runnable);
  }

  /** The index of the mnemonic character marked by '&' or '_' in [text] once the mark is removed, or -1. */
  public static int getDisplayMnemonicIndex(String text) {
    int index = text.indexOf('&');
    if (index < 0) index = text.indexOf('_');
    return index >= 0 && index < text.length() - 1 ? index : -1;
  }

  /** [text] without its mnemonic mark. */
  public static String removeMnemonic(String text) {
    int index = getDisplayMnemonicIndex(text);
    return index < 0 ? text : text.substring(0, index) + text.substring(index + 1);
  }

  private static final String SHOWING_KEY = "UIUtil.markAsShowing";
  private static final String FOSTER_PARENT_KEY = "UIUtil.fosterParent";
  private static final String FOCUSED_KEY = "UIUtil.markAsFocused";

  /** Marks [component] as shown elsewhere (to a client), so that it counts as showing though no window holds it. */
  public static void markAsShowing(javax.swing.JComponent component, boolean value) {
    component.putClientProperty(SHOWING_KEY, value ? Boolean.TRUE : null);
  }

  /** Gives [component] a parent to stand under while no container holds it. */
  public static void setFosterParent(javax.swing.JComponent component, Component parent) {
    component.putClientProperty(FOSTER_PARENT_KEY, parent);
  }

  /** Marks [component] as focused elsewhere (on a client). */
  public static void markAsFocused(javax.swing.JComponent component, boolean value) {
    component.putClientProperty(FOCUSED_KEY, value ? Boolean.TRUE : null);
  }
}
