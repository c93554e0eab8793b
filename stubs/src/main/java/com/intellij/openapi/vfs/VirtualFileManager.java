// Stand-in for the host platform's VirtualFileManager: finds files of the local file system.
package com.intellij.openapi.vfs;

import java.nio.file.Path;

public class VirtualFileManager {
  public static final com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener> VFS_CHANGES =
    new com.intellij.util.messages.Topic<>("VFS changes", com.intellij.openapi.vfs.newvfs.BulkFileListener.class);

  private static final VirtualFileManager INSTANCE = new VirtualFileManager();

  public static VirtualFileManager getInstance() { return INSTANCE; }

  public static String constructUrl(String protocol, String path) { return protocol + "://" + path; }

  public VirtualFile findFileByNioPath(Path path) { return LocalFileSystem.getInstance().findFileByNioFile(path); }

  private final java.util.List<AsyncFileListener> asyncListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** [listener] sees the file changes until [parentDisposable] is disposed. */
  public void addAsyncFileListener(AsyncFileListener listener, com.intellij.openapi.Disposable parentDisposable) {
    asyncListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> asyncListeners.remove(listener));
  }

  /** The host stand-in's own: lets each async listener prepare for [events], then applies what they return. */
  public void fireAsyncListeners(java.util.List<? extends com.intellij.openapi.vfs.newvfs.events.VFileEvent> events) {
    java.util.List<AsyncFileListener.ChangeApplier> appliers = new java.util.ArrayList<>();
    for (AsyncFileListener listener : asyncListeners) {
      AsyncFileListener.ChangeApplier applier = listener.prepareChange(events);
      if (applier != null) appliers.add(applier);
    }
    for (AsyncFileListener.ChangeApplier applier : appliers) applier.beforeVfsChange();
    for (AsyncFileListener.ChangeApplier applier : appliers) applier.afterVfsChange();
  }
}
