// Stand-in for the C/C++ engine's OCWorkspaceFilePointers: makes the workspace's own file pointers.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.vfs.pointers.VirtualFilePointer;
import org.jetbrains.annotations.NotNull;

public class OCWorkspaceFilePointers {
  public enum Purpose { FOR_INCLUDES }

  /** A new pointer to the same URL, owned by the workspace for [purpose]. */
  public @NotNull VirtualFilePointer copyFor(@NotNull VirtualFilePointer pointer, @NotNull Purpose purpose) {
    String url = pointer.getUrl();
    return new VirtualFilePointer() {
      @Override public @NotNull String getUrl() { return url; }

      @Override public String toString() { return url; }
    };
  }
}
