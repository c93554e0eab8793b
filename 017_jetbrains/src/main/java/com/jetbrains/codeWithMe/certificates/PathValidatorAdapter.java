package com.jetbrains.codeWithMe.certificates;

import java.security.Provider;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorSpi;

/** A certification path validator made directly from a provider's validator implementation. */
final class PathValidatorAdapter extends CertPathValidator {
    PathValidatorAdapter(CertPathResolver owner, CertPathValidatorSpi spi, Provider provider, String algorithm) {
        super(spi, provider, algorithm);
    }
}
