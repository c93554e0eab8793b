/*
 * Keeps application-wide backend code editor settings in editor.xml and mirrors them into the
 * settings model of every connected protocol host. initializeComponent wires the subscriptions
 * first and then tracks protocol hosts, adding or removing each host's settings model on the EDT.
 * Each tracked model gets a two-way link with the shared map for as long as it stays tracked.
 * Values loaded from disk land in the map and reach every tracked model through that link, and
 * getState serializes the same map.
 */
package com.jetbrains.cidr.radler.settings.storage

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.NullValue
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.ide.model.SettingsModel
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rd.util.collections.SynchronizedMap
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.ViewableSet
import com.jetbrains.rider.protocol.getProtocolManager
import com.jetbrains.rider.settings.RiderBackendSettingsSerializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jdom.Element

private const val ApplicationSettingsName = "BackendCodeEditorApplicationSettings"

@Service(Service.Level.APP)
@State(
    name = ApplicationSettingsName,
    storages = [Storage(value = "editor.xml")],
    category = SettingsCategory.CODE
)
internal class RadBackendCodeEditorApplicationSettings(
    private val scope: CoroutineScope
) : RadSettingsBase(SettingsKind.Application), PersistentStateComponent<Element> {
    /**
     * Settings models of the hosts that are currently connected; removing a model ends its
     * lifetime and drops both of its subscriptions.
     */
    private val settingsModels = ViewableSet<SettingsModel>()
    /**
     * Single application-level copy of the values, which outlives any one host connection; it is
     * backed by a synchronized map.
     */
    private val applicationSettings = ViewableMap<KeyPathComponents, PredefinedValue>(SynchronizedMap())

    private fun setupSubscriptions() {
        // view also runs for models already in the set and gives each one a lifetime that ends
        // when the model is removed or the service lifetime ends.
        settingsModels.view(serviceLifetime) { modelLifetime, model ->
            applicationSettings.advise(modelLifetime) { value ->
                // Changes coming from this side of the protocol map are not pushed back
                if ((model.lowPriorityProtocolStorage as RdMap<*, *>).isLocalChange) return@advise
                // A removed key arrives with a null newValueOpt and is written as NullValue rather
                // than deleted from the model storage.
                model.lowPriorityProtocolStorage[value.key] = value.newValueOpt ?: NullValue()
            }

            model.lowPriorityProtocolStorage.advise(modelLifetime) { value ->
                if (!shouldHandleSetting(value.key)) return@advise
                applicationSettings[value.key] = value.newValueOpt ?: NullValue()
            }
        }
    }

    override fun initializeComponent() {
        // Subscriptions exist before any host is tracked, so every model added below is linked at
        // once.
        setupSubscriptions()

        val protocolManager = getProtocolManager(application)
        protocolManager.protocolHosts.advise(serviceLifetime) { item ->
            scope.launch(Dispatchers.EDT) {
                val protocol = item.value.protocol
                val model = protocol.settingsModel
                when (item.kind) {
                    AddRemove.Add -> settingsModels.add(model)
                    AddRemove.Remove -> settingsModels.remove(model)
                }
            }
        }
    }

    override fun getState(): Element {
        return writeSettings(ApplicationSettingsName, applicationSettings)
    }

    override fun loadState(state: Element) {
        // Writing into the map triggers its advise, so the loaded values also reach models that
        // are already tracked.
        RiderBackendSettingsSerializer.readSettingsFromElement(applicationSettings, state)
    }

    companion object {
        fun getInstance(): RadBackendCodeEditorApplicationSettings = ApplicationManager.getApplication().service()
    }
}
