// Stand-in for the rd protocol model's GotoInput: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class GotoInput(val text: String, val searchInLibraries: Boolean?, val requestId: Int)
