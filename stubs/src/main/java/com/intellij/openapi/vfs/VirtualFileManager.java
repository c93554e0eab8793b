// Stand-in for the host platform's VirtualFileManager: finds files of the local file system.
package com.intellij.openapi.vfs;

import java.nio.file.Path;

public class VirtualFileManager {
  public static final com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener> VFS_CHANGES =
    new com.intellij.util.messages.Topic<>("VFS changes", com.intellij.openapi.vfs.newvfs.BulkFileListener.class);

  private static final VirtualFileManager INSTANCE = new VirtualFileManager();

  public static VirtualFileManager getInstance() { return INSTANCE; }

  public VirtualFile findFileByNioPath(Path path) { return LocalFileSystem.getInstance().findFileByNioFile(path); }
}
