// Stand-in for the frontend's list of windows in which protocol messages may be handled while they are modal:
// no protocol messages arrive here, so it only keeps the windows until their disposable ends.
package com.jetbrains.rdclient.protocol

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.awt.Component
import java.util.concurrent.CopyOnWriteArraySet

interface IPermittedModalities {
  fun allowPumpProtocolForComponent(component: Component, disposable: Disposable)

  /** Lets protocol messages be handled under the modality now current. */
  fun allowPumpProtocolUnderCurrentModality()

  companion object {
    private val instance = object : IPermittedModalities {
      private val components = CopyOnWriteArraySet<Component>()
      override fun allowPumpProtocolForComponent(component: Component, disposable: Disposable) {
        components.add(component)
        Disposer.register(disposable, Disposable { components.remove(component) })
      }
      override fun allowPumpProtocolUnderCurrentModality() {}
    }

    @JvmStatic fun getInstance(): IPermittedModalities = instance
  }
}
