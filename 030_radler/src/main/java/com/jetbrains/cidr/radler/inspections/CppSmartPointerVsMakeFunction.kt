/*
 * Declares a best practice inspection that is enabled by default at suggestion level, with texts
 * looked up in the generated inspections bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppSmartPointerVsMakeFunction : RadInspection() {
    override fun isEnabledByDefault(): Boolean = true
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.ConstructorOfSmartPointerIsUsedInsteadOfItsMakeFunction")
    /**
     * The description uses a separate, longer key than the display name, so the settings page can
     * show more detail than the title.
     */
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.ConstructorOfASmartPointerBoostStdSharedPtrUniquePtrIsUsedInsteadOfTheCorrespondingMakeSharedMakeUniqueMakeFunctionsAreExceptionSafeAndMoreEfficient")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.bestpractice")
    override fun getDefaultLevel() = RadInspection.SUGGESTION
}
