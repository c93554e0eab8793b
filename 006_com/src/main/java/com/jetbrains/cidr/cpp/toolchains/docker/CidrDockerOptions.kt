package com.jetbrains.cidr.cpp.toolchains.docker

/**
 * Options of the Docker hosts made for one toolchain; equal options share a cached host.
 */
data class CidrDockerOptions(val toolchainName: String)
