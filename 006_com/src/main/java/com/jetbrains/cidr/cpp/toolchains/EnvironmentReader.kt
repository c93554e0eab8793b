/*
 * Reads an environment file into variables, given the parent environment's variables.
 */
package com.jetbrains.cidr.cpp.toolchains

interface EnvironmentReader {

  fun readEnvironmentFile(file: String, parentEnvironment: Map<String, String>): Map<String, String>
}
