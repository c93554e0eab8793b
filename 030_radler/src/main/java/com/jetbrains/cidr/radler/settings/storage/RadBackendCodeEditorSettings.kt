/*
 * Persists project-level backend code editor settings in the project's editor.xml under the code
 * settings category. Like the misc settings service, it holds no local copy of the values. It
 * serializes from, and loads into, the low-priority storage of the settings model on the project's
 * protocol host, or on the first existing host for the default. The model is looked up lazily, on
 * first use.
 */
package com.jetbrains.cidr.radler.settings.storage

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rider.protocol.getProtocolHostOrFirstExistentForDefault
import com.jetbrains.rider.settings.RiderBackendSettingsSerializer
import org.jdom.Element

private const val ProjectSettingsName = "BackendCodeEditorSettings"

@Service(Service.Level.PROJECT)
@State(
    name = ProjectSettingsName,
    storages = [Storage(value = "editor.xml")],
    category = SettingsCategory.CODE
)
internal class RadBackendCodeEditorSettings(
    private val project: Project
) : RadSettingsBase(SettingsKind.Project), PersistentStateComponent<Element> {
    /**
     * Evaluated once, when state is first saved or loaded, and cached afterwards.
     */
    private val settingsModel by lazy {
        project.getProtocolHostOrFirstExistentForDefault().protocol.settingsModel
    }

    override fun getState(): Element {
        return writeSettings(ProjectSettingsName, settingsModel.lowPriorityProtocolStorage)
    }

    override fun loadState(state: Element) {
        // The storage is filled in place, so the backend receives the project values as soon as
        // they are read.
        RiderBackendSettingsSerializer.readSettingsFromElement(settingsModel.lowPriorityProtocolStorage, state)
    }

    companion object {
        fun getInstance(project: Project) = project.service<RadBackendCodeEditorSettings>()
    }
}
