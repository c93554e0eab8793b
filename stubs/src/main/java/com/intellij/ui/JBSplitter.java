// Stand-in for the host platform's JBSplitter: a Splitter that can keep its proportion under a key.
package com.intellij.ui;

import com.intellij.openapi.ui.Splitter;

public class JBSplitter extends Splitter {
  private String splitterProportionKey;

  public JBSplitter() { super(); }

  public JBSplitter(boolean vertical, float proportion) { super(vertical, proportion); }

  public String getSplitterProportionKey() { return splitterProportionKey; }

  public void setSplitterProportionKey(String key) { splitterProportionKey = key; }
}
