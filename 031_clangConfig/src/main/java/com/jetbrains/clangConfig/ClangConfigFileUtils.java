/*
 * Recognizes clang-format configuration files by exact file name, accepting either of two
 * spellings; the file overload delegates to the name check.
 */
package com.jetbrains.clangConfig;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class ClangConfigFileUtils {
  @NonNls private static final String CLANG_FORMAT_FILE_NAME = ".clang-format";
  @NonNls private static final String CLANG_FORMAT_ALT_FILE_NAME = "_clang-format";

  public static boolean isClangFormatConfig(@NotNull VirtualFile file) {
    return isClangFormatName(file.getName());
  }

  /**
   * Case-sensitive exact match; a null name yields false because equals is called on the
   * constants.
   */
  public static boolean isClangFormatName(String name) {
    return CLANG_FORMAT_FILE_NAME.equals(name) ||
           CLANG_FORMAT_ALT_FILE_NAME.equals(name);
  }
}
