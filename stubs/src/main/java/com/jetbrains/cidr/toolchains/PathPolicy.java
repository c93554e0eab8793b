// Stand-in for the host's PathPolicy: where a new entry goes in a PATH-like variable.
package com.jetbrains.cidr.toolchains;

public enum PathPolicy { PREPEND, APPEND }
