// Stand-in for the host platform's UsageGroupingRuleEx: a grouping rule that a usage view action turns on and off.
package com.intellij.usages.rules;

public interface UsageGroupingRuleEx extends UsageGroupingRule {
  default String getGroupingActionId() { return null; }
}
