package com.jetbrains.codeWithMe.certificates;

import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;

/** A certification path builder made directly from a provider's builder implementation. */
final class PathBuilderAdapter extends CertPathBuilder {
    PathBuilderAdapter(CertPathResolver owner, CertPathBuilderSpi spi, Provider provider, String algorithm) {
        super(spi, provider, algorithm);
    }
}
