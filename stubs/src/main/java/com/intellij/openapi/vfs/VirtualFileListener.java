// Stand-in for the host platform's VirtualFileListener: told of changes to single files.
package com.intellij.openapi.vfs;

public interface VirtualFileListener {
  default void propertyChanged(VirtualFilePropertyEvent event) { }
}
