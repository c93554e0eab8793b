// Stand-in for the host platform's ActionToolbarImpl: the host draws no toolbars, so an update has nothing to redo.
package com.intellij.openapi.actionSystem.impl;

public class ActionToolbarImpl {
  public static void updateAllToolbarsImmediately() { }
}
