/*
 * Holds compiler entries for the "host" and "build" JSON objects, keyed by language.
 * LanguageKeyDeserializer turns each key string into a MesonIntroLanguage through
 * parseLanguageName. Each value carries a compiler id and the "exelist" command as a list of
 * strings.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

data class MesonIntroCompilers(
    @JsonProperty("host")
    @JsonDeserialize(keyUsing = MesonIntroLanguage.LanguageKeyDeserializer::class)
    val hostCompilers: Map<MesonIntroLanguage, Compiler>,
    @JsonProperty("build")
    @JsonDeserialize(keyUsing = MesonIntroLanguage.LanguageKeyDeserializer::class)
    val buildCompilers: Map<MesonIntroLanguage, Compiler>,
) {
    data class Compiler(
        @JsonProperty("id")
        val id: MesonCompilerId,
        @JsonProperty("exelist")
        val compilerCommand: List<String>
    )
}
