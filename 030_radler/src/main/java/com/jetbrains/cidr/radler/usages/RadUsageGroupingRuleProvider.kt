/*
 * Builds the ordered list of grouping rules for a usage view from the view settings and the rules
 * the backend find-usages host exposes. With file-structure grouping on, the list gets the file
 * rule plus frontend wrappers for the backend's Type, Member and Namespace rules. For the Show
 * Usages popup settings the list stops there. Otherwise the section rule is always added, followed
 * by the platform module rule, the usage-type rule and the scope rule when their settings are on.
 */
package com.jetbrains.cidr.radler.usages

import com.intellij.openapi.project.Project
import com.intellij.usages.ShowUsageViewSettings
import com.intellij.usages.UsageViewPresentation
import com.intellij.usages.UsageViewSettings
import com.intellij.usages.impl.rules.ActiveRules
import com.intellij.usages.rules.UsageGroupingRule
import com.intellij.usages.rules.UsageGroupingRuleEx
import com.intellij.usages.rules.UsageGroupingRuleProvider
import com.jetbrains.rd.ide.model.RdUsageGroupingRule
import com.jetbrains.rd.ide.model.findUsagesHost
import com.jetbrains.rdclient.usages.FrontendUsageGroupingRule
import com.jetbrains.rdclient.usages.getRules
import com.jetbrains.rider.projectView.solution

internal class RadUsageGroupingRuleProvider: UsageGroupingRuleProvider {
  override fun getActiveRules(project: Project): Array<out UsageGroupingRule> {
    TODO("Not implemented")
  }

  override fun getActiveRules(project: Project,
                              usageViewSettings: UsageViewSettings,
                              presentation: UsageViewPresentation?): Array<out UsageGroupingRule> {
    val rules = project.solution.findUsagesHost.getRules()
    return buildList {
      if (usageViewSettings.isGroupByFileStructure) {
        add(RadFileRule(project))
        getFileStructureRules(rules).forEach {
          add(FrontendUsageGroupingRule(project, it, usageViewSettings))
        }
      }
      // The return only ends the buildList block early. The rules added so far are still returned,
      // so the popup gets only the file-structure rules.
      if (usageViewSettings is ShowUsageViewSettings) return@buildList

      add(RadSectionRule(project))

      if (usageViewSettings.isGroupByModule) {
        // The module rule is taken from the platform's full rule list by its action id. If no rule
        // matches, nothing is added.
        ActiveRules.getAllRules(project, usageViewSettings, null, false, false, true)
          .firstOrNull { it is UsageGroupingRuleEx && it.groupingActionId == "UsageGrouping.Module" }
          ?.let { add(it) }
      }
      // The usage-type rule is added only when the backend offers an OccurrenceType rule, because
      // RadUsageTypeRule reads that group from each usage.
      if (usageViewSettings.isGroupByUsageType && rules.any { it.id == "OccurrenceType" }) {
        add(RadUsageTypeRule())
      }
      if (usageViewSettings.isGroupByScope) {
        add(RadUsageScopeGroupingRule(project))
      }
    }.toTypedArray()
  }

  // Backend rules that correspond to the file structure.
  private fun getFileStructureRules(rules: List<RdUsageGroupingRule>): List<RdUsageGroupingRule> {
    val backendRules = listOf("Type", "Member", "Namespace")
    return rules.filter { backendRules.contains(it.id) }
  }
}
