// Stand-in for the C/C++ engine's CUDALanguageKind: the CUDA language.
package com.jetbrains.cidr.lang;

public enum CUDALanguageKind implements OCLanguageKind {
  CUDA
}
