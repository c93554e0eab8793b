// Stand-in for the C/C++ engine's FileSymbolTablesCache: the host stand-in builds no symbol tables, so none are left
// to load once the project is open and its project models are ready.
package com.jetbrains.cidr.lang.symbols.symtable;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager;

public final class FileSymbolTablesCache {
  private FileSymbolTablesCache() { }

  public static boolean areSymbolsLoaded(Project project) {
    return project.isOpen() && CidrWorkspaceManager.getInstance(project).getModelsAreReady();
  }
}
