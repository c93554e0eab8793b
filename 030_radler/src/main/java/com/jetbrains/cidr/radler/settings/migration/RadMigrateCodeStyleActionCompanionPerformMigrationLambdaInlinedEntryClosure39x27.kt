/*
 * Returns, via asPredefinedType, whether BINARY_OPERATION_WRAP is anything but DO_NOT_WRAP:
 * WRAP_AS_NEEDED and WRAP_ALWAYS both give true, and only DO_NOT_WRAP gives false.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x27(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return (settings.BINARY_OPERATION_WRAP != CommonCodeStyleSettings.DO_NOT_WRAP).asPredefinedType()
    }
}
