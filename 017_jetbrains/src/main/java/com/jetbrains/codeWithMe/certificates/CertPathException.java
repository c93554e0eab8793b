package com.jetbrains.codeWithMe.certificates;

/** A certificate could not be read, chained to a trusted root or validated. */
public class CertPathException extends Exception {
    public CertPathException(String message) {
        super(message);
    }

    public CertPathException(String message, Throwable cause) {
        super(message, cause);
    }
}
