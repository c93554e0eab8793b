// Stand-in for the host platform's VFileContentChangeEvent: a file's text changed.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileContentChangeEvent extends VFileEvent {
  private final VirtualFile file;

  public VFileContentChangeEvent(VirtualFile file) { this.file = file; }

  @Override public String getPath() { return file.getPath(); }

  @Override public VirtualFile getFile() { return file; }
}
