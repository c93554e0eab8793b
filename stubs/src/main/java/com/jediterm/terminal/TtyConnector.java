// Stand-in for the terminal library's TtyConnector: the two-way character stream between a terminal and its process.
package com.jediterm.terminal;

import com.jediterm.core.util.TermSize;

import java.awt.Dimension;
import java.io.IOException;

public interface TtyConnector {
  int read(char[] buf, int offset, int length) throws IOException;

  void write(byte[] bytes) throws IOException;

  void write(String string) throws IOException;

  boolean isConnected();

  int waitFor() throws InterruptedException;

  boolean ready() throws IOException;

  String getName();

  void close();

  /** A new size of the terminal: by default handed on as a size in columns and rows. */
  default void resize(TermSize termSize) { resize(new Dimension(termSize.getColumns(), termSize.getRows())); }

  default void resize(Dimension termWinSize) { }
}
