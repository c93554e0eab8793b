// Stand-in for the host platform's XWatchesViewImpl: the Variables/Watches view of a debug session, with its tree.
package com.intellij.xdebugger.impl.frame;

import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;

public class XWatchesViewImpl {
  private final XDebuggerTree myTree = new XDebuggerTree();

  public XDebuggerTree getTree() { return myTree; }
}
