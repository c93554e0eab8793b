package com.intellij.ui;

import java.awt.Color;

// Stand-in for the host platform's DarculaColors: the dark theme's blue and red.
public final class DarculaColors {
  public static final Color BLUE = new Color(0x589DF6);
  public static final Color RED = new Color(0xFF6767);
}
