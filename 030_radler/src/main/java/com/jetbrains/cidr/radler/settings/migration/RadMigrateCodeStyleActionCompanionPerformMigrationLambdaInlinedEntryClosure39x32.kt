/*
 * Each invoke reads the integer BLANK_LINES_AROUND_METHOD_IN_INTERFACE from the held settings and
 * returns it converted by asPredefinedType, so a change made earlier is reflected.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x32(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return settings.BLANK_LINES_AROUND_METHOD_IN_INTERFACE.asPredefinedType()
    }
}
