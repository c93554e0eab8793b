// Stand-in for the rd protocol model that tells which console content type (stdout, stderr, ...) a highlighter marks.
package com.jetbrains.rd.ide.model

data class ConsoleContentTypeHighlighterExtension(val contentType: String) : HighlighterExtension()
