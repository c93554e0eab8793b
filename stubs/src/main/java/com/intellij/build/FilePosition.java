// Stand-in for the host platform's FilePosition: a line and column in a file, where a build message points.
package com.intellij.build;

import java.io.File;

public class FilePosition {
  private final File file;
  private final int line;
  private final int column;

  public FilePosition(File file, int line, int column) {
    this.file = file;
    this.line = line;
    this.column = column;
  }

  public File getFile() { return file; }

  public int getStartLine() { return line; }

  public int getStartColumn() { return column; }

  @Override public String toString() { return file + ":" + line + ":" + column; }
}
