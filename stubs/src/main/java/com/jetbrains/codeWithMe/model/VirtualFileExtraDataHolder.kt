// Stand-in for the rd protocol model of a file's extra data sent to the client, as JSON under its provider's id.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdFileId

data class VirtualFileExtraDataHolder(val providerId: String, val fileId: RdFileId, val json: String)
