/*
 * Binds Meson's target introspection JSON, whose root is a bare array of target objects, to Kotlin
 * data classes through Jackson. `Deserializer` reads that array as a `List<Target>` and wraps it.
 * Jackson then binds each `Target` by its JSON property names. Its `target_sources` array goes
 * through `SourceListDeserializer`, which keeps only well-formed source groups instead of failing
 * the whole target.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.fasterxml.jackson.module.kotlin.contains
import com.intellij.openapi.util.NlsSafe

/**
 * The root deserializer is needed because the JSON has no `targets` key to bind by name; the whole
 * document is the list.
 */
@JsonDeserialize(using = MesonIntroTargets.Deserializer::class)
data class MesonIntroTargets(
  val targets: List<Target>,
) {
  data class Target(
    @JsonProperty("name")
    @NlsSafe
    val name: String,
    @JsonProperty("id")
    val id: String,
    @JsonProperty("type")
    val type: MesonTargetType,
    @JsonProperty("filename")
    val outputFiles: List<String>,
    @JsonProperty("target_sources")
    @JsonDeserialize(using = SourceListDeserializer::class)
    val sources: List<Sources>,
  ) {
    data class Sources(
      @JsonProperty("language")
      val language: MesonIntroLanguage,
      @JsonProperty("compiler")
      val compilerCommand: List<String>,
      @JsonProperty("parameters")
      val parameters: List<String>,
      @JsonProperty("sources")
      val sourceFiles: List<String>,
      @JsonProperty("generated_sources")
      val generatedSourceFiles: List<String>,
    )

    class SourceListDeserializer : StdDeserializer<List<Sources>>(List::class.java) {
      override fun deserialize(p: JsonParser, ctxt: DeserializationContext): List<Sources> {
        // The subtree is read first so each element can be inspected before binding; a value that
        // is not an array yields an empty source list rather than an error.
        val jsonNode: JsonNode = p.codec.readTree(p)
        if (!jsonNode.isArray) {
          // TODO: Add logging
          return emptyList()
        }
        return mutableListOf<Sources>().apply {
          for (sourceObj in jsonNode) {
            if (!sourceObj.isObject) {
              // TODO: Add logging
              continue
            }
            // Only these three keys are checked; for example, an entry with `language` and
            // `sources` but no `compiler` is skipped silently, while `parameters` and
            // `generated_sources` are left to normal binding.
            if (sourceObj.contains("language") && sourceObj.contains("compiler") && sourceObj.contains("sources")) {
              val sources = p.codec.treeToValue(sourceObj, Sources::class.java)
              this += sources
            } else {
              // TODO: Add logging
              continue
            }
          }
        }
      }
    }
  }

  class Deserializer : StdDeserializer<MesonIntroTargets>(MesonIntroTargets::class.java) {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): MesonIntroTargets {
      // The anonymous `TypeReference` keeps the element type at runtime, so each element is bound
      // as a `Target` and its `SourceListDeserializer` annotation applies.
      val targetList = p.codec.readValue<List<Target>>(
        p,
        object : TypeReference<List<Target>>() {}
      )
      return MesonIntroTargets(targetList)
    }
  }
}
