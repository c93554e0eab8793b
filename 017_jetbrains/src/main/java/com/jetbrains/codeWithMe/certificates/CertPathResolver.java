/*
 * Validates an X.509 certificate against a set of trusted root certificates and returns the
 * certificate together with the certification path built for it. buildPath parses the target, the
 * roots, any intermediates and a block of revocation lists with one CertificateFactory. It then
 * assembles PKIX builder parameters whose trust anchors are the roots and whose selector is pinned
 * to the target, and builds and validates the path through builder and validator adapters backed
 * by Bouncy Castle SPIs. Around that core it may compare the target's dates with the current time,
 * may demand a CA certificate in the path with an expected common name, and ends with a revocation
 * scan. Most library calls go through methods and fields fetched from MethodLookup by numeric key,
 * and whether ValidatedPath.flags() returned null steers nearly every branch.
 */
package com.jetbrains.codeWithMe.certificates;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.MethodLookup;
import com.jetbrains.rd.platform.codeWithMe.property.Checkpoint;

/**
 * Instances are passed as the first argument to the store, builder and validator adapters created
 * in buildPath. Several instance fields are read from inside buildPath through MethodLookup rather
 * than by name.
 */
public class CertPathResolver {
    private static final String label;
    /**
     * Holds the very collection the caller passed in, since the constructor assigns the reference
     * without copying, so later changes the caller makes to it are visible here.
     */
    private final Collection<byte[]> chunks;
    /**
     * Lookup table for decodeString; an entry is chosen by an index derived from the id and seed
     * arguments.
     */
    private static final String[] encodedStrings;

    // The string table of this class is empty: its texts stay hidden and no entry can be read.
    static {
        label = null;
        encodedStrings = new String[0];
    }

    /** A resolver that trusts the roots given as encoded certificates. */
    public CertPathResolver(Collection<byte[]> chunks) {
        this.chunks = chunks;
    }

    /**
     * Turns an (id, seed) pair into a table index and returns that entry, so every message and
     * name string used by buildPath is fetched through here.
     */
    private static String decodeString(int id, int key, int seed) {
        // The XOR mixes id with seed and the mask keeps the low 16 bits, so index always lies in
        // 0..65535; for example id 0x12345 with seed 0x1 gives 0x12344, masked to 0x2344, which is
        // 9028.
        int index = (id ^ seed) & 0xffff;
        // Because the mask already rules out negative values, only the upper bound needs checking,
        // and an index past the end becomes an IllegalStateException naming the index rather than
        // an ArrayIndexOutOfBoundsException.
        if (index >= encodedStrings.length) {
            throw new IllegalStateException("no entry " + index + " in the empty string table");
        }
        return encodedStrings[index];
    }

    /**
     * Returns its argument unchanged, so each throw asException(x) in buildPath rethrows the same
     * exception object with its original stack trace and message.
     */
    private static CertPathException asException(CertPathException failure) {
        return failure;
    }

