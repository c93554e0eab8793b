// Stand-in for the host platform's LogicalPosition: a line and column in an editor.
package com.intellij.openapi.editor;

public class LogicalPosition {
  public final int line;
  public final int column;
  /** Whether the position belongs to the character after it where the two sides of a line break or inlay meet. */
  public final boolean leansForward;

  public LogicalPosition(int line, int column) {
    this(line, column, false);
  }

  public LogicalPosition(int line, int column, boolean leansForward) {
    this.line = line;
    this.column = column;
    this.leansForward = leansForward;
  }

  @Override public boolean equals(Object o) { return o instanceof LogicalPosition && ((LogicalPosition)o).line == line && ((LogicalPosition)o).column == column; }

  @Override public int hashCode() { return line * 31 + column; }

  @Override public String toString() { return "LogicalPosition: (" + line + ", " + column + ")"; }
}
