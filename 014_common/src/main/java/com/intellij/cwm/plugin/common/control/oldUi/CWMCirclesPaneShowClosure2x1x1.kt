/*
 * A suspending function object that, when invoked, updates the circles pane from the user manager
 * under the given lifetime.
 */
package com.intellij.cwm.plugin.common.control.oldUi

import com.intellij.cwm.plugin.common.users.UserManager
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope

internal class CWMCirclesPaneShowClosure2x1x1 internal constructor(
    private val circlesPane: CWMCirclesPane,
    private val userManager: UserManager,
    private val lifetime: Lifetime
) : suspend (CoroutineScope) -> Unit {

    /**
     * Each call repeats the full update, so it can be invoked more than once.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        circlesPane.update(userManager, lifetime)
    }
}
