// Stand-in for the host's ClangdBridge: which features clangd serves in this build, as the bridge registered under
// cidr.lang.clangdBridge says; with none registered, no other engine is there and clangd serves them all.
package com.jetbrains.cidr.lang.daemon.clang.clangd;

public final class ClangdBridge {
  private ClangdBridge() { }

  private static ClangdBridgeInterface bridge() {
    return com.intellij.openapi.extensions.ExtensionPointName.<ClangdBridgeInterface>create("com.intellij.cidr.lang.clangdBridge")
      .getExtensionList().stream().findFirst().orElse(null);
  }

  public static boolean getClangErrorsAndWarnings() { return bridge() == null || bridge().getClangErrorsAndWarnings(); }

  public static boolean getNavigation() { return bridge() == null || bridge().getNavigation(); }

  public static boolean getParameterInfo() { return bridge() == null || bridge().getParameterInfo(); }

  public static boolean getCompletion() { return bridge() == null || bridge().getCompletion(); }

  /** Whether [vf] is a source file (not a header) by its name. */
  public static boolean isSourceFile(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile vf) {
    return com.jetbrains.cidr.lang.OCFileTypeHelpers.isSourceFile(vf.getName());
  }
}
