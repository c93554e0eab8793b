// Stand-in for the rd protocol model's clipboard content: text, files and whether it came from this program.
package com.jetbrains.rd.ide.model

data class ClipboardContent(val text: String, val remoteFiles: List<RemoteFileAddress>, val internal: Boolean)
