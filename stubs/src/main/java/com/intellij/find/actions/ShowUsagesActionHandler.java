// Stand-in for the host platform's ShowUsagesActionHandler: what a show-usages popup searches, and in which scopes.
package com.intellij.find.actions;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageView;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

public interface ShowUsagesActionHandler {
  UsageView createUsageView(Project project);

  /** Starts the search; the usages go into [view], and the future completes with all of them. */
  CompletableFuture<Collection<Usage>> findUsages(UsageView view, int maxUsages);

  GlobalSearchScope getSelectedScope();

  GlobalSearchScope getMaximalScope();
}
