// Stand-in for the protocol UI's storage of converted components: each Swing component shown to a client with the
// id of its control model, while the lifetime of the conversion lasts.
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

class ConverterStorage private constructor() {
  private val components = HashMap<Int, Component>()
  private val ids = WeakHashMap<Component, Int>()

  /** Keeps [component] under the id of [model] (a new one where the model has none) until [lifetime] ends. */
  @Synchronized
  fun storeComponent(component: Component, model: BeControl, lifetime: Lifetime) {
    val id = model.dataId.valueOrNull ?: nextId.incrementAndGet().also { model.dataId.set(it) }
    components[id] = component
    ids[component] = id
    lifetime.onTermination {
      synchronized(this) {
        components.remove(id)
        ids.remove(component)
      }
    }
  }

  @Synchronized
  fun tryGetComponentByDataId(id: Int): Component? = components[id]

  companion object {
    private val nextId = AtomicInteger()
    private val instances = WeakHashMap<ClientAppSession, ConverterStorage>()

    @JvmStatic
    fun getInstance(session: ClientAppSession): ConverterStorage =
      synchronized(instances) { instances.getOrPut(session) { ConverterStorage() } }

    /** The id under which [component] is shown to the client of [session], or null. */
    @JvmStatic
    fun getComponentId(component: Component?, session: ClientAppSession): Int? {
      if (component == null) return null
      val storage = getInstance(session)
      return synchronized(storage) { storage.ids[component] }
    }
  }
}
