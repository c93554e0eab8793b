// Stand-in for the host platform's UsageGroupingRulesDefaultRanks: the order in which grouping rules nest groups.
package com.intellij.usages.impl.rules;

public enum UsageGroupingRulesDefaultRanks {
  BEFORE_ALL, NON_CODE, SCOPE, USAGE_TYPE, MODULE, DIRECTORY_STRUCTURE, FILE_STRUCTURE, AFTER_ALL;

  public int getAbsoluteRank() { return ordinal() * 100; }
}
