// Stand-in for the host platform's SearchTextField: a text field for a search query.
package com.intellij.ui;

import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class SearchTextField extends JPanel {
  private final JTextField textField = new JTextField();

  public SearchTextField(boolean historyEnabled) {
    super(new BorderLayout());
    add(textField, BorderLayout.CENTER);
  }

  public String getText() { return textField.getText(); }

  public void setText(String text) { textField.setText(text); }

  public JTextField getTextEditor() { return textField; }

  public void addDocumentListener(DocumentListener listener) { textField.getDocument().addDocumentListener(listener); }
}
