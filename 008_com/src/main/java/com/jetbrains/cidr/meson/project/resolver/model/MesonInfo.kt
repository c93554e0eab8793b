/*
 * Maps the top-level JSON object with an error flag and an introspection block into nested data
 * classes through Jackson annotations. The version is parsed by MesonVersionDeserializer. The
 * targets and compilers entries go through FileDeserializer into strings, and only the compilers
 * entry may be null.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.intellij.openapi.util.Version

data class MesonInfo(
    @JsonProperty("error")
    val error: Boolean,
    @JsonProperty("introspection")
    val introspection: Introspection
) {
    data class Introspection(
        @JsonProperty("version")
        @JsonDeserialize(using = MesonVersionDeserializer::class)
        val version: Version,
        @JsonProperty("information")
        val information: Information
    ) {
        data class Information(
            @JsonProperty("targets")
            @JsonDeserialize(using = FileDeserializer::class)
            val targetsFile: String,
            @JsonProperty("compilers")
            @JsonDeserialize(using = FileDeserializer::class)
            val compilersFile: String?
        )
    }
}
