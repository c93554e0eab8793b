// Stand-in for the host platform's StatusBarWidget: one widget of a project frame's status bar.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;

public interface StatusBarWidget extends Disposable {
  String ID();

  @Override
  default void dispose() { }
}
