// Stand-in for the C/C++ engine's ClangLanguageServiceProvider: the project's clangd service, started on demand. The
// stand-in starts no clangd process, so a project has a provider only where one was put in place.
package com.jetbrains.cidr.lang.daemon.clang.clangd;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClangLanguageServiceProvider {
  private static final Map<Project, ClangLanguageServiceProvider> PROVIDERS = new ConcurrentHashMap<>();

  private final ClangLanguageService myService;
  private volatile boolean myStarted;

  public ClangLanguageServiceProvider(ClangLanguageService service) { myService = service; }

  /** Makes [provider] the one of [project]. */
  public static void register(Project project, ClangLanguageServiceProvider provider) { PROVIDERS.put(project, provider); }

  public static ClangLanguageServiceProvider getProvider(Project project) { return PROVIDERS.get(project); }

  /** The service if it has been started. */
  public static ClangLanguageService getIfStarted(Project project) {
    ClangLanguageServiceProvider provider = PROVIDERS.get(project);
    return provider != null && provider.myStarted ? provider.myService : null;
  }

  public ClangLanguageService getOrStart() {
    myStarted = true;
    return myService;
  }
}
