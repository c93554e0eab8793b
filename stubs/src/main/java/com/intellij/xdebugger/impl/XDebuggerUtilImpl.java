// Stand-in for the host platform's XDebuggerUtilImpl: navigation to a source position and the line-number data key.
package com.intellij.xdebugger.impl;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;
import com.intellij.xdebugger.XSourcePosition;

public final class XDebuggerUtilImpl {
  public static final DataKey<Integer> LINE_NUMBER = DataKey.create("x.debugger.line.number");

  private XDebuggerUtilImpl() { }

  public static Navigatable createNavigatable(Project project, XSourcePosition position) {
    OpenFileDescriptor descriptor = new OpenFileDescriptor(project, position.getFile(), position.getLine(), 0);
    return new Navigatable() {
      @Override public void navigate(boolean requestFocus) { descriptor.navigate(requestFocus); }

      @Override public boolean canNavigate() { return true; }

      @Override public boolean canNavigateToSource() { return true; }
    };
  }
}
