/*
 * Mirrors MesonInfo's introspection version, parsed with the same MesonVersionDeserializer, but
 * declares no error flag and no information block.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.intellij.openapi.util.Version

internal data class MesonInfoCore(
    @JsonProperty("introspection")
    val introspection: Introspection
) {
    internal data class Introspection(
        @JsonProperty("version")
        @JsonDeserialize(using = MesonVersionDeserializer::class)
        val version: Version
    )
}
