// Stand-in for the CMake plug-in's CMakeListsFileType: the file type of CMakeLists.txt files, of the CMake language.
package com.jetbrains.cmake;

public class CMakeListsFileType extends com.intellij.openapi.fileTypes.LanguageFileType {
  public static final CMakeListsFileType INSTANCE = new CMakeListsFileType();

  private CMakeListsFileType() { super(stubs.host.psi.CMakeLanguage.INSTANCE); }

  @Override public String getName() { return "CMakeLists.txt"; }

  @Override public String getDescription() { return "CMake"; }

  @Override public String getDefaultExtension() { return "txt"; }

  @Override public javax.swing.Icon getIcon() { return null; }
}
