// Stand-in for the host platform's RawCommandLineEditor: a text field whose text is a list split and joined by the
// given functions.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.util.List;
import java.util.function.Function;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RawCommandLineEditor extends JPanel implements TextAccessor {
  private final JTextField myTextField = new JTextField();
  private final Function<String, List<String>> myLineParser;
  private final Function<List<String>, String> myLineJoiner;

  public RawCommandLineEditor(Function<String, List<String>> lineParser, Function<List<String>, String> lineJoiner) {
    super(new BorderLayout());
    myLineParser = lineParser;
    myLineJoiner = lineJoiner;
    add(myTextField, BorderLayout.CENTER);
  }

  /** The text, its pieces joined again as the joiner writes them. */
  @Override public String getText() { return myLineJoiner.apply(myLineParser.apply(myTextField.getText())); }

  @Override public void setText(String text) { myTextField.setText(text == null ? "" : text); }
}
