// Stand-in for the rd protocol model's SearchItemData: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class SearchItemData(val displayText: String, val shortName: String, val nameRangeForCodePreview: RdPrefixRange?, val fileId: RdFileId?, val iconId: IconModel?, val glyphIconId: IconModel?)
