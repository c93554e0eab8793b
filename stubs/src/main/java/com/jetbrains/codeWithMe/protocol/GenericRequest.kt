// Stand-in for the lobby protocol's GenericRequest: a named request with its arguments.
package com.jetbrains.codeWithMe.protocol

data class GenericRequest(val name: String, val arguments: Map<String, String> = emptyMap())
