package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A build number such as `IU-233.1234.5`, written as that text: an optional product code, then dotted parts. */
@Serializable(with = BuildNumber.TextSerializer::class)
data class BuildNumber(val productCode: String, val components: List<Int>) {
  fun asString(): String = (if (productCode.isEmpty()) "" else "$productCode-") + components.joinToString(".")

  override fun toString(): String = asString()

  companion object {
    fun fromString(text: String): BuildNumber {
      val dash = text.indexOf('-')
      val code = if (dash < 0) "" else text.substring(0, dash)
      val parts = text.substring(dash + 1).split('.').map { part ->
        if (part == "SNAPSHOT") Int.MAX_VALUE else requireNotNull(part.toIntOrNull()) { "not a build number: $text" }
      }
      return BuildNumber(code, parts)
    }
  }

  object TextSerializer : KSerializer<BuildNumber> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BuildNumber", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: BuildNumber) = encoder.encodeString(value.asString())

    override fun deserialize(decoder: Decoder): BuildNumber = fromString(decoder.decodeString())
  }
}
