// Stand-in for the rd protocol model's address of a file on one side of a split IDE.
package com.jetbrains.rd.ide.model

data class RemoteFileAddress(val path: String, val origin: SplitIde)
