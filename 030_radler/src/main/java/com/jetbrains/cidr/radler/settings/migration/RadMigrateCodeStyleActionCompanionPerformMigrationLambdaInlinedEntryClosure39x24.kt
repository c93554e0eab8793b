/*
 * Holds a CommonCodeStyleSettings and, each time it is invoked, reads
 * SPACE_WITHIN_ARRAY_INITIALIZER_BRACES and returns it converted by asPredefinedType, so edits
 * made before the call are seen.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x24(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return settings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES.asPredefinedType()
    }
}
