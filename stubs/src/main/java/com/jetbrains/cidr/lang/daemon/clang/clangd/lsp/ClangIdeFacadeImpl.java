// Stand-in for the host's ClangIdeFacadeImpl: the IDE facade of one daemon context; nothing runs for it in the host
// stand-in, so stopping it has nothing to end.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

public class ClangIdeFacadeImpl implements ClangIdeFacade {
  private final String myDescriptor;

  public ClangIdeFacadeImpl(String descriptor) { myDescriptor = descriptor; }

  @Override public void stop() { }

  /** The file's preselected configuration and the language kind it declares for the file. */
  public com.intellij.openapi.util.Pair<com.jetbrains.cidr.lang.workspace.OCResolveConfiguration, com.jetbrains.cidr.lang.OCLanguageKind>
  getResolveConfigurationAndKindForFile(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile vf) {
    com.jetbrains.cidr.lang.workspace.OCResolveConfiguration configuration =
      com.jetbrains.cidr.lang.workspace.OCResolveConfigurations.getPreselectedConfiguration(vf, project);
    return com.intellij.openapi.util.Pair.create(configuration, configuration == null ? null : configuration.getDeclaredLanguageKind(vf));
  }

  /** How clangd is to compile [vf]: its configuration and language kind (C++ when none is declared), or null without one. */
  public java.util.concurrent.CompletableFuture<com.jetbrains.cidr.lang.daemon.clang.ClangUtils.ResolveInfo> getResolveInfoForFile(
    com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile vf) {
    var pair = getResolveConfigurationAndKindForFile(project, vf);
    if (pair.first == null) return java.util.concurrent.CompletableFuture.completedFuture(null);
    com.jetbrains.cidr.lang.OCLanguageKind kind = pair.second != null ? pair.second : com.jetbrains.cidr.lang.CLanguageKind.CPP;
    return java.util.concurrent.CompletableFuture.completedFuture(new com.jetbrains.cidr.lang.daemon.clang.ClangUtils.ResolveInfo(pair.first, vf, kind, false));
  }
}
