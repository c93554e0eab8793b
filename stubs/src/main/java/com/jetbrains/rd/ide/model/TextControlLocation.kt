// Stand-in for the rd protocol model's TextControlLocation: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class TextControlLocation { EditorTab, Diff, Preview, Console, Unknown }
