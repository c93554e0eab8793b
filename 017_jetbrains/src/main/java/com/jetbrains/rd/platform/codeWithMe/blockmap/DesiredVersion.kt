package com.jetbrains.rd.platform.codeWithMe.blockmap

/** The release to assemble: the address its files are published under and its version. */
data class DesiredVersion(val baseUrl: String, val version: String)
