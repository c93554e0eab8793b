// Stand-in for the host platform's safe cast that reads in a call chain.
package com.intellij.util

inline fun <reified T> Any?.asSafely(): T? = this as? T
