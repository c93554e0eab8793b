/*
 * Puts each frontend usage under a platform file group for the file the usage reports, and ranks
 * the rule at the file-structure position so it sits with the other file-structure grouping rules.
 */
package com.jetbrains.cidr.radler.usages

import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.usages.Usage
import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageTarget
import com.intellij.usages.impl.rules.FileGroupingRule
import com.intellij.usages.impl.rules.UsageGroupingRulesDefaultRanks
import com.intellij.usages.rules.SingleParentUsageGroupingRule
import com.jetbrains.rdclient.usages.FrontendUsageBase

class RadFileRule(val project: Project) : SingleParentUsageGroupingRule(), DumbAware {
  override fun getParentGroupFor(usage: Usage, targets: Array<UsageTarget>): UsageGroup? {
    // Usages that are not frontend usages, or that have no file, get no parent group from this
    // rule.
    if (usage !is FrontendUsageBase) return null
    val file = usage.file ?: return null
    return FileGroupingRule.FileUsageGroup(project, file)
  }

  override fun getRank(): Int = UsageGroupingRulesDefaultRanks.FILE_STRUCTURE.absoluteRank
}
