// Stand-in for the rd protocol model's LineSeparatorModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class LineSeparatorModel { LF, CRLF, CR }
