/*
 * Returns, via asPredefinedType, true when TERNARY_OPERATION_WRAP in the held settings is anything
 * but DO_NOT_WRAP, so every wrapping mode collapses into a single true or false.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x28(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return (settings.TERNARY_OPERATION_WRAP != CommonCodeStyleSettings.DO_NOT_WRAP).asPredefinedType()
    }
}
