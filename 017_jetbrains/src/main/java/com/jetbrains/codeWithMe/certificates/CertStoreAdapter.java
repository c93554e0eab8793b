package com.jetbrains.codeWithMe.certificates;

import java.security.Provider;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;

/** A certificate store made directly from a provider's store implementation. */
final class CertStoreAdapter extends CertStore {
    CertStoreAdapter(CertPathResolver owner, CertStoreSpi spi, Provider provider, String type, CertStoreParameters parameters) {
        super(spi, provider, type, parameters);
    }
}
