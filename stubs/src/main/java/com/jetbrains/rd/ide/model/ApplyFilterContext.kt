// Stand-in for the rd protocol model of the client's request to run filters on a text.
package com.jetbrains.rd.ide.model

data class ApplyFilterContext(val filterKind: FilterKind, val text: String)
