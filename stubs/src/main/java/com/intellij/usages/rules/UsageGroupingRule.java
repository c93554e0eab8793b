// Stand-in for the host platform's UsageGroupingRule: puts a usage into groups of a usage view.
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageTarget;
import java.util.List;

public interface UsageGroupingRule {
  default List<UsageGroup> getParentGroupsFor(Usage usage, UsageTarget[] targets) { return List.of(); }

  /** Where the rule's groups stand among the others; lower ranks group first. */
  default int getRank() { return Integer.MAX_VALUE; }
}
