/*
 * Changes where memory settings are written when the host runs unattended. The options file can
 * switch to the platform's bundled VM options file, and heap changes go through
 * BackendOptionsManipulator. In every other case the base implementation handles both.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.diagnostic.EditMemorySettingsServiceImpl
import com.intellij.diagnostic.VMOptions
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import java.nio.file.Path

internal class BackendEditMemorySettingsService : EditMemorySettingsServiceImpl() {

    override fun getUserOptionsFile(): Path {
        val applicationManager = UnattendedHostManager.getInstance()
        if (applicationManager.isUnattendedMode && BackendOptionsManipulator.shouldEditBundledVmOptions()) {
            // Both unattended mode and the manipulator's approval are required; the !! throws if
            // the platform reports no options file.
            return VMOptions.getPlatformOptionsFile()!!
        }
        return super.getUserOptionsFile()!!
    }

    override fun save(option: VMOptions.MemoryKind, value: Int) {
        val applicationManager = UnattendedHostManager.getInstance()
        // Only the heap kind is rerouted when unattended; other memory kinds still use the base
        // save.
        if (applicationManager.isUnattendedMode && option == VMOptions.MemoryKind.HEAP) {
            BackendOptionsManipulator.setXmxValue(value)
        } else {
            super.save(option, value)
        }
    }
}
