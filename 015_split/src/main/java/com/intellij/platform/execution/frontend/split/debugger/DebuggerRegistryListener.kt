/*
 * Forwards changes of one boolean registry value to the backend's remote registry model so the
 * backend gets the same setting; changes to all other keys are ignored.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.jetbrains.codeWithMe.model.BooleanRegistryValueModel
import com.jetbrains.codeWithMe.model.getRemoteRegistryModel
import com.jetbrains.rdclient.services.IdeBackend

class DebuggerRegistryListener : RegistryValueListener {
    override fun afterValueChanged(value: RegistryValue) {
        if (value.key != "rdct.lux.debugger.toolwindow") return

        // Prefers the active project and falls back to the first open one; with neither,
        // requireNotNull throws IllegalArgumentException.
        val project = ProjectUtil.getActiveProject() ?: ProjectUtil.getOpenProjects().firstOrNull()
        requireNotNull(project)

        val beModel = IdeBackend.getInstance(project).protocol.getRemoteRegistryModel()
        // Sends the same key with the new value read as a boolean.
        beModel.setBooleanValue.fire(BooleanRegistryValueModel("rdct.lux.debugger.toolwindow", value.asBoolean()))
    }
}
