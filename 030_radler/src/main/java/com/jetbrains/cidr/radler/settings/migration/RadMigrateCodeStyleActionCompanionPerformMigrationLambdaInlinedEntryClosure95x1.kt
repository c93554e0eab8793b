/*
 * Maps two CidrCodeStyleSettings fields to one of the strings "None", "Inner" or "All" and returns
 * that string converted through asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x1(
    internal val settings: CidrCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return when {
            // Zero or a negative indent gives "None" whatever the flag holds; an indent of 4 gives
            // "Inner" when KEEP_NESTED_NAMESPACES_IN_ONE_LINE is set and "All" when it is not.
            settings.INDENT_NAMESPACE_MEMBERS > 0 -> {
                if (settings.KEEP_NESTED_NAMESPACES_IN_ONE_LINE) "Inner" else "All"
            }
            else -> "None"
        }.asPredefinedType()
    }
}
