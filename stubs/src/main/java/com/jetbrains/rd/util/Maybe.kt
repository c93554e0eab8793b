// Stand-in for the rd library's optional value under its own package name: the same class as the reactive one.
package com.jetbrains.rd.util

typealias Maybe<T> = com.jetbrains.rd.util.reactive.Maybe<T>
