package com.jetbrains.rd.platform.codeWithMe.blockmap.misc

import java.util.zip.Inflater

/** Inflates [source] into [target], which has the size of the uncompressed data. */
fun decompress(source: ByteArray, target: ByteArray) {
  val inflater = Inflater()
  try {
    inflater.setInput(source)
    var done = 0
    while (done < target.size && !inflater.finished()) {
      val n = inflater.inflate(target, done, target.size - done)
      if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
      done += n
    }
    if (done != target.size) throw RuntimeException("compressed data gives $done bytes, not ${target.size}")
  }
  finally {
    inflater.end()
  }
}
