// Stand-in for the host platform's VFileMoveEvent: a file moved from one folder to another.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileMoveEvent extends VFileEvent {
  private final VirtualFile file;
  private final String oldPath;
  private final String newPath;

  public VFileMoveEvent(VirtualFile file, String oldPath, String newPath) {
    this.file = file;
    this.oldPath = oldPath;
    this.newPath = newPath;
  }

  @Override public String getPath() { return newPath; }

  @Override public VirtualFile getFile() { return file; }

  public String getOldPath() { return oldPath; }

  public String getNewPath() { return newPath; }
}
