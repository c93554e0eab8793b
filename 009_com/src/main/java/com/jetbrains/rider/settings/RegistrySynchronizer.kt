/*
 * Mirrors every registry value into the RD settings model as key and string pairs. Syncing starts
 * when the model's initRegistrySynchronization call arrives through the Listener. init then waits
 * for the registry to load, attaches a change listener to each value, starts a debounced collector
 * and pushes an initial snapshot. Listeners only signal a shared flow, so bursts of changes
 * collapse into a single model update.
 */
package com.jetbrains.rider.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.jetbrains.rd.framework.util.setSuspend
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.asRdScheduler
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rider.model.dialog.RegistryPair
import com.jetbrains.rider.model.dialog.RiderSettingsModel
import com.jetbrains.rider.model.dialog.riderSettingsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.jetbrains.annotations.TestOnly

class RegistrySynchronizer(val session: ClientAppSession, val scope: CoroutineScope) {
    class Listener : RootExtListener<RiderSettingsModel> {
        /**
         * The request is handled on Dispatchers.Default, and the service is resolved
         * asynchronously before init runs.
         */
        override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: RiderSettingsModel) {
            model.initRegistrySynchronization.setSuspend(handlerScheduler = Dispatchers.Default.asRdScheduler) { _, _ ->
                session.serviceAsync<RegistrySynchronizer>().init()
            }
        }
    }

    companion object {
        /**
         * Throws when the session has no such service rather than returning null.
         */
        fun getInstance(session: ClientAppSession): RegistrySynchronizer =
            session.getService(RegistrySynchronizer::class.java) ?: error("Can't find service for $session")
    }

    /**
     * Re-read from the session's protocol on every access.
     */
    private val Rider_Settings_Model: RiderSettingsModel
        get() = session.getProtocol().riderSettingsModel

    /**
     * Replay of one, no extra buffer and DROP_OLDEST make tryEmit never fail or suspend; pending
     * signals collapse into one Unit.
     */
    internal val registryChangeFlow: MutableSharedFlow<Unit> =
        MutableSharedFlow<Unit>(1, 0, BufferOverflow.DROP_OLDEST)

    @TestOnly
    fun flushRegistryModel() {
        updateRegistryModel()
    }

    internal fun updateRegistryModel() {
        val registryValues = Registry.getAll()
        // Sends the full list each time, replacing the model's registry contents rather than
        // patching changed keys.
        Rider_Settings_Model.registry.set(registryValues.map { RegistryPair(it.key, it.asString()) })
    }

    internal suspend fun init() {
        val manager = RegistryManager.getInstanceAsync()
        // Listeners and the first snapshot are taken only after the registry has finished loading.
        manager.awaitRegistryLoad()

        val registryValues = Registry.getAll()
        for (registryValue in registryValues) {
            // Each listener is registered with scope, so its lifetime follows that scope.
            registryValue.addListener(object : RegistryValueListener {
                override fun afterValueChanged(value: RegistryValue) {
                    registryChangeFlow.tryEmit(Unit)
                }
            }, scope)
        }

        // Push registry changes to the model, debounced
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            registryChangeFlow.debounce(100.toDuration(DurationUnit.MILLISECONDS)).collectLatest {
                updateRegistryModel()
            }
        }

        // The initial push means the model holds values even if no registry value ever changes.
        updateRegistryModel()
    }
}
