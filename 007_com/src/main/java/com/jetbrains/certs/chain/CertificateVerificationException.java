package com.jetbrains.certs.chain;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class CertificateVerificationException extends RuntimeException {
  public CertificateVerificationException(CertificateChainVerifier verifier, String message) { super(message); }

  public CertificateVerificationException() {}
  public CertificateVerificationException(String message) { super(message); }
  public CertificateVerificationException(Throwable cause) { super(cause); }
  public CertificateVerificationException(String message, Throwable cause) { super(message, cause); }
}
