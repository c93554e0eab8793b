// Stand-in for the rd protocol model of a client browser's frame.
package com.jetbrains.rd.ide.model

data class RdCefFrame(val identifier: String, val name: String?, val url: String?)
