// Stand-in for the host platform's debugger source position: a line and offset in a file.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;

public interface XSourcePosition {
  int getLine();

  int getOffset();

  VirtualFile getFile();
}
