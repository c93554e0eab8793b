package com.intellij.ui.components;

// Stand-in for the host platform's JBBox: only what this project calls.
public class JBBox extends javax.swing.Box {
  public JBBox(int axis) { super(axis); }
}
