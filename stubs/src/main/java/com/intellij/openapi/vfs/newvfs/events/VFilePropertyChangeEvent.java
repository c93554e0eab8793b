// Stand-in for the host platform's VFilePropertyChangeEvent: a property (such as the name) of a file changed.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFilePropertyChangeEvent extends VFileEvent {
  private final VirtualFile file;
  private final String oldPath;
  private final String newPath;
  private final boolean rename;

  public VFilePropertyChangeEvent(VirtualFile file, String oldPath, String newPath, boolean rename) {
    this.file = file;
    this.oldPath = oldPath;
    this.newPath = newPath;
    this.rename = rename;
  }

  /** A change of the property [propertyName] of [file] from [oldValue] to [newValue]. */
  public VFilePropertyChangeEvent(Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue) {
    this(file, VirtualFile.PROP_NAME.equals(propertyName) ? String.valueOf(oldValue) : file.getPath(),
         VirtualFile.PROP_NAME.equals(propertyName) ? String.valueOf(newValue) : file.getPath(), VirtualFile.PROP_NAME.equals(propertyName));
  }

  @Override public String getPath() { return newPath; }

  @Override public VirtualFile getFile() { return file; }

  public boolean isRename() { return rename; }

  public String getOldPath() { return oldPath; }

  public String getNewPath() { return newPath; }
}
