// Stand-in for the lobby protocol's QueryRequest: a named query with its arguments.
package com.jetbrains.codeWithMe.protocol

data class QueryRequest(val name: String, val arguments: Map<String, String> = emptyMap())
