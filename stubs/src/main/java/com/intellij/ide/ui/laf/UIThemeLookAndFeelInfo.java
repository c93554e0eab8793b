package com.intellij.ide.ui.laf;

// Stand-in for the host platform's UIThemeLookAndFeelInfo: the current theme, dark or not.
public interface UIThemeLookAndFeelInfo {
  String getName();

  boolean isDark();
}
