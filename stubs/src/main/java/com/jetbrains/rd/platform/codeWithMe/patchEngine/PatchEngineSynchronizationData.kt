// Stand-in for the patch engine's synchronization data sent with RPC calls: the id of the last queued request.
package com.jetbrains.rd.platform.codeWithMe.patchEngine

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

data class PatchEngineSynchronizationData(val lastQueuedRequestId: Long) {
  companion object {
    fun serializer(): KSerializer<PatchEngineSynchronizationData> = Serializer
  }

  private object Serializer : KSerializer<PatchEngineSynchronizationData> {
    override val descriptor: SerialDescriptor =
      PrimitiveSerialDescriptor("com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: PatchEngineSynchronizationData) = encoder.encodeLong(value.lastQueuedRequestId)

    override fun deserialize(decoder: Decoder): PatchEngineSynchronizationData = PatchEngineSynchronizationData(decoder.decodeLong())
  }
}
