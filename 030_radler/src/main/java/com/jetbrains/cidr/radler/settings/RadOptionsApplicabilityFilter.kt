/*
 * Reports every option as applicable except automatic parentheses insertion, which this filter
 * rejects.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.application.options.OptionId
import com.intellij.application.options.OptionsApplicabilityFilter

class RadOptionsApplicabilityFilter : OptionsApplicabilityFilter() {
  override fun isOptionApplicable(optionId: OptionId): Boolean {
    return optionId != OptionId.INSERT_PARENTHESES_AUTOMATICALLY
  }
}
