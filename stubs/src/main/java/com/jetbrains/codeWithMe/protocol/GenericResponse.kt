// Stand-in for the lobby protocol's GenericResponse: the result of a GenericRequest.
package com.jetbrains.codeWithMe.protocol

data class GenericResponse(val result: Map<String, String> = emptyMap())
