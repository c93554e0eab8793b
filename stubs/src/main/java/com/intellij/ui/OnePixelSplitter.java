// Stand-in for the host platform's OnePixelSplitter: a JBSplitter with a thin divider.
package com.intellij.ui;

public class OnePixelSplitter extends JBSplitter {
  public OnePixelSplitter() { super(); }

  public OnePixelSplitter(boolean vertical, float proportion) { super(vertical, proportion); }
}
