// Stand-in for the host platform's XValueChildrenList: the named values a debugger tree node gets as children.
package com.intellij.xdebugger.frame;

import java.util.ArrayList;
import java.util.List;

public class XValueChildrenList {
  private final List<String> myNames = new ArrayList<>();
  private final List<XValue> myValues = new ArrayList<>();

  public void add(XNamedValue value) { add(value.getName(), value); }

  public void add(String name, XValue value) {
    myNames.add(name);
    myValues.add(value);
  }

  public int size() { return myValues.size(); }

  private final List<XValueGroup> myTopGroups = new ArrayList<>();
  private final List<XValueGroup> myBottomGroups = new ArrayList<>();

  /** The groups shown before the values. */
  public List<XValueGroup> getTopGroups() { return myTopGroups; }

  /** The groups shown after the values. */
  public List<XValueGroup> getBottomGroups() { return myBottomGroups; }

  public String getName(int i) { return myNames.get(i); }

  public XValue getValue(int i) { return myValues.get(i); }
}
