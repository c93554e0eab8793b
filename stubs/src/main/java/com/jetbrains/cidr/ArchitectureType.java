// Stand-in for the C/C++ engine's target architecture kinds: the ones this project names.
package com.jetbrains.cidr;

public enum ArchitectureType {
  I386, X86_64, UNKNOWN
}
