// Stand-in for the rd protocol model's reader-mode kinds.
package com.jetbrains.rd.ide.model

enum class ReaderMode { LIBRARIES, READ_ONLY, LIBRARIES_AND_READ_ONLY }
