// Stand-in for the host platform's adapter from batches of file events to a single-file listener: the stand-in's
// file events carry renames only, so those are the property changes passed on.
package com.intellij.openapi.vfs.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import java.util.List;

public class BulkVirtualFileListenerAdapter implements BulkFileListener {
  private final VirtualFileListener listener;

  public BulkVirtualFileListenerAdapter(VirtualFileListener listener) { this.listener = listener; }

  @Override
  public void after(List<? extends VFileEvent> events) {
    for (VFileEvent event : events) {
      if (event instanceof VFilePropertyChangeEvent change && change.isRename()) {
        String oldName = change.getOldPath().substring(change.getOldPath().replace('\\', '/').lastIndexOf('/') + 1);
        String newName = change.getNewPath().substring(change.getNewPath().replace('\\', '/').lastIndexOf('/') + 1);
        listener.propertyChanged(new VirtualFilePropertyEvent(null, change.getFile(), VirtualFile.PROP_NAME, oldName, newName));
      }
    }
  }
}
