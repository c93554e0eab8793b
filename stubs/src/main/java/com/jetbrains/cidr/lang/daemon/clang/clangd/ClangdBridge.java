// Stand-in for the host's ClangdBridge: which features clangd serves in this build; with no other engine in the
// host stand-in, clangd serves them all.
package com.jetbrains.cidr.lang.daemon.clang.clangd;

public final class ClangdBridge {
  private ClangdBridge() { }

  public static boolean getClangErrorsAndWarnings() { return true; }

  public static boolean getNavigation() { return true; }

  public static boolean getParameterInfo() { return true; }

  public static boolean getCompletion() { return true; }

  /** Whether [vf] is a source file (not a header) by its name. */
  public static boolean isSourceFile(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile vf) {
    return com.jetbrains.cidr.lang.OCFileTypeHelpers.isSourceFile(vf.getName());
  }
}
