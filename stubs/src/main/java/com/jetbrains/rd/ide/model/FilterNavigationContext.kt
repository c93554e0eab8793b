// Stand-in for the rd protocol model of the client's click on a hyperlink that the backend's filters found.
package com.jetbrains.rd.ide.model

data class FilterNavigationContext(val filterKind: FilterKind, val text: String, val hyperlink: FilterHyperlinkModel)
