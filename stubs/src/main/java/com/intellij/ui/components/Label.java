// Stand-in for the host platform's Label: a Swing label.
package com.intellij.ui.components;

import javax.swing.JLabel;

public class Label extends JLabel {
  public Label(String text) { super(text); }
}
