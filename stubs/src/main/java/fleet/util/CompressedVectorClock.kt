// Stand-in for the kernel's compressed vector clock: one counter per replica, written as "replica:counter,...".
package fleet.util

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

data class CompressedVectorClock(val clock: Map<Int, Long>) {
  companion object {
    fun serializer(): KSerializer<CompressedVectorClock> = Serializer
  }

  private object Serializer : KSerializer<CompressedVectorClock> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("fleet.util.CompressedVectorClock", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: CompressedVectorClock) =
      encoder.encodeString(value.clock.entries.joinToString(",") { "${it.key}:${it.value}" })

    override fun deserialize(decoder: Decoder): CompressedVectorClock =
      CompressedVectorClock(decoder.decodeString().split(',').filter { it.isNotEmpty() }
                              .associate { it.substringBefore(':').toInt() to it.substringAfter(':').toLong() })
  }
}
