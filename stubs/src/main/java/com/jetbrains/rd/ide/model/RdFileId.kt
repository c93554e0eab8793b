// Stand-in for the rd protocol model's id of a file shared with the client.
package com.jetbrains.rd.ide.model

data class RdFileId(val value: Int)
