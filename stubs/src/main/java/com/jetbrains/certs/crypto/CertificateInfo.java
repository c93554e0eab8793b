package com.jetbrains.certs.crypto;

// Stand-in for the host platform's CertificateInfo: only what this project calls.
public interface CertificateInfo {
}
