/*
 * Supplies the metadata the IDE inspection framework reads for one data-flow inspection: a
 * localized title and description fetched by key from the generated bundle, the dataflow group
 * name, and its default severity and enablement.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDFAUnusedValue : RadDFAInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("DFAStrings.CppDFAUnusedValueTitle")

    override fun getGroupDisplayName(): String =
        RadBundle.message("inspections.group.dataflow")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("DFAStrings.CppDFAUnusedValueDescription")

    override fun getDefaultLevel(): HighlightDisplayLevel =
        HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault(): Boolean = true
}
