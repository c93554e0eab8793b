// Stand-in for the rd protocol model's id of a project shared with the client.
package com.jetbrains.rd.ide.model

data class RdProjectId(val value: Int)
