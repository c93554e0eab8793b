// Stand-in for the host platform's SimpleColoredComponent: a label made of text fragments, each with its attributes.
package com.intellij.ui;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;

public class SimpleColoredComponent extends JLabel {
  private final List<String> myFragments = new ArrayList<>();

  public void append(String fragment, SimpleTextAttributes attributes) {
    myFragments.add(fragment);
    setText(String.join("", myFragments));
  }

  public java.awt.Insets ipad = new java.awt.Insets(1, 2, 1, 2);

  private boolean iconOnTheRight;

  public void setIconOnTheRight(boolean iconOnTheRight) {
    this.iconOnTheRight = iconOnTheRight;
    setHorizontalTextPosition(iconOnTheRight ? javax.swing.SwingConstants.LEFT : javax.swing.SwingConstants.RIGHT);
  }

  public boolean isIconOnTheRight() { return iconOnTheRight; }

  public void append(String fragment) { append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES); }

  public void clear() {
    myFragments.clear();
    setText("");
  }

  public void setTextAlign(int alignment) { setHorizontalAlignment(alignment); }
}
