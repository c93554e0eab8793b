// Stand-in for the host platform's TreeAnchorizer: the anchor a tree keeps for an element (here the element itself).
package com.intellij.ide.util.treeView;

public class TreeAnchorizer {
  private static final TreeAnchorizer INSTANCE = new TreeAnchorizer();

  public static TreeAnchorizer getService() { return INSTANCE; }

  public Object createAnchor(Object element) { return element; }

  public Object retrieveElement(Object anchor) { return anchor; }

  public void freeAnchor(Object element) { }
}
