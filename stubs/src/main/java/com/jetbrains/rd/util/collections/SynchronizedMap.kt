// Stand-in for the rd library's SynchronizedMap: a map whose every call holds its lock.
package com.jetbrains.rd.util.collections

import java.util.Collections

class SynchronizedMap<K, V> : MutableMap<K, V> by Collections.synchronizedMap(LinkedHashMap<K, V>())
