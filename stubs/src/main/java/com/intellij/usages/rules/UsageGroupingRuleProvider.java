// Stand-in for the host platform's UsageGroupingRuleProvider: the grouping rules that a usage view applies.
package com.intellij.usages.rules;

import com.intellij.openapi.project.Project;
import com.intellij.usages.UsageViewPresentation;
import com.intellij.usages.UsageViewSettings;

public interface UsageGroupingRuleProvider {
  UsageGroupingRule[] getActiveRules(Project project);

  default UsageGroupingRule[] getActiveRules(Project project, UsageViewSettings usageViewSettings, UsageViewPresentation presentation) {
    return getActiveRules(project);
  }
}
