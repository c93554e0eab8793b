/*
 * Sorts each frontend usage's file using the project file index and the test-source filter, and
 * returns a stub group labelled with the result. The checks run in order, so a file that is both
 * in a library and a test source goes to Library. The rule is exposed under the platform's scope
 * grouping action id and rank.
 */
package com.jetbrains.cidr.radler.usages

import com.intellij.icons.AllIcons
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.roots.TestSourcesFilter
import com.intellij.usages.Usage
import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageTarget
import com.intellij.usages.impl.rules.UsageGroupingRulesDefaultRanks
import com.intellij.usages.rules.SingleParentUsageGroupingRule
import com.intellij.usages.rules.UsageGroupingRuleEx
import com.intellij.util.PlatformIcons
import com.jetbrains.rdclient.usages.FrontendStubUsageGroup
import com.jetbrains.rdclient.usages.FrontendUsageBase

/**
 * Groups usages by their scope. Allows to have "Production", "Test" and "Library" usages groups.
 */
class RadUsageScopeGroupingRule(val project: Project) : SingleParentUsageGroupingRule(), DumbAware, UsageGroupingRuleEx {

  override fun getParentGroupFor(usage: Usage, targets: Array<UsageTarget>): UsageGroup? {
    // Usages that are not frontend usages, or that have no file, get no scope group.
    if (usage !is FrontendUsageBase) return null
    val file = usage.file ?: return null
    val fileIndex = ProjectRootManager.getInstance(project).fileIndex
    // The library check comes before the test check. A file that is neither a library nor a test
    // source falls through to Production.
    if (fileIndex.isInLibrary(file))
      return FrontendStubUsageGroup("Library", PlatformIcons.LIBRARY_ICON, project, file)
    if (TestSourcesFilter.isTestSources(file, project))
      return FrontendStubUsageGroup("Test", AllIcons.Nodes.TestSourceFolder, project, file)
    return FrontendStubUsageGroup("Production", PlatformIcons.SOURCE_FOLDERS_ICON, project, file)
  }

  override fun getRank(): Int = UsageGroupingRulesDefaultRanks.SCOPE.absoluteRank
  /**
   * This action id ties the rule to the platform's scope grouping toggle.
   */
  override fun getGroupingActionId(): String = "UsageGrouping.Scope"
}
