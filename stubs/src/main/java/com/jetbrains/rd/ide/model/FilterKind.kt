// Stand-in for the rd protocol model of which filters the client asks for: stack trace, console or all.
package com.jetbrains.rd.ide.model

enum class FilterKind { StackTrace, Console, All }
