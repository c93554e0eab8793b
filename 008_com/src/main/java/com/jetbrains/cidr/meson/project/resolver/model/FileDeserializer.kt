/*
 * Reads one JSON object from Meson's introspection output and returns just the text of its "file"
 * member. An object with no members fails with a MesonModelException instead.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.resolver.MesonModelException

internal class FileDeserializer : StdDeserializer<String>(String::class.java) {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): String {
        val node = p.codec.readTree<JsonNode>(p)
        // In Jackson, a value node such as a bare string also has size zero, so it is rejected
        // here along with an empty object.
        if (node.isEmpty)
            throw MesonModelException(MesonBundle.message("model.introspection.file.parse.error"))
        return node["file"].asText()
    }
}
