package com.jetbrains.certs.chain;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class RevokedCertificateException extends RuntimeException {
  public RevokedCertificateException(CertificateChainVerifier verifier, String message) { super(message); }

  public RevokedCertificateException() {}
  public RevokedCertificateException(String message) { super(message); }
  public RevokedCertificateException(Throwable cause) { super(cause); }
  public RevokedCertificateException(String message, Throwable cause) { super(message, cause); }
}
