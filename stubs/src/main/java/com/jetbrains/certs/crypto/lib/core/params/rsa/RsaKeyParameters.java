package com.jetbrains.certs.crypto.lib.core.params.rsa;

// Stand-in for the host platform's RsaKeyParameters: only what this project calls.
public class RsaKeyParameters {
  public RsaKeyParameters(boolean flag, java.math.BigInteger keyModulus, java.math.BigInteger keyExponent, long rsaKey) {}
}