    /**
     * Builds a certification path for the given certificate from the trusted roots and the given
     * intermediates and validates it; depending on the flag the validity period is checked against the
     * current time, a CA with an expected common name may be required in the path, and the certificates
     * are checked against the revocation lists.
     */
    @NotNull
    public final ValidatedPath buildPath(byte[] certificateBytes, Collection<byte[]> intermediates, boolean useCurrentTime) throws CertPathException {
        // The same seed goes to every MethodLookup.method and MethodLookup.field call in this
        // method, and its int truncation is the seed for each decodeString call, so it must stay
        // constant for the whole call.
        long sig = 82707911151726L;
        // Nearly every branch below tests whether flags is null; the comments that follow describe
        // the null case unless they say otherwise.
        String[] flags = ValidatedPath.flags();
        // Every reflective call below unwraps InvocationTargetException into its target, so the
        // two catch clauses at the end see the exception the library really threw.
        try {
            // The factory arguments are built from a decoded string and the factory comes from a
            // static invocation, because the receiver passed to invoke is null.
            Object[] factoryArgs = MethodLookup.args(decodeString(274067370 - 16777, -274067370 - -19786, (int) sig));
            Method getFactory = MethodLookup.method(1383096206619244721L, sig);
            CertificateFactory bcCertFactory;
            try {
                bcCertFactory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                // Rethrowing the target keeps a CertPathException as a CertPathException, while
                // anything else is wrapped with a message by the final catch clause.
                throw e.getTargetException();
            }
            // The revocation data comes from a byte array stored in an instance field of this
            // resolver and read reflectively, not from any method argument.
            Object[] crlArgs = MethodLookup.args(new ByteArrayInputStream((byte[]) MethodLookup.field(1481397937265753721L,
                    sig).get(this)));
            Method generateCrls = MethodLookup.method(1373146589106969035L, sig);
            Collection collCertStore;
            try {
                // The resulting collection is kept until the very end, where each element is cast
                // to CRL and checked against the store certificates.
                collCertStore = (Collection) generateCrls.invoke(bcCertFactory, crlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The target is parsed by the same factory and method key that later parse each root
            // and each intermediate.
            Object[] targetArgs = MethodLookup.args(new ByteArrayInputStream(certificateBytes));
            Method generateTarget = MethodLookup.method(1373068232839266702L, sig);
            Object target;
            try {
                target = generateTarget.invoke(bcCertFactory, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // If the factory yields something other than an X509Certificate, this cast throws
            // ClassCastException, which the final catch turns into a CertPathException.
            X509Certificate toBeValidated = (X509Certificate) target;
            // A HashSet collapses duplicate roots, because Certificate.equals compares encoded
            // forms; two identical byte arrays therefore produce a single trust anchor.
            Set<X509Certificate> bcRoots = new HashSet<>();
            // The encoded roots come from a Collection of byte arrays held in an instance field
            // and read reflectively.
            for (byte[] root : (Collection<byte[]>) MethodLookup.field(1481265265724058714L, sig).get(this)) {
                Object[] rootArgs = MethodLookup.args(new ByteArrayInputStream(root));
                Method generateRoot = MethodLookup.method(1373068232839266702L, sig);
                Object rootCertificate;
                try {
                    rootCertificate = generateRoot.invoke(bcCertFactory, rootArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                bcRoots.add((X509Certificate) rootCertificate);
                // With flags non-null only the first root is parsed, and Checkpoint's counter is
                // raised by one before the loop stops.
                if (flags != null) {
                    int count = Checkpoint.count() + 1;
                    Checkpoint.setCount(count);
                    break;
                }
            }
            // Pinning the selector to the exact target makes the builder accept only a path that
            // ends in this certificate.
            X509CertSelector extendedTarget = new X509CertSelector();
            Object[] selectorArgs = MethodLookup.args(toBeValidated);
            Method setCertificate = MethodLookup.method(1373294259237667325L, sig);
            try {
                setCertificate.invoke(extendedTarget, selectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each root becomes a TrustAnchor without name constraints; the PKIXBuilderParameters
            // constructor rejects an empty anchor set with InvalidAlgorithmParameterException,
            // which the final catch wraps.
            PKIXBuilderParameters parameterSpec = new PKIXBuilderParameters(bcRoots.stream()
                    .map(certificate -> new TrustAnchor(certificate, null)).collect(Collectors.toSet()), extendedTarget);
            // condition later decides whether the certificate store holds just the target or the
            // target plus intermediates.
            boolean condition;
            // The labeled blocks resolved, checked, dateCheck and configured stand in for if/else:
            // breaking out of a label resumes right after that block, so the break taken chooses
            // which date handling runs.
            resolved: {
                checked: {
                    dateCheck: {
                        configured: {
                            CertPathException failure;
                            try {
                                // false is passed to setRevocationEnabled on the parameters;
                                // revoked certificates are rejected later by the explicit CRL scan
                                // near the end of the method.
                                Object[] revocationArgs = MethodLookup.args(false);
                                Method setRevocationEnabled = MethodLookup.method(1373241739382014685L, sig);
                                try {
                                    setRevocationEnabled.invoke(parameterSpec, revocationArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // With flags non-null the date choice is skipped and control lands
                                // after configured, from where it falls into the date comparison
                                // code.
                                if (flags != null) {
                                    break configured;
                                }
                                try {
                                    // When the current time is not wanted, the parameters take the
                                    // target's notBefore date as their validation date, so each
                                    // certificate in the path is judged at the moment the target
                                    // became valid.
                                    if (!useCurrentTime) {
                                        Object[] notBeforeArgs = MethodLookup.noArgs();
                                        Method getNotBefore = MethodLookup.method(1402896315743872310L, sig);
                                        Object notBefore;
                                        try {
                                            notBefore = getNotBefore.invoke(toBeValidated, notBeforeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] dateArgs = MethodLookup.args(notBefore);
                                        Method setDate = MethodLookup.method(1373439205152269478L, sig);
                                        try {
                                            setDate.invoke(parameterSpec, dateArgs);
                                            // Breaking configured reaches the test just after it,
                                            // which with flags null leaves checked, so no explicit
                                            // date comparison runs in this case.
                                            break configured;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    // With useCurrentTime set, control skips to the code after
                                    // dateCheck, where the target's dates are compared with the
                                    // current time by hand.
                                    break dateCheck;
                                } catch (CertPathException caught) {
                                    failure = caught;
                                }
                            } catch (CertPathException caught) {
                                try {
                                    throw asException(caught);
                                } catch (CertPathException rethrown) {
                                    failure = rethrown;
                                }
                            }
                            // Both catch clauses store the same exception in failure, so this line
                            // rethrows whatever CertPathException arose while configuring the
                            // parameters.
                            throw asException(failure);
                        }
                        // Here the parameters already carry the notBefore date, so the explicit
                        // comparisons are skipped and only the store choice remains.
                        if (flags == null) {
                            break checked;
                        }
                    }
                    // now is taken once, so the notBefore and notAfter tests compare against the
                    // same instant.
                    Date now = new Date();
                    Date limit;
                    notAfterRead: {
                        startChecked: {
                            CertPathException failure;
                            startFailed: {
                                CertPathException caught;
                                startRethrown: {
                                    CertPathException rethrown;
                                    try {
                                        Object[] notBeforeArgs = MethodLookup.noArgs();
                                        Method getNotBefore = MethodLookup.method(1402896315743872310L, sig);
                                        try {
                                            // This first read of notBefore only decides whether a
                                            // not-yet-valid test can run; if it is null the test
                                            // is skipped.
                                            limit = (Date) getNotBefore.invoke(toBeValidated, notBeforeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // With flags non-null, limit keeps the notBefore date and
                                        // control goes straight to the comparison against
                                        // notAfter.
                                        if (flags != null) {
                                            break notAfterRead;
                                        }
                                        try {
                                            if (limit != null) {
                                                try {
                                                    // limit now holds the current time, which the
                                                    // following comparisons use in place of a
                                                    // certificate date.
                                                    limit = now;
                                                    if (flags == null) {
                                                        try {
                                                            Object[] startArgs = MethodLookup.noArgs();
                                                            Method getStart = MethodLookup.method(1402896315743872310L,
                                                                    sig);
                                                            Date notBefore;
                                                            try {
                                                                notBefore = (Date) getStart.invoke(toBeValidated, startArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            // before is strict, so a target whose notBefore
                                                            // equals now passes, while one starting a second
                                                            // later is rejected.
                                                            if (limit.before(notBefore)) {
                                                                // The certificate is not valid yet at now, so the
                                                                // call fails with a decoded message; the catch
                                                                // routes it to the throw after startFailed.
                                                                throw new CertPathException(decodeString(274067370 - 16778, 274067370 + 725,
                                                                        (int) sig));
                                                            }
                                                            break startChecked;
                                                        } catch (CertPathException nested) {
                                                            failure = nested;
                                                            break startFailed;
                                                        }
                                                    }
                                                    // This break is only reached with flags non-null and
                                                    // skips the notAfter read below.
                                                    break notAfterRead;
                                                } catch (CertPathException nested) {
                                                    caught = nested;
                                                    break startRethrown;
                                                }
                                            }
                                            // A null notBefore ends the start check without a
                                            // comparison, and control moves on to reading
                                            // notAfter.
                                            break startChecked;
                                        } catch (CertPathException nested) {
                                            rethrown = nested;
                                        }
                                    } catch (CertPathException nested) {
                                        try {
                                            throw asException(nested);
                                        } catch (CertPathException nestedRethrown) {
                                            rethrown = nestedRethrown;
                                        }
                                    }
                                    try {
                                        throw asException(rethrown);
                                    } catch (CertPathException nested) {
                                        caught = nested;
                                    }
                                }
                                try {
                                    throw asException(caught);
                                } catch (CertPathException rethrown) {
                                    failure = rethrown;
                                }
                            }
                            // Every failure of the start check ends here, carried through the
                            // nested catches as the same exception object.
                            throw asException(failure);
                        }
                        // Reached after a passed or skipped start check, limit now takes the
                        // target's notAfter date for a null test.
                        Object[] notAfterArgs = MethodLookup.noArgs();
                        Method getNotAfter = MethodLookup.method(1403092749776935209L, sig);
                        try {
                            limit = (Date) getNotAfter.invoke(toBeValidated, notAfterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    try {
                        if (false) {
                            throw (CertPathException) null;
                        }
                        if (flags == null) {
                            // A null notAfter ends date checking with no expiry test; otherwise
                            // limit is reset to now for the comparison.
                            if (limit == null) {
                                break checked;
                            }
                            limit = now;
                        }
                    } catch (CertPathException failure) {
                        throw asException(failure);
                    }
                    CertPathException failure;
                    try {
                        Object[] notAfterArgs = MethodLookup.noArgs();
                        Method getNotAfter = MethodLookup.method(1403092749776935209L, sig);
                        Date notAfter;
                        try {
                            notAfter = (Date) getNotAfter.invoke(toBeValidated, notAfterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // condition is true only when limit lies strictly before notAfter; with
                        // flags null limit is now, so a target whose notAfter equals now counts as
                        // expired.
                        condition = limit.before(notAfter);
                        // With flags non-null, condition compares the target's notBefore with its
                        // notAfter and then goes straight to the store choice, replacing the check
                        // of intermediates.
                        if (flags != null) {
                            break resolved;
                        }
                        try {
                            if (!condition) {
                                // The target has expired at now, so the call fails with a decoded
                                // message.
                                throw new CertPathException(decodeString(274067370 - 16763, 274067370 - 7308, (int) sig));
                            }
                            // Both dates passed, so control leaves checked and condition is set
                            // from whether intermediates is empty.
                            break checked;
                        } catch (CertPathException caught) {
                            failure = caught;
                        }
                    } catch (CertPathException caught) {
                        try {
                            throw asException(caught);
                        } catch (CertPathException rethrown) {
                            failure = rethrown;
                        }
                    }
                    throw asException(failure);
                }
                // An empty intermediates collection selects the single-certificate store; for
                // example an empty list makes condition true.
                condition = intermediates.isEmpty();
            }
            Set storeCertificates;
            storeFilled: {
                // The singleton set cannot be modified, which works because the store set is only
                // read from here on, by the cert store and by the revocation scan.
                if (condition) {
                    storeCertificates = Collections.singleton(toBeValidated);
                    if (flags == null) {
                        break storeFilled;
                    }
                }
                // Reached when there are intermediates, or with flags non-null even after the
                // singleton was made; the target is always the first member.
                storeCertificates = new HashSet<>();
                storeCertificates.add(toBeValidated);
                // Each intermediate is parsed with the same factory method as the target; a
                // malformed entry fails the whole call through the final catch.
                for (byte[] intermediate : intermediates) {
                    Object[] intermediateArgs = MethodLookup.args(new ByteArrayInputStream(intermediate));
                    Method generateIntermediate = MethodLookup.method(1373068232839266702L, sig);
                    Certificate intermediateCertificate;
                    try {
                        intermediateCertificate = (Certificate) generateIntermediate.invoke(bcCertFactory, intermediateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    added: {
                        CertPathException failure;
                        try {
                            if (false) {
                                throw (CertPathException) null;
                            }
                            // An intermediate that equals one of the roots is left out, because it
                            // is already a trust anchor; equality is by encoded form.
                            boolean contains = bcRoots.contains(intermediateCertificate);
                            if (flags != null || contains) {
                                break added;
                            }
                        } catch (CertPathException caught) {
                            try {
                                throw asException(caught);
                            } catch (CertPathException rethrown) {
                                failure = rethrown;
                                throw asException(failure);
                            }
                        }
                        try {
                            if (false) {
                                throw (CertPathException) null;
                            }
                            storeCertificates.add(intermediateCertificate);
                            break added;
                        } catch (CertPathException caught) {
                            failure = caught;
                        }
                        throw asException(failure);
                    }
                    // With flags non-null only the first intermediate is handled before the loop
                    // stops.
                    if (flags != null) {
                        break;
                    }
                }
            }
            // Only the target and the non-root intermediates gathered above are offered to the
            // builder through this collection store.
            CollectionCertStoreParameters storeParameters = new CollectionCertStoreParameters(storeCertificates);
            CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(storeParameters);
            // The store adapter receives this resolver, the SPI, a provider read from a static
            // field and a decoded name, plus the same store parameters.
            Object[] storeArgs = MethodLookup.args(new CertStoreAdapter(this, storeSpi,
                    (BouncyCastleProvider) MethodLookup.field(1481531414681534980L, sig).get(null),
                    decodeString(274067370 - 16764, -274067370 - 1992, (int) sig), storeParameters));
            Method addCertStore = MethodLookup.method(1373329304388861031L, sig);
            try {
                // The store is attached to the builder parameters before building, so the builder
                // can find the intermediates there.
                addCertStore.invoke(parameterSpec, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The builder and validator adapters are built the same way, each with a fresh SPI
            // instance, the shared provider and its own decoded name.
            PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
            PathBuilderAdapter pathBuilder = new PathBuilderAdapter(this, builderSpi,
                    (BouncyCastleProvider) MethodLookup.field(1481531414681534980L, sig).get(null),
                    decodeString(274067370 - 16765, -274067370 - 323, (int) sig));
            PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
            PathValidatorAdapter pathValidator = new PathValidatorAdapter(this, validatorSpi,
                    (BouncyCastleProvider) MethodLookup.field(1481531414681534980L, sig).get(null),
                    decodeString(274067370 - 16766, -274067370 - -2515, (int) sig));
            Object[] buildArgs = MethodLookup.args(parameterSpec);
            Method build = MethodLookup.method(1373537661430393982L, sig);
            Object buildResult;
            try {
                // Building uses the parameters configured above: the root anchors, the target
                // selector, the chosen date and the certificate store.
                buildResult = build.invoke(pathBuilder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pathArgs = MethodLookup.noArgs();
            Method getCertPath = MethodLookup.method(1373475765078205784L, sig);
            CertPath path;
            try {
                // Only the path is kept from the build result; it is validated again and returned
                // inside ValidatedPath.
                path = (CertPath) getCertPath.invoke(buildResult, pathArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CertPathException failure;
            failed: {
                invalid: {
                    try {
                        // A null path breaks out of invalid and fails the call with the decoded
                        // message thrown after that block.
                        if (path == null) {
                            break invalid;
                        }
                        try {
                            // Validation reuses the same parameters, so the date and the anchors
                            // match those the path was built with.
                            Object[] validateArgs = MethodLookup.args(path, parameterSpec);
                            Method validate = MethodLookup.method(1372564702495945563L, sig);
                            CertPathValidatorResult result;
                            try {
                                result = (CertPathValidatorResult) validate.invoke(pathValidator, validateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A null validator result is treated like a missing path and fails the
                            // call the same way.
                            if (result == null) {
                                break invalid;
                            }
                        } catch (CertPathException caught) {
                            // A CertPathException from validation is stored and rethrown after the
                            // failed block, so it reaches the caller unchanged.
                            failure = caught;
                            break failed;
                        }
                    } catch (CertPathException caught) {
                        try {
                            throw asException(caught);
                        } catch (CertPathException rethrown) {
                            failure = rethrown;
                            break failed;
                        }
                    }
                    // Leaving issuerChecked without a break means a CA with the expected common
                    // name was found in the path.
                    issuerChecked: {
                        boolean required;
                        try {
                            if (false) {
                                throw (CertPathException) null;
                            }
                            // Whether a named CA is required comes from a boolean instance field
                            // read reflectively.
                            required = MethodLookup.field(1481455400069330479L, sig).getBoolean(this);
                            if (flags == null) {
                                // If no name is required, the path scan is skipped and control
                                // goes straight to the revocation scan.
                                if (!required) {
                                    break issuerChecked;
                                }
                                // required is reset to false so that found below starts false;
                                // only a matching common name can set it.
                                required = false;
                            }
                        } catch (CertPathException caught) {
                            throw asException(caught);
                        }
                        boolean found = required;
                        Object[] certificatesArgs = MethodLookup.noArgs();
                        Method getCertificates = MethodLookup.method(1403223973814622699L, sig);
                        List certificates;
                        try {
                            certificates = (List) getCertificates.invoke(path, certificatesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Every certificate of the validated path is visited in the order that
                        // getCertificates returns them.
                        Iterator certIterator = certificates.iterator();
                        pathScan: while (true) {
                            // hasNext is read again at the top of each outer pass, after the
                            // previous certificate has been handled.
                            int hasNext = certIterator.hasNext() ? 1 : 0;
                            certificateScan: while (true) {
                                boolean accepted;
                                scanDone: {
                                    // Once the iterator is exhausted, control skips to accepted =
                                    // found and decides the outcome of the scan.
                                    if (hasNext != 0) {
                                        Certificate pathCertificate = (Certificate) certIterator.next();
                                        certificateDone: {
                                            Certificate candidate;
                                            castReady: {
                                                isX509: {
                                                    CertPathException caught;
                                                    try {
                                                        if (false) {
                                                            throw (CertPathException) null;
                                                        }
                                                        candidate = pathCertificate;
                                                        if (flags != null) {
                                                            break castReady;
                                                        }
                                                        try {
                                                            if (false) {
                                                                throw (CertPathException) null;
                                                            }
                                                            // Certificates that are not X509Certificate are
                                                            // skipped without affecting found.
                                                            accepted = candidate instanceof X509Certificate;
                                                            if (flags == null) {
                                                                if (accepted) {
                                                                    break isX509;
                                                                }
                                                                break certificateDone;
                                                            }
                                                            break scanDone;
                                                        } catch (CertPathException rethrown) {
                                                            caught = rethrown;
                                                        }
                                                    } catch (CertPathException rethrown) {
                                                        try {
                                                            throw asException(rethrown);
                                                        } catch (CertPathException nested) {
                                                            caught = nested;
                                                        }
                                                    }
                                                    throw asException(caught);
                                                }
                                                candidate = pathCertificate;
                                            }
                                            X509Certificate x509 = (X509Certificate) candidate;
                                            Object[] keyUsageArgs = MethodLookup.noArgs();
                                            Method getKeyUsage = MethodLookup.method(1403159768686712074L,
                                                    sig);
                                            boolean[] keyUsage;
                                            try {
                                                // The key usage array is read to see whether this
                                                // certificate may sign other certificates.
                                                keyUsage = (boolean[]) getKeyUsage.invoke(x509, keyUsageArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            int signsCertificates;
                                            usageRead: {
                                                noUsage: {
                                                    boolean[] usage;
                                                    try {
                                                        if (false) {
                                                            throw (CertPathException) null;
                                                        }
                                                        usage = keyUsage;
                                                        if (flags == null) {
                                                            // A null key usage array counts as not allowed to
                                                            // sign certificates, so such a certificate is
                                                            // skipped.
                                                            if (usage == null) {
                                                                break noUsage;
                                                            }
                                                            usage = keyUsage;
                                                        }
                                                    } catch (CertPathException caught) {
                                                        throw asException(caught);
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (CertPathException) null;
                                                        }
                                                        // Element 5 of the boolean array returned by
                                                        // X509Certificate.getKeyUsage is the keyCertSign
                                                        // bit.
                                                        signsCertificates = usage[5] ? 1 : 0;
                                                        if (flags != null) {
                                                            break usageRead;
                                                        }
                                                        if (signsCertificates != 0) {
                                                            signsCertificates = 1;
                                                            break usageRead;
                                                        }
                                                    } catch (CertPathException caught) {
                                                        throw asException(caught);
                                                    }
                                                }
                                                signsCertificates = 0;
                                            }
                                            int canSign = signsCertificates;
                                            Object[] constraintsArgs = MethodLookup.noArgs();
                                            Method getBasicConstraints = MethodLookup.method(1403374830988780286L,
                                                    sig);
                                            int pathLength;
                                            try {
                                                // The Integer result is unboxed into pathLength; a
                                                // null result would throw NullPointerException,
                                                // which the final catch wraps.
                                                pathLength = (Integer) getBasicConstraints.invoke(x509, constraintsArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            int caCheck;
                                            try {
                                                if (false) {
                                                    throw (CertPathException) null;
                                                }
                                                caCheck = canSign;
                                                if (flags == null) {
                                                    // A certificate without keyCertSign is skipped;
                                                    // otherwise caCheck takes pathLength for the test
                                                    // below.
                                                    if (caCheck == 0) {
                                                        break certificateDone;
                                                    }
                                                    caCheck = pathLength;
                                                }
                                            } catch (CertPathException caught) {
                                                throw asException(caught);
                                            }
                                            // Only values of zero or more go on to the name match;
                                            // for example keyCertSign with pathLength 0 is
                                            // matched, while a value of -1 is skipped.
                                            if (caCheck >= 0) {
                                                Object[] principalArgs = MethodLookup.noArgs();
                                                Method getPrincipal = MethodLookup.method(1403355616231072387L,
                                                        sig);
                                                X500Principal principal;
                                                try {
                                                    principal = (X500Principal) getPrincipal.invoke(x509, principalArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // The principal's DER encoding is parsed and turned
                                                // into an X500Name so its RDNs can be queried by
                                                // attribute type.
                                                Object[] encodedArgs = MethodLookup.args(principal.getEncoded());
                                                Method parsePrimitive = MethodLookup.method(1402397640957517049L,
                                                        sig);
                                                Object primitive;
                                                try {
                                                    primitive = parsePrimitive.invoke(null, encodedArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] nameArgs = MethodLookup.args(primitive);
                                                Method toX500Name = MethodLookup.method(1402366899931028948L,
                                                        sig);
                                                X500Name subject;
                                                try {
                                                    subject = (X500Name) toX500Name.invoke(null, nameArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // Only RDNs of the common name attribute type are
                                                // requested, so other name parts never take part in
                                                // the match.
                                                Object[] rdnArgs = MethodLookup.args(BCStyle.CN);
                                                Method getRdns = MethodLookup.method(1402582795368378777L,
                                                        sig);
                                                RDN[] rdns;
                                                try {
                                                    rdns = (RDN[]) getRdns.invoke(subject, rdnArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // rdnIndex walks the RDN array; index is copied from
                                                // it for the loop test, but inside the loop it is
                                                // reused as a flag.
                                                int length = rdns.length;
                                                int rdnIndex = 0;
                                                rdnScan: while (true) {
                                                    int index = rdnIndex;
                                                    rdnLoop: while (index < length) {
                                                        RDN rdn = rdns[rdnIndex];
                                                        Object[] valuesArgs = MethodLookup.noArgs();
                                                        Method getTypesAndValues = MethodLookup.method(1402505200446681915L,
                                                                sig);
                                                        AttributeTypeAndValue[] values;
                                                        try {
                                                            values = (AttributeTypeAndValue[]) getTypesAndValues.invoke(rdn,
                                                                    valuesArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        int valueCount = values.length;
                                                        // Clearing hasNext only matters with flags non-null,
                                                        // which jumps back to certificateScan and so treats
                                                        // the iterator as done; with flags null the outer
                                                        // loop reads hasNext again.
                                                        hasNext = 0;
                                                        if (flags != null) {
                                                            continue certificateScan;
                                                        }
                                                        int valueIndex = hasNext;
                                                        // Each attribute value of the RDN is examined, since
                                                        // one RDN may hold several values.
                                                        while (valueIndex < valueCount) {
                                                            AttributeTypeAndValue value = values[valueIndex];
                                                            Object[] valueArgs = MethodLookup.noArgs();
                                                            Method getValue = MethodLookup.method(1402695308933783867L,
                                                                    sig);
                                                            ASN1Encodable encodable;
                                                            try {
                                                                encodable = (ASN1Encodable) getValue.invoke(value, valueArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            valueDone: {
                                                                try {
                                                                    if (false) {
                                                                        throw (CertPathException) null;
                                                                    }
                                                                    if (flags != null) {
                                                                        break valueDone;
                                                                    }
                                                                    // index now records whether the value is an
                                                                    // ASN1String; a value of any other type can never
                                                                    // match.
                                                                    index = encodable instanceof ASN1String ? 1
                                                                            : 0;
                                                                    if (flags != null) {
                                                                        continue rdnLoop;
                                                                    }
                                                                } catch (CertPathException caught) {
                                                                    throw asException(caught);
                                                                }
                                                                noMatch: {
                                                                    boolean equals;
                                                                    matchSet: {
                                                                        matched: {
                                                                            CertPathException caught;
                                                                            try {
                                                                                if (index == 0) {
                                                                                    break noMatch;
                                                                                }
                                                                                try {
                                                                                    // The expected common name is a decoded string, and
                                                                                    // String.equals makes the comparison exact and
                                                                                    // case-sensitive.
                                                                                    String expected = decodeString(274067370 - 16768,
                                                                                            -274067370 - -17177, (int) sig);
                                                                                    ASN1String asn1String = (ASN1String) encodable;
                                                                                    Object[] stringArgs = MethodLookup.noArgs();
                                                                                    Method getString = MethodLookup.method(1402615925990744315L,
                                                                                            sig);
                                                                                    String actual;
                                                                                    try {
                                                                                        actual = (String) getString.invoke(asn1String, stringArgs);
                                                                                    } catch (InvocationTargetException e) {
                                                                                        throw e.getTargetException();
                                                                                    }
                                                                                    equals = expected.equals(actual);
                                                                                    if (flags == null) {
                                                                                        if (equals) {
                                                                                            break matched;
                                                                                        }
                                                                                        break noMatch;
                                                                                    }
                                                                                    break matchSet;
                                                                                } catch (CertPathException rethrown) {
                                                                                    caught = rethrown;
                                                                                }
                                                                            } catch (CertPathException rethrown) {
                                                                                try {
                                                                                    throw asException(rethrown);
                                                                                } catch (CertPathException nested) {
                                                                                    caught = nested;
                                                                                }
                                                                            }
                                                                            throw asException(caught);
                                                                        }
                                                                        equals = true;
                                                                    }
                                                                    // A matching value sets found, and later
                                                                    // non-matching comparisons leave it set.
                                                                    found = equals;
                                                                }
                                                                // The value loop carries on after a match, but
                                                                // further values cannot clear found.
                                                                valueIndex++;
                                                            }
                                                            if (flags != null) {
                                                                break;
                                                            }
                                                        }
                                                        // After the values of one RDN, the scan moves to the
                                                        // next one by restarting rdnScan with the increased
                                                        // rdnIndex.
                                                        rdnIndex++;
                                                        if (flags != null) {
                                                            break;
                                                        }
                                                        continue rdnScan;
                                                    }
                                                    // Once every RDN is done, control leaves the name
                                                    // search, and this certificate is finished.
                                                    break;
                                                }
                                            }
                                        }
                                        // With flags null one certificate is handled per pass, and
                                        // control goes back to pathScan to fetch the next.
                                        if (flags == null) {
                                            break;
                                        }
                                    }
                                    // After the last certificate, accepted is true only if some CA
                                    // certificate's common name matched.
                                    accepted = found;
                                }
                                try {
                                    // When a name is required but no accepted certificate had
                                    // a match, the whole call fails.
                                    if (!accepted) {
                                        throw new CertPathException(decodeString(274067370 - 16769, 274067370 - 16163, (int) sig));
                                    }
                                    // A match ends the path scan, and control falls through to the
                                    // revocation scan.
                                    break pathScan;
                                } catch (CertPathException caught) {
                                    throw asException(caught);
                                }
                            }
                        }
                    }
                    // The revocation scan walks the lists parsed at the start; with an empty
                    // collection the loop ends at once and the path is returned.
                    Iterator crlIterator = collCertStore.iterator();
                    crlScan: while (true) {
                        boolean hasNext = crlIterator.hasNext();
                        crlLoop: while (hasNext) {
                            CRL crl = (CRL) crlIterator.next();
                            // Each CRL is tested against every store certificate, that is the
                            // target and the non-root intermediates; the roots are not tested.
                            for (Certificate storedCertificate : (Set<Certificate>) storeCertificates) {
                                Object[] revokedArgs = MethodLookup.args(storedCertificate);
                                Method isRevoked = MethodLookup.method(1372483353488899351L, sig);
                                try {
                                    // hasNext is reused to hold the isRevoked result; with flags
                                    // null it is read again from the iterator before the next CRL.
                                    hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flags != null) {
                                    continue crlLoop;
                                }
                                try {
                                    if (hasNext) {
                                        // Any store certificate listed in any CRL fails the whole
                                        // call with a decoded message.
                                        throw new CertPathException(decodeString(274067370 - 16770, -274067370 - -8208, (int) sig));
                                    }
                                } catch (CertPathException caught) {
                                    throw asException(caught);
                                }
                                if (flags != null) {
                                    break;
                                }
                            }
                            if (flags == null) {
                                // After all store certificates pass this CRL, the outer loop reads
                                // hasNext again from the CRL iterator.
                                continue crlScan;
                            }
                            break;
                        }
                        // Reached only after every CRL has been checked, this returns the target
                        // and its validated path.
                        return new ValidatedPath(toBeValidated, path);
                    }
                }
                try {
                    // Reached when the built path or the validation result is null, and turned
                    // into the failure thrown below.
                    throw new CertPathException(decodeString(274067370 - 16767, 274067370 - 2667, (int) sig));
                } catch (CertPathException caught) {
                    failure = caught;
                }
            }
            throw asException(failure);
        } catch (CertPathException failure) {
            // A CertPathException raised anywhere above, including one unwrapped from a reflective
            // call, reaches the caller as is.
            throw failure;
        } catch (Throwable e) {
            String message = e.getMessage();
            // Any other Throwable becomes a CertPathException whose message is a decoded prefix
            // followed by the original message, with the original as cause; a null message is
            // appended as the text null.
            throw new CertPathException(decodeString(274067370 - 16755, -274067370 - -22329, (int) sig) + message, e);
        }
    }
}
