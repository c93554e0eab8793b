// Stand-in for the C/C++ engine's FileSymbolTablesCache: the host stand-in builds no symbol tables, so they are
// never loaded.
package com.jetbrains.cidr.lang.symbols.symtable;

import com.intellij.openapi.project.Project;

public final class FileSymbolTablesCache {
  private FileSymbolTablesCache() { }

  public static boolean areSymbolsLoaded(Project project) { return false; }
}
