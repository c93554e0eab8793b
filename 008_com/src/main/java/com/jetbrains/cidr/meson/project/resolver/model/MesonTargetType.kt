/*
 * Maps target type strings from Meson's JSON model to MesonTargetType values. Jackson sends every
 * MesonTargetType value through Deserializer, which reads a string and passes it to
 * parseTargetType. That function looks the string up in a lazily built table of the predefined
 * singletons and wraps any other string in Other, so an unknown type is kept rather than rejected.
 * Only a null or blank string fails, with MesonModelException.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.resolver.MesonModelException

/**
 * Keyed by each object's type string, so "static library" finds StaticLibrary; the table is built
 * once, on first lookup.
 */
private val PREDEFINED_TARGET_TYPES: Map<String, MesonTargetType> by lazy {
    listOf(
        MesonTargetType.Executable,
        MesonTargetType.StaticLibrary,
        MesonTargetType.SharedLibrary,
        MesonTargetType.SharedModule,
        MesonTargetType.Custom,
        MesonTargetType.Run,
        MesonTargetType.Jar,
        MesonTargetType.Compile,
        MesonTargetType.Alias
    ).associateBy { it.type }
}

internal fun parseTargetType(type: String?): MesonTargetType {
    if (type.isNullOrBlank()) {
        throw MesonModelException(MesonBundle.message("model.target.type.empty.error"))
    }
    // The lookup is exact, so a string with different case or spacing, such as "Executable", ends
    // up in Other.
    return PREDEFINED_TARGET_TYPES[type] ?: MesonTargetType.Other(type)
}

@JsonDeserialize(using = MesonTargetType.Deserializer::class)
sealed class MesonTargetType(val type: String) {
    object Executable : MesonTargetType("executable")
    object StaticLibrary : MesonTargetType("static library")
    object SharedLibrary : MesonTargetType("shared library")
    object SharedModule : MesonTargetType("shared module")
    object Run : MesonTargetType("run")
    object Custom : MesonTargetType("custom")
    object Jar : MesonTargetType("jar")
    object Compile : MesonTargetType("compile")
    object Alias : MesonTargetType("alias")
    /**
     * Unlike the singletons above, each unknown string gets its own instance, and equality
     * compares the stored string.
     */
    data class Other(val targetType: String) : MesonTargetType(targetType)

    /**
     * For example, Executable prints as "MesonTargetType.Executable(executable)".
     */
    override fun toString() = "MesonTargetType.${this::class.simpleName}($type)"

    class Deserializer : StdDeserializer<MesonTargetType>(MesonTargetType::class.java) {
        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): MesonTargetType {
            // The JSON value is read as a string, and its validation is left to parseTargetType.
            val value: String? = p.codec.readValue(p, String::class.java)
            return parseTargetType(value)
        }
    }
}
