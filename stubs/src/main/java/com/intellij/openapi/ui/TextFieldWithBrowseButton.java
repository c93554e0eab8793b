// Stand-in for the host platform's TextFieldWithBrowseButton: a text field with a "..." button beside it.
package com.intellij.openapi.ui;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;

public class TextFieldWithBrowseButton extends JPanel {
  private final JTextField textField;
  private final JButton button = new JButton("...");

  public TextFieldWithBrowseButton() { this(new JTextField(30)); }

  public TextFieldWithBrowseButton(JTextField field) { this(field, null); }

  public TextFieldWithBrowseButton(JTextField field, java.awt.event.ActionListener browseActionListener) { this(field, browseActionListener, null); }

  public TextFieldWithBrowseButton(JTextField field, java.awt.event.ActionListener browseActionListener,
                                   com.intellij.openapi.Disposable parent) {
    super(new BorderLayout());
    textField = field;
    if (browseActionListener != null) button.addActionListener(browseActionListener);
    add(textField, BorderLayout.CENTER);
    add(button, BorderLayout.EAST);
  }

  public JTextField getTextField() { return textField; }

  public JButton getButton() { return button; }

  public String getText() { return textField.getText(); }

  public void setText(String text) { textField.setText(text); }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    textField.setEnabled(enabled);
    button.setEnabled(enabled);
  }

  /** The text field itself. */
  public JTextField getChildComponent() { return textField; }

  /** The button lets a person pick a file with [listener], which writes it into this field. */
  public void addBrowseFolderListener(TextBrowseFolderListener listener) {
    listener.setOwnerComponent(this);
    button.addActionListener(listener);
  }
}
