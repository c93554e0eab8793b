/*
 * Singleton callback that, when invoked, installs a new RadIconPatcher into IconLoader.
 */
package com.jetbrains.cidr.radler.ui

import com.intellij.openapi.util.IconLoader

internal object RadIconPatcherCompanionMyInstallPatcherClosure2 : () -> Unit {
    override fun invoke() {
        IconLoader.installPathPatcher(RadIconPatcher())
    }
}
