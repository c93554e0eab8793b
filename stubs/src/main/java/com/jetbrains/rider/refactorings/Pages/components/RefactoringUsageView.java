// Stand-in for the rider refactoring page's usage view: a usage view whose usages the user can exclude. Nothing is
// drawn; excluding usages tells the exclude listeners.
package com.jetbrains.rider.refactorings.Pages.components;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.UsageViewPresentation;
import com.intellij.usages.impl.UsageViewImpl;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RefactoringUsageView extends UsageViewImpl {
  /** Told when usages are excluded from or included back into the view. */
  @FunctionalInterface
  public interface ExcludeListener {
    void fireExcluded(Set<? extends Usage> usages, boolean excluded);
  }

  private final List<ExcludeListener> excludeListeners = new CopyOnWriteArrayList<>();

  public RefactoringUsageView(Project project, UsageViewPresentation presentation, UsageTarget[] targets, Object usageSearcherFactory) {
    super(project, presentation, targets);
  }

  public void addExcludeListener(Disposable disposable, ExcludeListener listener) {
    excludeListeners.add(listener);
    Disposer.register(disposable, () -> excludeListeners.remove(listener));
  }

  /** Excludes [usages] from the view, or includes them back. */
  public void excludeUsages(Set<? extends Usage> usages, boolean excluded) {
    for (ExcludeListener listener : excludeListeners) listener.fireExcluded(usages, excluded);
  }
}
