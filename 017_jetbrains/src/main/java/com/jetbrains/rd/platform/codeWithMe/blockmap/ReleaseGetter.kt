package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.net.URI

/** Reads the files of the [desiredVersion] release, each from `<baseUrl>/<version>/<name>`. */
class ReleaseGetter(private val desiredVersion: DesiredVersion) {
  fun get(name: String): ByteArray =
    URI(desiredVersion.baseUrl.trimEnd('/') + "/" + desiredVersion.version + "/" + name).toURL().openStream().use { it.readAllBytes() }

  /** The bytes of the chunk [hash], which the release keeps under `chunks/`. */
  fun getChunk(hash: String): ByteArray = get("chunks/$hash")
}
