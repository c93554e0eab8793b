// Stand-in for the rd library's Boxed: a value, maybe null, in a box (so that "no box" and "null" differ).
package com.jetbrains.rd.util

data class Boxed<out T>(val value: T)
