// Stand-in for the host platform's XDebugSessionTab: a debug session's tab, with its Variables/Watches view.
package com.intellij.xdebugger.impl.ui;

import com.intellij.xdebugger.impl.frame.XWatchesViewImpl;

public class XDebugSessionTab {
  private final XWatchesViewImpl myWatchesView = new XWatchesViewImpl();

  public Object getWatchesView() { return myWatchesView; }
}
