// Stand-in for the host platform's OverrideFileTypeManager: files whose type is set by hand, whatever their name.
package com.intellij.openapi.file.exclude;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OverrideFileTypeManager {
  private static final OverrideFileTypeManager INSTANCE = new OverrideFileTypeManager();
  private final Map<String, FileType> types = new ConcurrentHashMap<>();

  public static OverrideFileTypeManager getInstance() { return INSTANCE; }

  /** The type set for [file]; null when none is. */
  public FileType getFileValue(VirtualFile file) { return types.get(file.getPath()); }

  public void addFile(VirtualFile file, FileType type) {
    if (types.put(file.getPath(), type) != type) System.out.println("[host] file type of " + file.getPath() + " is now " + type.getName());
  }
}
