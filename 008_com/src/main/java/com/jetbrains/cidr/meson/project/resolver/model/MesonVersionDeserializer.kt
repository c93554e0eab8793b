/*
 * Builds an IntelliJ Version from a JSON object that holds major, minor and patch fields. The
 * whole value is first read into a tree. An object with no fields is rejected with
 * MesonModelException.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.intellij.openapi.util.Version
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.resolver.MesonModelException

class MesonVersionDeserializer : StdDeserializer<Version>(Version::class.java) {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): Version {
        val jsonNode: JsonNode = p.codec.readTree(p)
        // For example, {} fails here, while {"major":1,"minor":2,"patch":3} gives Version(1, 2,
        // 3).
        if (jsonNode.isEmpty) {
            throw MesonModelException(MesonBundle.message("model.version.empty.error"))
        }
        val major = jsonNode["major"].asInt()
        val minor = jsonNode["minor"].asInt()
        val patch = jsonNode["patch"].asInt()
        return Version(major, minor, patch)
    }
}
