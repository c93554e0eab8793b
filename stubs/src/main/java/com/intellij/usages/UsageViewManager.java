// Stand-in for the host platform's UsageViewManager: opens usage views; here each is kept in memory and printed.
package com.intellij.usages;

import com.intellij.openapi.project.Project;
import com.intellij.usages.impl.UsageViewImpl;

public class UsageViewManager {
  private final Project project;

  public UsageViewManager(Project project) { this.project = project; }

  public static UsageViewManager getInstance(Project project) { return new UsageViewManager(project); }

  public UsageView showUsages(UsageTarget[] targets, Usage[] usages, UsageViewPresentation presentation) {
    UsageViewImpl view = new UsageViewImpl(project, presentation, targets);
    for (Usage usage : usages) view.appendUsage(usage);
    System.out.println("[host] usage view opened: " + presentation.getTabText());
    return view;
  }
}
