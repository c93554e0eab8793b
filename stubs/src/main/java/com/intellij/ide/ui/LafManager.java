package com.intellij.ide.ui;

import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

// Stand-in for the host platform's LafManager: the theme is Swing's current look and feel.
public final class LafManager {
  private static final LafManager INSTANCE = new LafManager();

  public static LafManager getInstance() { return INSTANCE; }

  public UIThemeLookAndFeelInfo getCurrentUIThemeLookAndFeel() {
    LookAndFeel laf = UIManager.getLookAndFeel();
    String name = laf == null ? "" : laf.getName();
    return new UIThemeLookAndFeelInfo() {
      @Override public String getName() { return name; }

      @Override public boolean isDark() { return name.toLowerCase().contains("dark") || name.contains("Darcula"); }
    };
  }
}
