// Stand-in for the rd library's IMutableViewableSet: a mutable set whose additions and removals can be heard.
package com.jetbrains.rd.util.reactive

interface IMutableViewableSet<T : Any> : MutableSet<T>
