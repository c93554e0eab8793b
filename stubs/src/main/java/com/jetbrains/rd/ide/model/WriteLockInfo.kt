// Stand-in for the rd protocol model of the write locks taken on the backend: their distinct holders and their order.
package com.jetbrains.rd.ide.model

data class WriteLockInfo(val uniqueHolders: List<String>, val holdersSequence: List<String>)
