// Stand-in for the host platform's collection-to-array helper.
package com.intellij.util.containers

/** The elements of this collection in an array like [array] (filled when it is big enough). */
fun <T> Collection<T>.toArray(array: Array<T>): Array<T> = (this as java.util.Collection<T>).toArray(array)
