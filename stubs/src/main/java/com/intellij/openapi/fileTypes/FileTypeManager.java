// Stand-in for the host platform's FileTypeManager: the file type registry, asked whether a file is of a type.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;

public class FileTypeManager extends FileTypeRegistry {
  private static final FileTypeManager INSTANCE = new FileTypeManager();

  public static FileTypeManager getInstance() { return INSTANCE; }

  /** Whether [file]'s name gives [type]. */
  public boolean isFileOfType(VirtualFile file, FileType type) {
    return file != null && FileTypeRegistry.getInstance().getFileTypeByFileName(file.getName()) == type;
  }
}
