// Stand-in for the host platform's ActiveRules: the grouping rules that the registered providers give.
package com.intellij.usages.impl.rules;

import com.intellij.openapi.project.Project;
import com.intellij.usages.UsageViewPresentation;
import com.intellij.usages.UsageViewSettings;
import com.intellij.usages.rules.UsageGroupingRule;
import com.intellij.usages.rules.UsageGroupingRuleProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import stubs.host.Extension;
import stubs.host.Host;

public final class ActiveRules {
  private ActiveRules() { }

  /** Every rule of every registered provider, as the settings choose them. */
  public static List<UsageGroupingRule> getAllRules(Project project, UsageViewSettings usageViewSettings, UsageViewPresentation presentation,
                                                    boolean supportsNonCodeRule, boolean supportsScopesRule, boolean supportsModuleRule) {
    List<UsageGroupingRule> rules = new ArrayList<>();
    for (Extension ext : Host.records("com.intellij.usageGroupingRuleProvider")) {
      if (ext.instance(null) instanceof UsageGroupingRuleProvider provider) {
        rules.addAll(Arrays.asList(provider.getActiveRules(project, usageViewSettings, presentation)));
      }
    }
    return rules;
  }
}
