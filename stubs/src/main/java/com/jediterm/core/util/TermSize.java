// Stand-in for the terminal library's TermSize: a terminal's size in columns and rows.
package com.jediterm.core.util;

public final class TermSize {
  private final int columns;
  private final int rows;

  public TermSize(int columns, int rows) {
    this.columns = columns;
    this.rows = rows;
  }

  public int getColumns() { return columns; }

  public int getRows() { return rows; }

  @Override public String toString() { return columns + "x" + rows; }
}
