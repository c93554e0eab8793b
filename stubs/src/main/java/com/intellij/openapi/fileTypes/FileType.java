// Stand-in for the host platform's FileType.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public interface FileType {
  FileType[] EMPTY_ARRAY = new FileType[0];

  String getName();

  default String getDescription() { return getName(); }

  default String getDisplayName() { return getName(); }

  String getDefaultExtension();

  default Icon getIcon() { return null; }

  default boolean isBinary() { return false; }

  default boolean isReadOnly() { return false; }
}
