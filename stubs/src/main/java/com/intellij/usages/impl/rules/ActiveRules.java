// Stand-in for the host platform's ActiveRules: the platform's own grouping rules (by module, by usage type, ...) as
// the settings choose them. The stand-in has none of them, so it gives none; the plug-ins' providers add their own.
package com.intellij.usages.impl.rules;

import com.intellij.openapi.project.Project;
import com.intellij.usages.UsageViewPresentation;
import com.intellij.usages.UsageViewSettings;
import com.intellij.usages.rules.UsageGroupingRule;
import java.util.List;

public final class ActiveRules {
  private ActiveRules() { }

  public static List<UsageGroupingRule> getAllRules(Project project, UsageViewSettings usageViewSettings, UsageViewPresentation presentation,
                                                    boolean supportsNonCodeRule, boolean supportsScopesRule, boolean supportsModuleRule) {
    return List.of();
  }
}
