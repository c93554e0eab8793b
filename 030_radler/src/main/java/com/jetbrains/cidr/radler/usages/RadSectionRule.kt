/*
 * Reads the backend's section-type group from each frontend usage's model and wraps its text in a
 * usage group. The backend priority is negated to become the group order, so priority 3 becomes
 * order -3.
 */
package com.jetbrains.cidr.radler.usages

import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.usages.Usage
import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageTarget
import com.intellij.usages.impl.rules.UsageGroupBase
import com.intellij.usages.rules.SingleParentUsageGroupingRule
import com.jetbrains.rdclient.usages.FrontendUsageBase
import com.jetbrains.rdclient.usages.getGroup

/**
 * Groups usages by the section type reported by the backend.
 */
class RadSectionRule(val project: Project) : SingleParentUsageGroupingRule(), DumbAware {
  override fun getRank(): Int = 0

  override fun getParentGroupFor(usage: Usage, targets: Array<UsageTarget>): UsageGroup? {
    if (usage !is FrontendUsageBase) return null
    // A usage with no section-type group, or whose group has no text, yields null and is not
    // grouped by this rule.
    val sectionType = usage.model.getGroup(SectionType) ?: return null
    val text = sectionType.text ?: return null
    return RadSectionUsageGroup(text, -sectionType.priority)
  }

  private class RadSectionUsageGroup(val text: String, order: Int = 0) : UsageGroupBase(order), DataProvider {
    override fun getIcon(): Nothing? = null
    override fun getPresentableGroupText(): String = text
    /**
     * Hash and equality use only the text, so two groups with the same text but different orders
     * count as one group.
     */
    override fun hashCode(): Int = text.hashCode()
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      return (other is RadSectionUsageGroup) && text == other.text
    }

    /**
     * No data is provided for any key.
     */
    override fun getData(dataId: String): Any? = null
  }

  companion object {
    private const val SectionType: String = "SectionType"
  }
}
