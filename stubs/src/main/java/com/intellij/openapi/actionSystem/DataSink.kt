// Stand-in for the host platform's DataSink: where a data provider puts the values of data keys, now or lazily.
package com.intellij.openapi.actionSystem

/** As in the host, the first value given for a key wins: [lazyNull] marks a key null, and later values for it count for nothing. */
interface DataSink {
  operator fun <T : Any> set(key: DataKey<T>, data: T?)

  fun <T : Any> lazy(key: DataKey<T>, data: () -> T?)

  fun <T : Any> lazyNull(key: DataKey<T>)
}
