/*
 * Describes one radio option: its displayed label, its JSON key and a mutable selected flag that
 * starts as false.
 */
package com.intellij.clion.langSwitcher.feedback

import com.intellij.openapi.util.NlsContexts

data class RadioItemData(
    @NlsContexts.Checkbox val label: String,
    val jsonElementName: String
) {
    internal var property: Boolean = false
}
