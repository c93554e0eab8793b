// Stand-in for the host platform's StatusText: the text a component shows while it is empty.
package com.intellij.util.ui;

import com.intellij.ui.SimpleTextAttributes;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class StatusText {
  public static final SimpleTextAttributes DEFAULT_ATTRIBUTES = SimpleTextAttributes.GRAYED_ATTRIBUTES;

  private final Component myOwner;
  private String myText = "";
  private final List<String> mySecondary = new ArrayList<>();

  public StatusText() { this(null); }

  public StatusText(Component owner) { myOwner = owner; }

  public String getText() { return myText; }

  public StatusText setText(String text) {
    myText = text == null ? "" : text;
    mySecondary.clear();
    // the owner tells its listeners, as its repaint would show the new text
    if (myOwner instanceof javax.swing.JComponent owner) owner.putClientProperty("StatusText.text", myText);
    return this;
  }

  public StatusText appendText(String text) {
    myText += text;
    return this;
  }

  public StatusText appendText(String text, SimpleTextAttributes attributes) { return appendText(text); }

  public StatusText appendText(String text, SimpleTextAttributes attributes, ActionListener listener) { return appendText(text); }

  public StatusText appendSecondaryText(String text, SimpleTextAttributes attributes, ActionListener listener) {
    mySecondary.add(text);
    return this;
  }

  public StatusText appendLine(String text) {
    mySecondary.add(text);
    return this;
  }

  public StatusText clear() { return setText(""); }

  public String getSecondaryText() { return String.join("", mySecondary); }

  @Override public String toString() { return myText + (mySecondary.isEmpty() ? "" : "\n" + getSecondaryText()); }
}
