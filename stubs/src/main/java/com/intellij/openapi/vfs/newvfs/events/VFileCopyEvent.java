// Stand-in for the host platform's VFileCopyEvent: a file was copied into a folder under a new name.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileCopyEvent extends VFileEvent {
  private final VirtualFile file;
  private final VirtualFile newParent;
  private final String newChildName;

  public VFileCopyEvent(VirtualFile file, VirtualFile newParent, String newChildName) {
    this.file = file;
    this.newParent = newParent;
    this.newChildName = newChildName;
  }

  @Override public String getPath() { return newParent.getPath() + "/" + newChildName; }

  @Override public VirtualFile getFile() { return file; }

  public VirtualFile findCreatedFile() { return newParent.findChild(newChildName); }
}
