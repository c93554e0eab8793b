// Stand-in for the host platform's DumbService: whether a project is in dumb mode; the stand-in host never indexes,
// only the frontend of a backend enters it (see DumbServiceImpl).
package com.intellij.openapi.project;

public class DumbService {
  private static final DumbService INSTANCE = new DumbServiceImpl();

  public static DumbService getInstance(Project project) { return INSTANCE; }

  public static boolean isDumb(Project project) { return INSTANCE.isDumb(); }

  /** Whether [object] works while indexes are being built: a DumbAware one does. */
  public static boolean isDumbAware(Object object) { return object instanceof com.intellij.openapi.project.DumbAware; }

  public boolean isDumb() { return false; }

  /** Whether [o] may be used now: always, as the stand-in never indexes. */
  public boolean isUsableInCurrentContext(Object o) { return !isDumb(); }

  public void runWhenSmart(Runnable runnable) { runnable.run(); }
}
