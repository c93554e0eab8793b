// Stand-in for the host platform's ShowUsagesManager: runs a show-usages search; no popup is drawn, the result is printed.
package com.intellij.find.actions;

import com.intellij.openapi.project.Project;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageView;

import java.util.Collection;
import java.util.concurrent.Future;

public final class ShowUsagesManager {
  private final Project project;

  private ShowUsagesManager(Project project) { this.project = project; }

  public static ShowUsagesManager getInstance(Project project) { return new ShowUsagesManager(project); }

  public Future<Collection<Usage>> showElementUsagesWithResult(ShowUsagesParameters parameters, ShowUsagesActionHandler handler,
                                                              UsageView usageView) {
    return handler.findUsages(usageView, parameters.maxUsages).whenComplete((usages, error) -> {
      if (usages != null) System.out.println("[host] show usages in " + handler.getSelectedScope().getDisplayName() + ": " + usages.size());
    });
  }
}
