// Stand-in for the host platform's VirtualFileWithId: a file that the virtual file system knows by a number.
package com.intellij.openapi.vfs;

public interface VirtualFileWithId {
  int getId();
}
