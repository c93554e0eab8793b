/*
 * Maps the occurrence-kind text the backend attaches to each frontend usage onto a platform, OC or
 * Rad usage type. It then wraps that type in a group whose identity and display text come from the
 * type. Several backend kinds map to the same type, so their usages share a group. The provider
 * adds this rule only when the view groups by usage type and the backend exposes an OccurrenceType
 * rule.
 */
package com.jetbrains.cidr.radler.usages

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.vcs.FileStatus
import com.intellij.usageView.UsageViewBundle
import com.intellij.usages.Usage
import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageTarget
import com.intellij.usages.impl.rules.UsageGroupingRulesDefaultRanks
import com.intellij.usages.impl.rules.UsageType
import com.intellij.usages.rules.SingleParentUsageGroupingRule
import com.jetbrains.cidr.lang.search.usages.OCUsageTypes
import com.jetbrains.cidr.radler.search.RadUsageTypes
import com.jetbrains.rdclient.usages.FrontendUsageBase
import com.jetbrains.rdclient.usages.getGroup
import javax.swing.Icon

/**
 * Groups usages by the occurrence kind reported by the backend, mapped to platform usage types.
 */
class RadUsageTypeRule : SingleParentUsageGroupingRule(), DumbAware {
  override fun getParentGroupFor(usage: Usage, targets: Array<UsageTarget>): UsageGroup? {
    if (usage !is FrontendUsageBase) return null

    // A usage with no OccurrenceType group, or whose group has no text, is not grouped by this
    // rule.
    val backendKind = usage.model.getGroup(OccurrenceType)?.text ?: return null
    // Matching uses the exact backend text. For example, "Read write access" and "Binding to
    // non-const reference" both become WRITE. Any text not listed, including a different spelling
    // or case, falls to UNCLASSIFIED rather than being dropped.
    val usageType = when (backendKind) {
      "Write access"                      -> UsageType.WRITE
      "Documentation reference"           -> UsageType.COMMENT_USAGE
      "New instance creation"             -> UsageType.CLASS_NEW_OPERATOR
      "Member access"                     -> OCUsageTypes.MEMBER_ACCESS
      "Local variable declaration"        -> OCUsageTypes.VARIABLE_DECLARATION
      "New array creation"                -> UsageType.CLASS_NEW_ARRAY
      "Invocation"                        -> RadUsageTypes.INVOCATION
      "Binding to non-const reference"    -> UsageType.WRITE
      "Function parameter declaration"    -> OCUsageTypes.PARAMETER_DECLARATION
      "In Comment"                        -> UsageType.COMMENT_USAGE
      "Global variable declaration"       -> OCUsageTypes.VARIABLE_DECLARATION
      "Field declaration"                 -> UsageType.CLASS_FIELD_DECLARATION
      "Type alias value"                  -> UsageType.UNCLASSIFIED
      "Base type"                         -> OCUsageTypes.SUPER_CLASS
      "Function return type"              -> UsageType.CLASS_METHOD_RETURN_TYPE
      "Template argument"                 -> OCUsageTypes.TEMPLATE_ARGUMENT_LIST_USAGES
      "Cast target type"                  -> UsageType.CLASS_CAST_TO
      "In String"                         -> UsageType.LITERAL_USAGE
      "Read access"                       -> UsageType.READ
      "Nested symbol definition name"     -> OCUsageTypes.QUALIFIER
      "Read write access"                 -> UsageType.WRITE
      else                                -> UsageType.UNCLASSIFIED
    } ?: run {
      // This block runs only when the selected usage-type constant is null. The kind is then
      // logged at trace level and the usage is left ungrouped.
      logger.trace("unknown occurrence kind $backendKind")
      return null
    }

    return UsageTypeGroup(usageType)
  }

  override fun getRank(): Int = UsageGroupingRulesDefaultRanks.USAGE_TYPE.absoluteRank

  /**
   * A group keyed only by the usage type. It has no icon, file status or navigation, always
   * reports itself as valid, and uses the type's toString as its text.
   */
  private class UsageTypeGroup(private val myUsageType: UsageType) : UsageGroup {
    override fun update() {}
    override fun getIcon(): Icon? = null

    override fun getFileStatus(): FileStatus? = null
    override fun isValid(): Boolean = true
    override fun navigate(focus: Boolean) {}
    override fun canNavigate(): Boolean = false
    override fun canNavigateToSource(): Boolean = false
    override fun getPresentableGroupText(): String = myUsageType.toString()

    /**
     * Groups are ordered alphabetically by their displayed text, including when compared with
     * groups from other rules.
     */
    override fun compareTo(other: UsageGroup): Int =
      presentableGroupText.compareTo(other.presentableGroupText)

    /**
     * Hash and equality use only the usage type, so every usage mapped to WRITE falls into one
     * group, whichever backend kind it came from.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is UsageTypeGroup) return false

      return myUsageType == other.myUsageType
    }

    override fun hashCode(): Int {
      return myUsageType.hashCode()
    }

    override fun toString(): String {
      // Formats the label with the bundle's "type.0" message, passing the type name as its
      // argument.
      return UsageViewBundle.message("type.0", myUsageType.toString())
    }
  }

  companion object {
    /**
     * Key of the backend group that holds the occurrence kind. It has the same text as the rule id
     * the provider checks before adding this rule.
     */
    private const val OccurrenceType: String = "OccurrenceType"
    private val logger = Logger.getInstance(RadUsageTypeRule::class.java)
  }
}
