package com.jetbrains.codeWithMe.certificates;

import java.security.cert.CertPath;
import java.security.cert.X509Certificate;

/** A certificate and the path that chains it to a trusted root, once validated. */
public final class ValidatedPath {
    private final X509Certificate certificate;
    private final CertPath path;

    public ValidatedPath(X509Certificate certificate, CertPath path) {
        this.certificate = certificate;
        this.path = path;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public CertPath getPath() {
        return path;
    }

    /** The markers that switch the resolver to its alternate exits; none are set in a normal run. */
    public static String[] flags() {
        return null;
    }
}
