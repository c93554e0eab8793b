// Stand-in for the C/C++ engine's OCFileTypeHelpers: what a file name's extension says about a C family file.
package com.jetbrains.cidr.lang;

import java.util.Set;

public final class OCFileTypeHelpers {
  private static final Set<String> C_SOURCES = Set.of("c");
  private static final Set<String> CPP_SOURCES = Set.of("cpp", "cc", "cxx", "c++", "cp", "cppm", "ixx", "cu");
  private static final Set<String> HEADERS = Set.of("h", "hh", "hpp", "hxx", "h++", "inl", "tpp", "cuh");
  private static final Set<String> BINARIES = Set.of("o", "obj", "exe", "out", "elf");

  private OCFileTypeHelpers() { }

  private static String extension(String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
  }

  /** The language of a source file by its name, or null when the extension names none. */
  public static OCLanguageKind getLanguageKind(String fileName) {
    String ext = extension(fileName);
    if (C_SOURCES.contains(ext)) return CLanguageKind.C;
    if (CPP_SOURCES.contains(ext) || HEADERS.contains(ext)) return CLanguageKind.CPP;
    return null;
  }

  /** Extensions of the binaries a C/C++ build makes: object files and programs. */
  public static Set<String> binaryExtensions() { return BINARIES; }

  public static boolean isCppFile(String extension) { return CPP_SOURCES.contains(extension.toLowerCase()); }

  public static boolean isSourceFile(String fileName) {
    String ext = extension(fileName);
    return C_SOURCES.contains(ext) || CPP_SOURCES.contains(ext);
  }

  public static boolean isHeaderFile(String fileName) { return HEADERS.contains(extension(fileName)); }
}
