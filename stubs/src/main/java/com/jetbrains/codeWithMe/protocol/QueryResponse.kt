// Stand-in for the lobby protocol's QueryResponse: the rows a QueryRequest returns.
package com.jetbrains.codeWithMe.protocol

data class QueryResponse(val rows: List<Map<String, String>> = emptyList())
