/*
 * Failure for a Gson parse error, with details rewritten to show Gson's error text and position.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.google.gson.JsonParseException
import com.jetbrains.cidr.cpp.compdb.CompDBBundle
import com.jetbrains.cidr.gson.GsonMalformedJsonError

class MalformedGSON(cause: JsonParseException) : Failure(CompDBBundle.message("model.malformed.json.message"), cause) {
    /**
     * Falls back to the bare prefix when there is no root-cause message or it does not parse as a
     * Gson error.
     */
    override val details: String
        get() {
            val prefix = CompDBBundle.message("model.malformed.gson.prefix")
            val gsonDetails = super.details ?: return prefix

            val error = GsonMalformedJsonError(gsonDetails)

            if (!error.isValid) return prefix

            // Negative positions are clamped to 0.
            val line = Math.max(0, error.line)
            val column = Math.max(0, error.column)
            val gsonText = error.text?.let { if (it.contains("setLenient(")) "" else it }.orEmpty()
            return prefix + (if (gsonText.isNotEmpty()) ": $gsonText" else "") + " at line $line column $column"
        }
}
