// Stand-in for the rd protocol model's presentation of one completion item, computed by the backend after the item.
package com.jetbrains.rd.ide.model

data class CompletionItemPresentation(val id: Int, val displayName: String?, val returnType: String?)
