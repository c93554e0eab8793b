// Stand-in for the protocol's record of models whose messages may be pumped under a modality: each model with the
// modality it may be pumped under, while its lifetime lasts.
package com.jetbrains.rd.protocol

import com.intellij.openapi.application.ModalityState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.IdentityHashMap

class PermittedModalityProtocolEntities private constructor() {
  private val modalities = IdentityHashMap<Any, ModalityState>()

  fun setModalityForPumping(lifetime: Lifetime, entity: Any, modality: ModalityState) {
    synchronized(modalities) { modalities[entity] = modality }
    lifetime.onTermination { synchronized(modalities) { modalities.remove(entity) } }
  }

  fun getModality(entity: Any): ModalityState? = synchronized(modalities) { modalities[entity] }

  companion object {
    private val instance = PermittedModalityProtocolEntities()

    @JvmStatic fun getInstance(): PermittedModalityProtocolEntities = instance
  }
}
