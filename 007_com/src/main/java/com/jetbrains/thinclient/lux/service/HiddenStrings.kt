package com.jetbrains.thinclient.lux.service

/**
 * The text of a hidden string by its id and key. The hidden texts are not part of this build, so every id is
 * refused.
 */
internal fun STRING(id: String, key: Long): String = throw IllegalStateException("hidden string $id is not available")
