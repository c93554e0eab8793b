// Stand-in for the CMake plug-in's CMakeListsFileType: the file type of CMakeLists.txt files.
package com.jetbrains.cmake;

import com.intellij.openapi.fileTypes.FileType;

public class CMakeListsFileType implements FileType {
  public static final CMakeListsFileType INSTANCE = new CMakeListsFileType();

  @Override public String getName() { return "CMakeLists.txt"; }

  @Override public String getDescription() { return "CMake"; }

  @Override public String getDefaultExtension() { return "txt"; }

  @Override public javax.swing.Icon getIcon() { return null; }
}
