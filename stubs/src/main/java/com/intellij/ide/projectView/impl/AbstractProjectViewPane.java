// Stand-in for the host platform's AbstractProjectViewPane: one pane of the project view and its tree.
package com.intellij.ide.projectView.impl;

import javax.swing.JTree;

public abstract class AbstractProjectViewPane {
  public abstract JTree getTree();
}
