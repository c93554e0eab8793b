// Stand-in for the host platform's ExpandableTextField: a one-line text field for a text of several lines, which it
// shows joined.
package com.intellij.ui.components.fields;

import com.intellij.ui.components.JBTextField;

import java.util.List;
import java.util.function.Function;

public class ExpandableTextField extends JBTextField {
  private final Function<String, List<String>> myParser;
  private final Function<List<String>, String> myJoiner;

  public ExpandableTextField() { this(text -> List.of(text.split(" ")), lines -> String.join(" ", lines)); }

  public ExpandableTextField(Function<String, List<String>> parser, Function<List<String>, String> joiner) {
    myParser = parser;
    myJoiner = joiner;
  }

  public Function<String, List<String>> getParser() { return myParser; }

  public Function<List<String>, String> getJoiner() { return myJoiner; }
}
