// Stand-in for the host platform's XSourcePositionImpl: a line and offset in a file.
package com.intellij.xdebugger.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XSourcePosition;

public final class XSourcePositionImpl implements XSourcePosition {
  private final VirtualFile myFile;
  private final int myLine;
  private final int myOffset;

  private XSourcePositionImpl(VirtualFile file, int line, int offset) {
    myFile = file;
    myLine = line;
    myOffset = offset;
  }

  public static XSourcePositionImpl create(VirtualFile file, int line) { return new XSourcePositionImpl(file, line, 0); }

  @Override public int getLine() { return myLine; }

  @Override public int getOffset() { return myOffset; }

  @Override public VirtualFile getFile() { return myFile; }
}
