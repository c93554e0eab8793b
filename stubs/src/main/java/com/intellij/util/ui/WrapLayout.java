// Stand-in for the host platform's WrapLayout: a flow layout (rows wrap where the width ends).
package com.intellij.util.ui;

import java.awt.FlowLayout;

public class WrapLayout extends FlowLayout {
  public WrapLayout() { }

  public WrapLayout(int align) { super(align); }

  public WrapLayout(int align, int hgap, int vgap) { super(align, hgap, vgap); }
}
