// Stand-in for the maker's licence certificate chain: it holds the root certificates it is given and validates nothing.
package com.jetbrains.codeWithMe.licensing;

import java.util.List;

public final class CertificateChain {
  private final List<byte[]> rootCertificates;

  public CertificateChain(List<byte[]> rootCertificates) { this.rootCertificates = rootCertificates; }
}
