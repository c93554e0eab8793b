// Stand-in for the C/C++ engine's ClangSym: a symbol clangd reports, with its name and where it starts and ends.
package com.jetbrains.cidr.lang.daemon.clang.clangd;

import com.intellij.openapi.editor.Document;

import java.io.File;

public final class ClangSym {
  /** A line and column (both from 0). */
  public record Position(int line, int column) {
    public int getOffset(Document document) { return document.getLineStartOffset(line) + column; }
  }

  /** A position in a file. */
  public record Loc(File file, Position position) {
    public File getFile() { return file; }

    public Position getPosition() { return position; }
  }

  private final String myName;
  private final Loc myStartLoc;
  private final Loc myEndLoc;

  public ClangSym(String name, Loc startLoc, Loc endLoc) {
    myName = name;
    myStartLoc = startLoc;
    myEndLoc = endLoc;
  }

  public String getName() { return myName; }

  public Loc getStartLoc() { return myStartLoc; }

  public Loc getEndLoc() { return myEndLoc; }
}
