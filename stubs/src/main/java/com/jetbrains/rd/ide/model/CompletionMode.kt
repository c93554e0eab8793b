// Stand-in for the rd protocol model's CompletionMode: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class CompletionMode { Basic, Smart, Import }
