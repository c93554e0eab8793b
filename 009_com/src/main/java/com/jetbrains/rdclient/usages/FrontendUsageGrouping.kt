// Stand-in for the frontend's usage grouping by the backend (kept beside FrontendUsageBase, which it groups): the
// backend's rules, a rule that groups by a usage's group of that rule, and a plain group with a text and an icon.
package com.jetbrains.rdclient.usages

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.usages.Usage
import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageTarget
import com.intellij.usages.UsageViewSettings
import com.intellij.usages.rules.SingleParentUsageGroupingRule
import com.jetbrains.rd.ide.model.FindUsagesHost
import com.jetbrains.rd.ide.model.RdUsageGroupingRule
import javax.swing.Icon

/** The grouping rules the backend offers. */
fun FindUsagesHost.getRules(): List<RdUsageGroupingRule> = groupingRules.toList()

/** Groups a backend usage by its group named as [rule]'s id. */
class FrontendUsageGroupingRule(val project: Project, val rule: RdUsageGroupingRule, val usageViewSettings: UsageViewSettings) :
  SingleParentUsageGroupingRule() {
  override fun getParentGroupFor(usage: Usage, targets: Array<UsageTarget>): UsageGroup? {
    if (usage !is FrontendUsageBase) return null
    val text = usage.model.getGroup(rule.id)?.text ?: return null
    return FrontendStubUsageGroup(text, null, project, usage.file)
  }
}

/** A group shown as [text] with [icon]. */
class FrontendStubUsageGroup(val text: String, private val icon: Icon?, val project: Project, val file: VirtualFile?) : UsageGroup {
  override fun getIcon(): Icon? = icon

  override fun getPresentableGroupText(): String = text

  override fun equals(other: Any?): Boolean = other is FrontendStubUsageGroup && text == other.text

  override fun hashCode(): Int = text.hashCode()
}
