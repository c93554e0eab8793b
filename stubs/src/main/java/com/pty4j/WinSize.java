// Stand-in for the pty library's WinSize: a terminal's columns and rows.
package com.pty4j;

public class WinSize {
  private final int columns;
  private final int rows;

  public WinSize(int columns, int rows) {
    this.columns = columns;
    this.rows = rows;
  }

  public int getColumns() { return columns; }

  public int getRows() { return rows; }
}
