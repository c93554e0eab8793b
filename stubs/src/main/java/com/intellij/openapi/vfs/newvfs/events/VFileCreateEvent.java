// Stand-in for the host platform's VFileCreateEvent: a file was created at a path.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

public class VFileCreateEvent extends VFileEvent {
  private final String path;

  public VFileCreateEvent(String path) { this.path = path; }

  @Override public String getPath() { return path; }

  @Override public VirtualFile getFile() { return LocalFileSystem.getInstance().findFileByPath(path); }
}
