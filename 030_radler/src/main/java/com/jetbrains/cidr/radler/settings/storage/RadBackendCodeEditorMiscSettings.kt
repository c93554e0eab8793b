/*
 * Persists project-level backend code editor settings in the workspace file, still reading older
 * state from misc.xml, which is marked deprecated. It keeps no copy of its own. getState and
 * loadState both go straight to the low-priority storage of the project's protocol host settings
 * model. If the project has no host of its own, the first existing host for the default is used.
 * The model is resolved lazily on the first save or load.
 */
package com.jetbrains.cidr.radler.settings.storage

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rider.protocol.getProtocolHostOrFirstExistentForDefault
import com.jetbrains.rider.settings.RiderBackendSettingsSerializer
import org.jdom.Element

private const val MiscSettingsName = "BackendCodeEditorMiscSettings"

@Service(Service.Level.PROJECT)
@State(
    name = MiscSettingsName,
    storages = [Storage(value = "misc.xml", deprecated = true), Storage(value = StoragePathMacros.WORKSPACE_FILE)]
)
internal class RadBackendCodeEditorMiscSettings(
    private val project: Project
) : RadSettingsBase(SettingsKind.Other), PersistentStateComponent<Element> {
    /**
     * This is resolved on the first getState or loadState call and then kept for the service's
     * lifetime.
     */
    private val settingsModel by lazy {
        project.getProtocolHostOrFirstExistentForDefault().protocol.settingsModel
    }

    override fun getState(): Element {
        return writeSettings(MiscSettingsName, settingsModel.lowPriorityProtocolStorage)
    }

    override fun loadState(state: Element) {
        // Loaded values go straight into the protocol storage, so the host sees them with no
        // separate push.
        RiderBackendSettingsSerializer.readSettingsFromElement(settingsModel.lowPriorityProtocolStorage, state)
    }

    companion object {
        fun getInstance(project: Project) = project.service<RadBackendCodeEditorMiscSettings>()
    }
}
