// Stand-in for the rd protocol model of a position in a file of the backend, by the file's protocol id.
package com.jetbrains.codeWithMe.model

data class SourcePositionModel(val fileId: com.jetbrains.rd.ide.model.RdFileId, val line: Int, val offset: Int)
