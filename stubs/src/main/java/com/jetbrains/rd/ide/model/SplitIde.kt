// Stand-in for the rd protocol model's sides of a split IDE.
package com.jetbrains.rd.ide.model

enum class SplitIde { Host, Client }
