// Stand-in for the host's ClangIdeFacadeImpl: the IDE facade of one daemon context; only what this project calls.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils;
import com.jetbrains.cidr.lang.psi.OCPsiFile;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations;

import java.util.concurrent.CompletableFuture;

/** The IDE facade of one clangd daemon context: what clangd is to know of a file. Nothing runs for it, so stopping it has nothing to end. */
public class ClangIdeFacadeImpl implements ClangIdeFacade {
  private final String myDescriptor;

  public ClangIdeFacadeImpl(String descriptor) { myDescriptor = descriptor; }

  @Override public void stop() { }

  /** The file's preselected configuration and the language kind it declares for the file. */
  public Pair<OCResolveConfiguration, OCLanguageKind> getResolveConfigurationAndKindForFile(Project project, VirtualFile vf) {
    OCResolveConfiguration configuration = OCResolveConfigurations.getPreselectedConfiguration(vf, project);
    return Pair.create(configuration, configuration == null ? null : configuration.getDeclaredLanguageKind(vf));
  }

  /** How clangd is to compile [vf]: the configuration, root file and language kind that the facade's look-up finds, or null. */
  public CompletableFuture<ClangUtils.ResolveInfo> getResolveInfoForFile(Project project, VirtualFile vf) {
    return CompletableFuture.completedFuture(ReadAction.compute(() -> {
      if (!(PsiManager.getInstance(project).findFile(vf) instanceof OCPsiFile ocFile)) return null;
      return ClangIdeFacadeUtil.Companion.getInstance().getResolveInfoForFile(project, ocFile, vf);
    }));
  }
}
