// Stand-in for the rd platform's registry of icons sent over the protocol: keeps each icon under an id.
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.Icon

class ProtocolIconRegistry {
  /** An icon registered for sending, with its id. */
  class RegisteredIcon(val id: Int, val icon: Icon)

  private val ids = AtomicInteger()
  private val icons = ConcurrentHashMap<Icon, RegisteredIcon>()

  fun createIcon(icon: Icon): RegisteredIcon = icons.computeIfAbsent(icon) { RegisteredIcon(ids.incrementAndGet(), it) }

  fun createModel(icon: RegisteredIcon): IconModel = icon.icon.toModel()

  companion object {
    private val instance = ProtocolIconRegistry()

    @JvmStatic fun getInstance(): ProtocolIconRegistry = instance
  }
}
