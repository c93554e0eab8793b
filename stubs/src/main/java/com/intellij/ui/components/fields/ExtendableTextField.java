// Stand-in for the host platform's ExtendableTextField: a plain text field.
package com.intellij.ui.components.fields;

import javax.swing.JTextField;

public class ExtendableTextField extends JTextField {
  public ExtendableTextField() { }

  public ExtendableTextField(String text) { super(text); }
}
