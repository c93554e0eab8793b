// Stand-in for the rd protocol model's language id.
package com.jetbrains.rd.ide.model

data class RdLanguage(val id: String)
