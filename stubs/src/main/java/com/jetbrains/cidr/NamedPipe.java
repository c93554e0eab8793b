// Stand-in for the IDE's NamedPipe: a named pipe of a machine that a process reads and the program writes.
package com.jetbrains.cidr;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

public interface NamedPipe extends Closeable {
  /** The pipe's path on its machine. */
  String getPath();

  OutputStream getOutputStream() throws IOException;
}
