// Stand-in for the host platform's TreeUIHelper: speed search is left to Swing's own typing selection of JTree.
package com.intellij.ui;

import javax.swing.JTree;

public class TreeUIHelper {
  private static final TreeUIHelper INSTANCE = new TreeUIHelper();

  public static TreeUIHelper getInstance() { return INSTANCE; }

  public void installTreeSpeedSearch(JTree tree) { }
}
