// Stand-in for the host platform's VirtualFilePointer: a file kept by its URL.
package com.intellij.openapi.vfs.pointers;

import org.jetbrains.annotations.NotNull;

public interface VirtualFilePointer {
  @NotNull String getUrl();
}
