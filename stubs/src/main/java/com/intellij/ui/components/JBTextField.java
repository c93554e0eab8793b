// Stand-in for the host platform's JBTextField: a Swing text field with an empty-text hint.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;

import javax.swing.JTextField;

public class JBTextField extends JTextField implements com.intellij.util.ui.ComponentWithEmptyText {
  private final StatusText myEmptyText = new StatusText(this);

  public JBTextField() { }

  public JBTextField(String text) { super(text); }

  public JBTextField(int columns) { super(columns); }

  public JBTextField(String text, int columns) { super(text, columns); }

  public StatusText getEmptyText() { return myEmptyText; }
}
