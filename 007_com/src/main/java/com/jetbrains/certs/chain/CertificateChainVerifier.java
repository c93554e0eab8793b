package com.jetbrains.certs.chain;

import com.intellij.ide.startup.AccountSession;
import com.intellij.licensing.bridge.errors.BridgeException;
import com.jetbrains.certs.crypto.CertificateInfo;
import com.jetbrains.crypto.CertificateSource;
import com.jetbrains.certs.crypto.lib.core.params.rsa.RsaKeyParameters;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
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
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertificateChainVerifier {
  private final CertificateSource certSource;
  private static String[] stringTable;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  public CertificateChainVerifier(CertificateSource certSource) {
    this.certSource = certSource;
  }

  @NotNull
  protected Object loadCertificate(long keyVersion) throws Exception {
    try {
      Object[] factoryArgs = ReflectionHelper.args(decryptString(1020379950 - 21952, -1020379950 - -20071, (int) keyVersion));
      Method getInstance = ReflectionHelper.method(4529650308430812508L, keyVersion);
      Object factory;
      try {
        factory = getInstance.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source = ReflectionHelper.field(4531181601879775777L, keyVersion).get(this);
      Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(4337478152537400629L, keyVersion).get(source)));
      Method generateCertificate = ReflectionHelper.method(4531514100478979171L, keyVersion);
      try {
        return (Certificate) generateCertificate.invoke(factory, certArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  public final Object verifyCertificate(byte[] certBytes, Collection chains, long keyVersion, boolean check) throws Exception {
    try {
      long rootKey = keyVersion ^ 0x669792796646L;
      long algorithmKey = keyVersion ^ 0x59b0c0850449L;
      long rsaKey = keyVersion ^ 0x3716dcd462b3L;
      long packedKey = keyVersion ^ 0x7cfcdc52beedL;
      int keyHigh = (int) (packedKey >>> 56);
      int keyMid = (int) (packedKey << 8 >>> 32);
      int keyLow = (int) (packedKey << 40 >>> 40);
      long resultKey = keyVersion ^ 0x67695d8d1931L;
      Object[] factoryArgs = ReflectionHelper.args(decryptString(-1364700840 - 17967, -1364700840 - 18490, (int) keyVersion));
      Method getInstance = ReflectionHelper.method(6384673133826716442L, keyVersion);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) getInstance.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertificateFactory certFactory = factory;
      String[] table = getStringTable();
      Object source = ReflectionHelper.field(6388245293257538663L, keyVersion).get(this);
      Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(6517822601452492028L, keyVersion).get(source)));
      Method generateCrls = ReflectionHelper.method(6387565812160451168L, keyVersion);
      Collection generated;
      try {
        generated = (Collection) generateCrls.invoke(certFactory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection crls = generated;
      Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream(certBytes));
      Method generateCertificate = ReflectionHelper.method(6387593590977088037L, keyVersion);
      Object decoded;
      try {
        decoded = generateCertificate.invoke(certFactory, certArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate certificate = (X509Certificate) decoded;
      Set certificates = new HashSet<>();
      certificates.add(certificate);
      boolean valid = false;
      int errorCode = 0;
      String[] guard = table;
      try {
        Object[] rootArgs = ReflectionHelper.args(rootKey);
        Method loadMethod = ReflectionHelper.method(6388327916995620706L, keyVersion);
        Object loaded;
        try {
          loaded = loadMethod.invoke(this, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate root = (X509Certificate) loaded;
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = ReflectionHelper.args(certificate);
        Method setCertificate = ReflectionHelper.method(6387721743627422294L, keyVersion);
        try {
          setCertificate.invoke(selector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(root,
            null)), selector);
        configured: {
          PKIXBuilderParameters target;
          Object value;
          setValue: {
            readValue: {
              Exception e;
              try {
                target = parameters;
                value = guard;
                if (keyVersion < 0L) {
                  break setValue;
                }
                if (value != null) {
                  break readValue;
                }
                try {
                  Object[] flagArgs = ReflectionHelper.args(false);
                  Method setFlag = ReflectionHelper.method(6387767666602969462L, keyVersion);
                  PKIXBuilderParameters flagTarget = target;
                  try {
                    setFlag.invoke(flagTarget, flagArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  if (!check) {
                    target = parameters;
                    break readValue;
                  }
                  break configured;
                } catch (Exception e1) {
                  e = e1;
                }
              } catch (Exception e1) {
                try {
                  throw unwrap(e1);
                } catch (Exception e2) {
                  e = e2;
                }
              }
              throw unwrap(e);
            }
            Object[] noArgs = ReflectionHelper.noArgs();
            Method valueGetter = ReflectionHelper.method(6400532112274648733L, keyVersion);
            try {
              value = valueGetter.invoke(certificate, noArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] valueArgs = ReflectionHelper.args(value);
          Method valueSetter = ReflectionHelper.method(6387295461038911245L, keyVersion);
          PKIXBuilderParameters valueTarget = target;
          try {
            valueSetter.invoke(valueTarget, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Iterator iterator = chains.iterator();
        nextChain: while (true) {
          Object value;
          buildPath: {
            addStores: {
              if (iterator.hasNext()) {
                byte[] chainBytes = (byte[]) iterator.next();
                do {
                  try {
                    Object[] chainArgs = ReflectionHelper.args(new ByteArrayInputStream(chainBytes));
                    Method decode = ReflectionHelper.method(6387593590977088037L, keyVersion);
                    Certificate chainCert;
                    try {
                      chainCert = (Certificate) decode.invoke(certFactory, chainArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    certificates.add(chainCert);
                    value = guard;
                    if (keyVersion <= 0L) {
                      break buildPath;
                    }
                    if (value != null) {
                      break addStores;
                    }
                    if (guard == null) {
                      continue nextChain;
                    }
                  } catch (Exception e) {
                    throw unwrap(e);
                  }
                } while (keyVersion < 0L);
              }
              Object[] storeArgs = ReflectionHelper.args(decryptString(-1364700840 - 17966, 1364700840 + 12503, (int) keyVersion),
                  new CollectionCertStoreParameters(certificates));
              Method storeFactory = ReflectionHelper.method(6387804302107792272L, keyVersion);
              Object store;
              try {
                store = storeFactory.invoke(null, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addArgs = ReflectionHelper.args(store);
              Method addStore = ReflectionHelper.method(6387335134659033036L, keyVersion);
              try {
                addStore.invoke(parameters, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] builderArgs = ReflectionHelper.args(decryptString(-1364700840 - 17965, -1364700840 - 13457, (int) keyVersion));
            Method builderFactory = ReflectionHelper.method(6387916134768920763L, keyVersion);
            try {
              value = builderFactory.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] buildArgs = ReflectionHelper.args(parameters);
          Method build = ReflectionHelper.method(6387403853724100565L, keyVersion);
          Object builder = value;
          Object buildResult;
          try {
            buildResult = build.invoke(builder, buildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = ReflectionHelper.noArgs();
          Method getCertPath = ReflectionHelper.method(6387445818271100659L, keyVersion);
          CertPath path;
          try {
            path = (CertPath) getCertPath.invoke(buildResult, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Exception e;
          failed: {
            boolean validated;
            try {
              Object validator = path;
              if (keyVersion > 0L) {
                if (validator == null) {
                  break;
                }
                try {
                  Object[] validatorArgs = ReflectionHelper.args(decryptString(-1364700840 - 17964, 1364700840 - 11392, (int) keyVersion));
                  Method validatorFactory = ReflectionHelper.method(6387958135547349633L, keyVersion);
                  try {
                    validator = validatorFactory.invoke(null, validatorArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                } catch (Exception e1) {
                  e = e1;
                  break failed;
                }
              }
              try {
                Object[] validateArgs = ReflectionHelper.args(path, parameters);
                Method validate = ReflectionHelper.method(6388075268115855600L, keyVersion);
                Object validatorTarget = validator;
                try {
                  validated = (CertPathValidatorResult) validate.invoke(validatorTarget, validateArgs) != null;
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              } catch (Exception e1) {
                e = e1;
                break failed;
              }
            } catch (Exception e1) {
              try {
                throw unwrap(e1);
              } catch (Exception e2) {
                e = e2;
                break failed;
              }
            }
            valid = validated;
            Object[] listArgs = ReflectionHelper.noArgs();
            Method getCertificates = ReflectionHelper.method(6400200054745469504L, keyVersion);
            List pathCerts;
            try {
              pathCerts = (List) getCertificates.invoke(path, listArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            List checked;
            try {
              checked = pathCerts;
              if (guard == null) {
                if (checked == null) {
                  break;
                }
                checked = pathCerts;
              }
            } catch (Exception e1) {
              throw unwrap(e1);
            }
            if (!checked.isEmpty()) {
              // Walk the chain up to the root, checking each signature with the next certificate's key
              List chain = new ArrayList<>(pathCerts);
              chain.add(root);
              X509Certificate previous = null;
              Iterator chainIterator = chain.iterator();
              String[] loopGuard;
              do {
                if (!chainIterator.hasNext()) {
                  break;
                }
                Certificate next = (Certificate) chainIterator.next();
                X509Certificate current = (X509Certificate) X509Certificate.class
                    .cast(next);
                linkDone: {
                  X509Certificate signer;
                  Object[] signerArgs;
                  haveArgs: {
                    needArgs: {
                      Exception e1;
                      firstChecked: {
                        isFirst: {
                          Exception e2;
                          try {
                            if (keyVersion < 0L || guard != null) {
                              break;
                            }
                            try {
                              signer = previous;
                              signerArgs = guard;
                              if (keyVersion > 0L) {
                                if (signerArgs == null) {
                                  if (signer == null) {
                                    break isFirst;
                                  }
                                  break firstChecked;
                                }
                                break needArgs;
                              }
                              break haveArgs;
                            } catch (Exception e3) {
                              e2 = e3;
                            }
                          } catch (Exception e3) {
                            try {
                              throw unwrap(e3);
                            } catch (Exception e4) {
                              e2 = e4;
                            }
                          }
                          throw unwrap(e2);
                        }
                        previous = current;
                        try {
                          loopGuard = guard;
                          if (keyVersion < 0L) {
                            continue;
                          }
                          if (loopGuard == null) {
                            break linkDone;
                          }
                        } catch (Exception e2) {
                          e1 = e2;
                          throw unwrap(e1);
                        }
                      }
                      try {
                        signer = current;
                        break needArgs;
                      } catch (Exception e2) {
                        e1 = e2;
                      }
                      throw unwrap(e1);
                    }
                    signerArgs = ReflectionHelper.noArgs();
                  }
                  Method getPublicKey = ReflectionHelper.method(6408406857500440679L, keyVersion);
                  X509Certificate keyOwner = signer;
                  Object[] keyArgs = signerArgs;
                  PublicKey publicKey;
                  try {
                    publicKey = (PublicKey) getPublicKey.invoke(keyOwner, keyArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  PublicKey signerKey = publicKey;
                  X509Certificate subject = previous;
                  Object[] algorithmArgs = ReflectionHelper.noArgs();
                  Method getSigAlgName = ReflectionHelper.method(6388053411739309080L, keyVersion);
                  String algorithm;
                  try {
                    algorithm = (String) getSigAlgName.invoke(subject, algorithmArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  String sigAlgorithm = algorithm;
                  Object[] lookupArgs = ReflectionHelper.args(algorithmKey, sigAlgorithm);
                  Method sourceLookup = ReflectionHelper.method(6381726360966051620L, keyVersion);
                  CertificateSource algorithmSource;
                  try {
                    algorithmSource = (CertificateSource) sourceLookup.invoke(null, lookupArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  signatureChecked: {
                    Object verifier;
                    InvocationTargetException e1;
                    useSignature: {
                      lookupSignature: {
                        boolean verified;
                        verifiedDone: {
                          rsaCheck: {
                            Exception e2;
                            try {
                              verifier = algorithmSource;
                              if (keyVersion < 0L) {
                                break useSignature;
                              }
                              if (verifier == null) {
                                break lookupSignature;
                              }
                              try {
                                verified = signerKey instanceof RSAPublicKey;
                                if (guard == null) {
                                  if (verified) {
                                    break rsaCheck;
                                  }
                                  break lookupSignature;
                                }
                                break verifiedDone;
                              } catch (Exception e3) {
                                e2 = e3;
                              }
                            } catch (Exception e3) {
                              try {
                                throw unwrap(e3);
                              } catch (Exception e4) {
                                e2 = e4;
                              }
                            }
                            throw unwrap(e2);
                          }
                          RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class.cast(signerKey);
                          Object[] modulusArgs = ReflectionHelper.noArgs();
                          Method getModulus = ReflectionHelper.method(6381821169876835499L, keyVersion);
                          BigInteger keyModulus;
                          try {
                            keyModulus = (BigInteger) getModulus.invoke(modulusKey, modulusArgs);
                          } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                          }
                          RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class.cast(signerKey);
                          Object[] exponentArgs = ReflectionHelper.noArgs();
                          Method getExponent = ReflectionHelper.method(6382509104730213279L, keyVersion);
                          BigInteger keyExponent;
                          try {
                            keyExponent = (BigInteger) getExponent.invoke(exponentKey, exponentArgs);
                          } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                          }
                          RsaKeyParameters keyParameters = new RsaKeyParameters(false,
                              keyModulus, keyExponent, rsaKey);
                          X509Certificate tbsOwner = previous;
                          Object[] tbsArgs = ReflectionHelper.noArgs();
                          Method getTbs = ReflectionHelper.method(6386425536347983896L, keyVersion);
                          byte[] tbsBytes;
                          try {
                            tbsBytes = (byte[]) getTbs.invoke(tbsOwner, tbsArgs);
                          } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                          }
                          X509Certificate signatureOwner = previous;
                          Object[] signatureArgs = ReflectionHelper.noArgs();
                          Method getSignature = ReflectionHelper.method(6386472911830098905L, keyVersion);
                          byte[] signatureBytes;
                          try {
                            signatureBytes = (byte[]) getSignature.invoke(signatureOwner, signatureArgs);
                          } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                          }
                          Object[] verifyArgs = ReflectionHelper.args(algorithmSource, (byte) keyHigh, keyParameters, tbsBytes, keyMid, signatureBytes, keyLow);
                          Method verifyRsa = ReflectionHelper.method(6382575471546906376L, keyVersion);
                          try {
                            verified = (Boolean) verifyRsa.invoke(null, verifyArgs);
                          } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                          }
                        }
                        valid = verified;
                        if (keyVersion <= 0L || guard == null) {
                          break signatureChecked;
                        }
                      }
                      Object[] signatureArgs = ReflectionHelper.args(sigAlgorithm);
                      Method signatureFactory = ReflectionHelper.method(6430993474790101581L, keyVersion);
                      try {
                        verifier = signatureFactory.invoke(null, signatureArgs);
                      } catch (InvocationTargetException e2) {
                        e1 = e2;
                        throw e1.getTargetException();
                      }
                    }
                    Signature signature;
                    try {
                      if (false) {
                        throw (InvocationTargetException) null;
                      }
                      signature = (Signature) verifier;
                    } catch (InvocationTargetException e2) {
                      e1 = e2;
                      throw e1.getTargetException();
                    }
                    Signature verifierSignature = signature;
                    Object[] initArgs = ReflectionHelper.args(signerKey);
                    Method initVerify = ReflectionHelper.method(6386551421176765162L, keyVersion);
                    try {
                      initVerify.invoke(verifierSignature, initArgs);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    X509Certificate tbsOwner = previous;
                    Object[] tbsArgs = ReflectionHelper.noArgs();
                    Method getTbs = ReflectionHelper.method(6386425536347983896L, keyVersion);
                    byte[] signedBytes;
                    try {
                      signedBytes = (byte[]) getTbs.invoke(tbsOwner, tbsArgs);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    Object[] updateArgs = ReflectionHelper.args(signedBytes);
                    Method update = ReflectionHelper.method(6430627391561599793L, keyVersion);
                    try {
                      update.invoke(verifierSignature, updateArgs);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    X509Certificate signatureOwner = previous;
                    Object[] signatureArgs = ReflectionHelper.noArgs();
                    Method getSignature = ReflectionHelper.method(6386472911830098905L, keyVersion);
                    byte[] signatureValue;
                    try {
                      signatureValue = (byte[]) getSignature.invoke(signatureOwner, signatureArgs);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    Object[] verifyArgs = ReflectionHelper.args(signatureValue);
                    Method verify = ReflectionHelper.method(6430688049520392660L, keyVersion);
                    try {
                      valid = (Boolean) verify.invoke(verifierSignature, verifyArgs);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                  }
                  boolean accepted;
                  acceptedDone: {
                    keepResult: {
                      rejected: {
                        Exception e1;
                        fail1: {
                          Exception e2;
                          fail2: {
                            Exception e3;
                            fail3: {
                              Exception e4;
                              try {
                                accepted = valid;
                                if (guard != null) {
                                  break acceptedDone;
                                }
                                try {
                                  if (accepted) {
                                    try {
                                      accepted = signerKey instanceof RSAPublicKey;
                                      if (guard == null) {
                                        try {
                                          if (accepted) {
                                            try {
                                              RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(signerKey);
                                              Object[] exponentArgs = ReflectionHelper.noArgs();
                                              Method getExponent = ReflectionHelper.method(6382509104730213279L, keyVersion);
                                              Object exponentValue;
                                              try {
                                                exponentValue = getExponent.invoke(exponentKey, exponentArgs);
                                              } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                              }
                                              RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(signerKey);
                                              Object[] modulusArgs = ReflectionHelper.noArgs();
                                              Method getModulus = ReflectionHelper.method(6381821169876835499L, keyVersion);
                                              Object modulusValue;
                                              try {
                                                modulusValue = getModulus.invoke(modulusKey, modulusArgs);
                                              } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                              }
                                              Object[] testArgs = ReflectionHelper.args(exponentValue, modulusValue);
                                              Method createTest = ReflectionHelper.method(6386632498934663943L, keyVersion);
                                              Supplier test;
                                              try {
                                                test = (Supplier) createTest.invoke(null,
                                                    testArgs);
                                              } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                              }
                                              accepted = (Boolean) test.get();
                                              if (guard != null) {
                                                break acceptedDone;
                                              }
                                              if (!accepted) {
                                                break rejected;
                                              }
                                            } catch (Exception e5) {
                                              e1 = e5;
                                              break fail1;
                                            }
                                          }
                                          break keepResult;
                                        } catch (Exception e5) {
                                          e2 = e5;
                                          break fail2;
                                        }
                                      }
                                      break acceptedDone;
                                    } catch (Exception e5) {
                                      e3 = e5;
                                      break fail3;
                                    }
                                  }
                                  break keepResult;
                                } catch (Exception e5) {
                                  e4 = e5;
                                }
                              } catch (Exception e5) {
                                try {
                                  throw unwrap(e5);
                                } catch (Exception e6) {
                                  e4 = e6;
                                }
                              }
                              try {
                                throw unwrap(e4);
                              } catch (Exception e5) {
                                e3 = e5;
                              }
                            }
                            try {
                              throw unwrap(e3);
                            } catch (Exception e4) {
                              e2 = e4;
                            }
                          }
                          try {
                            throw unwrap(e2);
                          } catch (Exception e3) {
                            e1 = e3;
                          }
                        }
                        throw unwrap(e1);
                      }
                      valid = false;
                      errorCode = 1;
                    }
                    accepted = valid;
                  }
                  if (!accepted) {
                    break;
                  }
                  previous = current;
                }
                loopGuard = guard;
              } while (loopGuard == null);
            }
            break;
          }
          throw unwrap(e);
        }
      } catch (Exception e) {
        valid = false;
        errorCode = 2;
      }
      Exception e;
      revocationCheck: {
        try {
          if (keyVersion <= 0L || !valid) {
            break revocationCheck;
          }
        } catch (Exception e1) {
          try {
            throw unwrap(e1);
          } catch (Exception e2) {
            e = e2;
            throw unwrap(e);
          }
        }
        // Reject the certificate if any loaded CRL lists a certificate of the chain
        Iterator crlIterator = crls.iterator();
        nextCrl: while (true) {
          boolean hasNext = crlIterator.hasNext();
          nextEntry: while (true) {
            Object entry = null;
            int done;
            if (hasNext) {
              entry = crlIterator.next();
              done = 0;
            } else {
              done = 1;
            }
            checkEntry: while (true) {
              if (done != 0) {
                try {
                  Object[] resultArgs = ReflectionHelper.args(resultKey, certificate);
                  Method createResult = ReflectionHelper.method(6479450030917294708L, keyVersion);
                  try {
                    entry = (CertificateInfo) createResult.invoke(null, resultArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  if (keyVersion > 0L) {
                    if (AccountSession.current() != null) {
                      setStringTable(new String[3]);
                    }
                    return entry;
                  }
                } catch (Exception e1) {
                  throw unwrap(e1);
                }
                done = 0;
                continue;
              }
              CRL crl = (CRL) entry;
              Iterator certIterator = certificates.iterator();
              nextCert: while (true) {
                hasNext = certIterator.hasNext();
                while (true) {
                  Object candidate = null;
                  int exhausted;
                  if (hasNext) {
                    candidate = certIterator.next();
                    exhausted = 0;
                  } else {
                    exhausted = 1;
                  }
                  while (true) {
                    if (exhausted != 0) {
                      candidate = guard;
                      if (keyVersion >= 0L) {
                        if (candidate != null) {
                          done = 1;
                          continue checkEntry;
                        }
                        continue nextCrl;
                      }
                      exhausted = 0;
                      continue;
                    }
                    Object[] revokedArgs = ReflectionHelper.args((Certificate) candidate);
                    Method isRevoked = ReflectionHelper.method(6388178611326023356L, keyVersion);
                    try {
                      hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    if (guard != null) {
                      continue nextEntry;
                    }
                    try {
                      if (keyVersion <= 0L) {
                        break;
                      }
                      if (hasNext) {
                        throw new RevokedCertificateException(this, decryptString(-1364700840 - 17961, 1364700840 - 3796, (int) keyVersion));
                      }
                    } catch (Exception e1) {
                      throw unwrap(e1);
                    }
                    if (guard == null) {
                      continue nextCert;
                    }
                    exhausted = 1;
                  }
                }
              }
            }
          }
        }
      }
      String suffix;
      try {
        suffix = errorCode > 0 ? decryptString(-1364700840 - 17963, 1364700840 - 3273, (int) keyVersion) + errorCode + "" : "";
      } catch (Exception e1) {
        e = e1;
        throw unwrap(e);
      }
      throw new CertificateVerificationException(this, decryptString(-1364700840 - 17962, 1364700840 + 11919, (int) keyVersion) + suffix);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Compares BigInteger.modPow against modularExponentiation for a random base
  private static Supplier<Boolean> createPrimalityTest(BigInteger exponent, BigInteger modulus) {
    Supplier<Boolean> pt = (Supplier<Boolean>)()->{
      try {
        long key = 71268968316475L;
        long packedKey = key ^ 0x5d310e3d98fL;
        int keyHigh = (int) (packedKey >>> 56);
        int keyMid = (int) (packedKey << 8 >>> 32);
        int keyLow = (int) (packedKey << 40 >>> 40);
        String[] table = getStringTable();
        Object[] lengthArgs = ReflectionHelper.noArgs();
        Method bitLength = ReflectionHelper.method(4421545509478775570L, key);
        int length;
        try {
          length = (Integer) bitLength.invoke(modulus, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger sample = new BigInteger(Math.max(length >> 1, 128), new Random());
        String[] guard = table;
        boolean matches;
        decided: {
          failed: {
            compared: {
              BridgeException failure;
              try {
                Object[] firstArgs = ReflectionHelper.args(sample);
                Method firstStep = ReflectionHelper.method(4421413049526456585L, key);
                Object firstResult;
                try {
                  firstResult = firstStep.invoke(modulus, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionHelper.args(modulus);
                Method secondStep = ReflectionHelper.method(4422164402130798403L, key);
                Object secondResult;
                try {
                  secondResult = secondStep.invoke(firstResult, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionHelper.args(secondResult);
                Method compare = ReflectionHelper.method(4421991204023853118L, key);
                try {
                  matches = (Boolean) compare.invoke(sample, compareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (guard != null) {
                  break compared;
                }
                if (!matches) {
                  break failed;
                }
              } catch (BridgeException caught) {
                try {
                  throw unwrap(caught);
                } catch (BridgeException rethrown) {
                  failure = rethrown;
                  throw unwrap(failure);
                }
              }
              try {
                Object[] powArgs = ReflectionHelper.args(exponent, modulus);
                Method modPow = ReflectionHelper.method(4421662728037299027L, key);
                Object expected;
                try {
                  expected = modPow.invoke(sample, powArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] ownArgs = ReflectionHelper.args(sample, (byte) keyHigh, exponent, keyMid, modulus, keyLow);
                Method ownModPow = ReflectionHelper.method(4421556130623778058L, key);
                Object actual;
                try {
                  actual = ownModPow.invoke(null, ownArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.args(actual);
                Method compareResults = ReflectionHelper.method(4421991204023853118L, key);
                try {
                  matches = (Boolean) compareResults.invoke(expected, resultArgs);
                  break compared;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (BridgeException caught) {
                failure = caught;
              }
              throw unwrap(failure);
            }
            try {
              if (guard != null) {
                break decided;
              }
              if (matches) {
                matches = true;
                break decided;
              }
            } catch (BridgeException caught) {
              throw unwrap(caught);
            }
          }
          matches = false;
        }
        return matches;
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    };
    return (Supplier<Boolean>) pt;
  }

  // Square-and-multiply modular exponentiation: value^exponent mod modulus
  private static Object modularExponentiation(BigInteger value, byte highBits, BigInteger exponent, int mid, BigInteger modulus, int lowBits) {
    try {
      long key = (long) highBits << 56 | (long) mid << 32 >>> 8 | (long) lowBits << 40 >>> 40;
      String[] table = getStringTable();
      BigInteger one;
      initialized: {
        regularModulus: {
          BridgeException failure;
          try {
            one = (BigInteger) ReflectionHelper.field(-1958659915294041739L, key).get(null);
            if (table != null) {
              break initialized;
            }
            Object[] equalsArgs = ReflectionHelper.args(modulus);
            Method equalsMethod = ReflectionHelper.method(-1958762092125374031L, key);
            BigInteger candidate = one;
            boolean isOne;
            try {
              isOne = (Boolean) equalsMethod.invoke(candidate, equalsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!isOne) {
              break regularModulus;
            }
          } catch (BridgeException caught) {
            try {
              throw unwrap(caught);
            } catch (BridgeException rethrown) {
              failure = rethrown;
              throw unwrap(failure);
            }
          }
          try {
            return (BigInteger) ReflectionHelper.field(-1958572412663762917L, key).get(null);
          } catch (BridgeException caught) {
            failure = caught;
          }
          throw unwrap(failure);
        }
        one = (BigInteger) ReflectionHelper.field(-1958659915294041739L, key).get(null);
      }
      BigInteger result = one;
      Object[] modArgs = ReflectionHelper.args(modulus);
      Method modMethod = ReflectionHelper.method(-1958596573948436788L, key);
      BigInteger base;
      try {
        base = (BigInteger) modMethod.invoke(value, modArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        BigInteger remaining = exponent;
        Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(-1958572412663762917L, key).get(null));
        Method compareTo = ReflectionHelper.method(-1958363390844552278L, key);
        int sign;
        try {
          sign = (Integer) compareTo.invoke(remaining, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int finished;
        if (sign > 0) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          BigInteger current;
          if (finished == 0) {
            int bit;
            stepped: {
              BridgeException failure;
              try {
                current = exponent;
                if (table != null) {
                  return current;
                }
                bit = 0;
                if (table != null) {
                  break stepped;
                }
              } catch (BridgeException caught) {
                try {
                  throw unwrap(caught);
                } catch (BridgeException rethrown) {
                  failure = rethrown;
                  throw unwrap(failure);
                }
              }
              notSet: {
                try {
                  Object[] testArgs = ReflectionHelper.args(bit);
                  Method testBit = ReflectionHelper.method(-1958480339316052743L, key);
                  BigInteger tested = current;
                  boolean bitSet;
                  try {
                    bitSet = (Boolean) testBit.invoke(tested, testArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!bitSet) {
                    break notSet;
                  }
                } catch (BridgeException caught) {
                  failure = caught;
                  throw unwrap(failure);
                }
                BigInteger factor = result;
                Object[] multiplyArgs = ReflectionHelper.args(base);
                Method multiply = ReflectionHelper.method(-1958244246777034248L, key);
                Object product;
                try {
                  product = multiply.invoke(factor, multiplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reduceArgs = ReflectionHelper.args(modulus);
                Method reduce = ReflectionHelper.method(-1958596573948436788L, key);
                try {
                  result = (BigInteger) reduce.invoke(product, reduceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = exponent;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionHelper.args(bit);
            Method shiftRight = ReflectionHelper.method(-1958311105534594958L, key);
            BigInteger shifted = current;
            BigInteger nextExponent;
            try {
              nextExponent = (BigInteger) shiftRight.invoke(shifted, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exponent = nextExponent;
            BigInteger square = base;
            Object[] squareArgs = ReflectionHelper.args(base);
            Method squareMethod = ReflectionHelper.method(-1958244246777034248L, key);
            Object squared;
            try {
              squared = squareMethod.invoke(square, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareModArgs = ReflectionHelper.args(modulus);
            Method squareMod = ReflectionHelper.method(-1958596573948436788L, key);
            BigInteger nextBase;
            try {
              nextBase = (BigInteger) squareMod.invoke(squared, squareModArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            base = nextBase;
            if (table != null) {
              finished = 1;
              continue;
            }
            break;
          }
          if (lowBits >= 0) {
            current = result;
            return current;
          }
          finished = 0;
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static void setStringTable(String[] rnd_tab) {
    stringTable = rnd_tab;
  }

  public static String[] getStringTable() {
    return stringTable;
  }

  private static Exception unwrap(Exception e) {
    return e;
  }

  // Decrypts an entry of the encrypted string table and caches the result
  private static String decryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x50ed) & 0xffff;
    if (CertificateChainVerifier.decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0:
          mask = 197;
          break;
        case 1:
          mask = 120;
          break;
        case 2:
          mask = 93;
          break;
        case 3:
          mask = 108;
          break;
        case 4:
          mask = 196;
          break;
        case 5:
          mask = 215;
          break;
        case 6:
          mask = 139;
          break;
        case 7:
          mask = 115;
          break;
        case 8:
          mask = 70;
          break;
        case 9:
          mask = 160;
          break;
        case 10:
          mask = 183;
          break;
        case 11:
          mask = 96;
          break;
        case 12:
          mask = 21;
          break;
        case 13:
          mask = 77;
          break;
        case 14:
          mask = 163;
          break;
        case 15:
          mask = 143;
          break;
        case 16:
          mask = 42;
          break;
        case 17:
          mask = 136;
          break;
        case 18:
          mask = 104;
          break;
        case 19:
          mask = 62;
          break;
        case 20:
          mask = 1;
          break;
        case 21:
          mask = 239;
          break;
        case 22:
          mask = 101;
          break;
        case 23:
          mask = 171;
          break;
        case 24:
          mask = 157;
          break;
        case 25:
          mask = 164;
          break;
        case 26:
          mask = 246;
          break;
        case 27:
          mask = 113;
          break;
        case 28:
          mask = 186;
          break;
        case 29:
          mask = 170;
          break;
        case 30:
          mask = 128;
          break;
        case 31:
          mask = 30;
          break;
        case 32:
          mask = 217;
          break;
        case 33:
          mask = 38;
          break;
        case 34:
          mask = 118;
          break;
        case 35:
          mask = 207;
          break;
        case 36:
          mask = 168;
          break;
        case 37:
          mask = 122;
          break;
        case 38:
          mask = 121;
          break;
        case 39:
          mask = 236;
          break;
        case 40:
          mask = 46;
          break;
        case 41:
          mask = 100;
          break;
        case 42:
          mask = 102;
          break;
        case 43:
          mask = 145;
          break;
        case 44:
          mask = 6;
          break;
        case 45:
          mask = 204;
          break;
        case 46:
          mask = 127;
          break;
        case 47:
          mask = 222;
          break;
        case 48:
          mask = 211;
          break;
        case 49:
          mask = 119;
          break;
        case 50:
          mask = 195;
          break;
        case 51:
          mask = 144;
          break;
        case 52:
          mask = 141;
          break;
        case 53:
          mask = 114;
          break;
        case 54:
          mask = 4;
          break;
        case 55:
          mask = 48;
          break;
        case 56:
          mask = 32;
          break;
        case 57:
          mask = 87;
          break;
        case 58:
          mask = 61;
          break;
        case 59:
          mask = 198;
          break;
        case 60:
          mask = 223;
          break;
        case 61:
          mask = 133;
          break;
        case 62:
          mask = 152;
          break;
        case 63:
          mask = 179;
          break;
        case 64:
          mask = 107;
          break;
        case 65:
          mask = 34;
          break;
        case 66:
          mask = 248;
          break;
        case 67:
          mask = 10;
          break;
        case 68:
          mask = 190;
          break;
        case 69:
          mask = 16;
          break;
        case 70:
          mask = 219;
          break;
        case 71:
          mask = 138;
          break;
        case 72:
          mask = 19;
          break;
        case 73:
          mask = 31;
          break;
        case 74:
          mask = 68;
          break;
        case 75:
          mask = 33;
          break;
        case 76:
          mask = 209;
          break;
        case 77:
          mask = 83;
          break;
        case 78:
          mask = 247;
          break;
        case 79:
          mask = 174;
          break;
        case 80:
          mask = 90;
          break;
        case 81:
          mask = 111;
          break;
        case 82:
          mask = 167;
          break;
        case 83:
          mask = 231;
          break;
        case 84:
          mask = 250;
          break;
        case 85:
          mask = 95;
          break;
        case 86:
          mask = 45;
          break;
        case 87:
          mask = 41;
          break;
        case 88:
          mask = 80;
          break;
        case 89:
          mask = 12;
          break;
        case 90:
          mask = 221;
          break;
        case 91:
          mask = 147;
          break;
        case 92:
          mask = 43;
          break;
        case 93:
          mask = 175;
          break;
        case 94:
          mask = 2;
          break;
        case 95:
          mask = 172;
          break;
        case 96:
          mask = 98;
          break;
        case 97:
          mask = 134;
          break;
        case 98:
          mask = 224;
          break;
        case 99:
          mask = 76;
          break;
        case 100:
          mask = 230;
          break;
        case 101:
          mask = 177;
          break;
        case 102:
          mask = 237;
          break;
        case 103:
          mask = 14;
          break;
        case 104:
          mask = 11;
          break;
        case 105:
          mask = 89;
          break;
        case 106:
          mask = 36;
          break;
        case 107:
          mask = 28;
          break;
        case 108:
          mask = 212;
          break;
        case 109:
          mask = 201;
          break;
        case 110:
          mask = 71;
          break;
        case 111:
          mask = 91;
          break;
        case 112:
          mask = 200;
          break;
        case 113:
          mask = 37;
          break;
        case 114:
          mask = 17;
          break;
        case 115:
          mask = 103;
          break;
        case 116:
          mask = 26;
          break;
        case 117:
          mask = 109;
          break;
        case 118:
          mask = 59;
          break;
        case 119:
          mask = 0;
          break;
        case 120:
          mask = 173;
          break;
        case 121:
          mask = 251;
          break;
        case 122:
          mask = 56;
          break;
        case 123:
          mask = 191;
          break;
        case 124:
          mask = 92;
          break;
        case 125:
          mask = 146;
          break;
        case 126:
          mask = 65;
          break;
        case 127:
          mask = 124;
          break;
        case 128:
          mask = 226;
          break;
        case 129:
          mask = 27;
          break;
        case 130:
          mask = 161;
          break;
        case 131:
          mask = 123;
          break;
        case 132:
          mask = 218;
          break;
        case 133:
          mask = 25;
          break;
        case 134:
          mask = 39;
          break;
        case 135:
          mask = 220;
          break;
        case 136:
          mask = 57;
          break;
        case 137:
          mask = 234;
          break;
        case 138:
          mask = 13;
          break;
        case 139:
          mask = 135;
          break;
        case 140:
          mask = 241;
          break;
        case 141:
          mask = 242;
          break;
        case 142:
          mask = 166;
          break;
        case 143:
          mask = 29;
          break;
        case 144:
          mask = 176;
          break;
        case 145:
          mask = 240;
          break;
        case 146:
          mask = 199;
          break;
        case 147:
          mask = 156;
          break;
        case 148:
          mask = 185;
          break;
        case 149:
          mask = 228;
          break;
        case 150:
          mask = 158;
          break;
        case 151:
          mask = 105;
          break;
        case 152:
          mask = 52;
          break;
        case 153:
          mask = 159;
          break;
        case 154:
          mask = 94;
          break;
        case 155:
          mask = 44;
          break;
        case 156:
          mask = 162;
          break;
        case 157:
          mask = 125;
          break;
        case 158:
          mask = 7;
          break;
        case 159:
          mask = 3;
          break;
        case 160:
          mask = 85;
          break;
        case 161:
          mask = 54;
          break;
        case 162:
          mask = 75;
          break;
        case 163:
          mask = 47;
          break;
        case 164:
          mask = 35;
          break;
        case 165:
          mask = 255;
          break;
        case 166:
          mask = 110;
          break;
        case 167:
          mask = 40;
          break;
        case 168:
          mask = 99;
          break;
        case 169:
          mask = 203;
          break;
        case 170:
          mask = 216;
          break;
        case 171:
          mask = 232;
          break;
        case 172:
          mask = 205;
          break;
        case 173:
          mask = 153;
          break;
        case 174:
          mask = 233;
          break;
        case 175:
          mask = 238;
          break;
        case 176:
          mask = 243;
          break;
        case 177:
          mask = 51;
          break;
        case 178:
          mask = 82;
          break;
        case 179:
          mask = 131;
          break;
        case 180:
          mask = 137;
          break;
        case 181:
          mask = 72;
          break;
        case 182:
          mask = 86;
          break;
        case 183:
          mask = 189;
          break;
        case 184:
          mask = 97;
          break;
        case 185:
          mask = 69;
          break;
        case 186:
          mask = 24;
          break;
        case 187:
          mask = 81;
          break;
        case 188:
          mask = 140;
          break;
        case 189:
          mask = 214;
          break;
        case 190:
          mask = 142;
          break;
        case 191:
          mask = 206;
          break;
        case 192:
          mask = 88;
          break;
        case 193:
          mask = 184;
          break;
        case 194:
          mask = 132;
          break;
        case 195:
          mask = 149;
          break;
        case 196:
          mask = 244;
          break;
        case 197:
          mask = 252;
          break;
        case 198:
          mask = 129;
          break;
        case 199:
          mask = 74;
          break;
        case 200:
          mask = 180;
          break;
        case 201:
          mask = 249;
          break;
        case 202:
          mask = 154;
          break;
        case 203:
          mask = 181;
          break;
        case 204:
          mask = 130;
          break;
        case 205:
          mask = 194;
          break;
        case 206:
          mask = 155;
          break;
        case 207:
          mask = 84;
          break;
        case 208:
          mask = 15;
          break;
        case 209:
          mask = 253;
          break;
        case 210:
          mask = 227;
          break;
        case 211:
          mask = 213;
          break;
        case 212:
          mask = 245;
          break;
        case 213:
          mask = 229;
          break;
        case 214:
          mask = 9;
          break;
        case 215:
          mask = 235;
          break;
        case 216:
          mask = 22;
          break;
        case 217:
          mask = 67;
          break;
        case 218:
          mask = 55;
          break;
        case 219:
          mask = 8;
          break;
        case 220:
          mask = 66;
          break;
        case 221:
          mask = 106;
          break;
        case 222:
          mask = 151;
          break;
        case 223:
          mask = 165;
          break;
        case 224:
          mask = 18;
          break;
        case 225:
          mask = 187;
          break;
        case 226:
          mask = 202;
          break;
        case 227:
          mask = 23;
          break;
        case 228:
          mask = 182;
          break;
        case 229:
          mask = 73;
          break;
        case 230:
          mask = 112;
          break;
        case 231:
          mask = 116;
          break;
        case 232:
          mask = 126;
          break;
        case 233:
          mask = 192;
          break;
        case 234:
          mask = 169;
          break;
        case 235:
          mask = 60;
          break;
        case 236:
          mask = 5;
          break;
        case 237:
          mask = 78;
          break;
        case 238:
          mask = 210;
          break;
        case 239:
          mask = 254;
          break;
        case 240:
          mask = 63;
          break;
        case 241:
          mask = 53;
          break;
        case 242:
          mask = 79;
          break;
        case 243:
          mask = 178;
          break;
        case 244:
          mask = 208;
          break;
        case 245:
          mask = 50;
          break;
        case 246:
          mask = 150;
          break;
        case 247:
          mask = 117;
          break;
        case 248:
          mask = 49;
          break;
        case 249:
          mask = 225;
          break;
        case 250:
          mask = 64;
          break;
        case 251:
          mask = 58;
          break;
        case 252:
          mask = 188;
          break;
        case 253:
          mask = 148;
          break;
        case 254:
          mask = 193;
          break;
        default:
          mask = 20;
          break;
      }
      int offset = mask;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int charPos = pos;
        char ch = chars[charPos];
        if (parity == 0) {
          chars[charPos] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[charPos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      CertificateChainVerifier.decryptedStrings[index] = new String(chars).intern();
    }
    return CertificateChainVerifier.decryptedStrings[index];
  }

  // Decodes the encrypted string table
  static {
    String[] table = new String[8];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '\u0005';
    int position = -1;
    setStringTable(null);
    decode: while (true) {
      int xorKey = 94;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        int phaseCopy = phase;
        int phaseSnapshot = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentXorKey = xorKey;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int savedLimit = limit;
            char[] savedBuffer = buffer;
            int savedKey = currentXorKey;
            limit = savedLimit;
            if (savedLimit <= charIndex) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              switch (phaseCopy) {
                case 0:
                  table[count++] = decoded;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    break;
                  }
                  encryptedStrings = table;
                  decryptedStrings = new String[8];
                  break decode;
                default:
                  table[count++] = decoded;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    continue decode;
                  }
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = 'P';
                  position = -1;
                  break;
              }
              xorKey = 50;
              position++;
              chunk = encoded.substring(position, position + chunkLength);
              phase = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int keyValue = currentXorKey;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] destination = target;
            int destinationIndex = targetIndex;
            int activeKey = keyValue;
            char ch = target[targetIndex];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 19;
                break;
              case 1:
                mask = 123;
                break;
              case 2:
                mask = 39;
                break;
              case 3:
                mask = 46;
                break;
              case 4:
                mask = 61;
                break;
              case 5:
                mask = 91;
                break;
              default:
                mask = 42;
                break;
            }
            destination[destinationIndex] = (char) (ch ^ (activeKey ^ mask));
            charIndex++;
            if (currentXorKey != 0) {
              decoding = 1;
              break;
            }
            keyValue = currentXorKey;
            target = buffer;
            targetIndex = currentXorKey;
          }
        }
      }
    }
  }

  private static <E extends Throwable> RuntimeException rethrow(Throwable throwable) throws E {
    throw (E) throwable;
  }
}
