/*
 * Checks a signed, certificate-backed payload and returns its content as text. verifySignedPayload
 * splits the holder's value into signed content, signature and certificate text, then calls
 * validateCertificateChain. That method parses the certificate and proves a path to a trust anchor
 * parsed from payload.first. It also rejects the payload if any CRL parsed from payload.second
 * lists a chain certificate. The signature over the decoded content is then verified with that
 * certificate, and the content is wrapped in a Holder. Library calls go through resolveMethod and
 * loadClass, which decode descriptors from the shared static tables and cache the results. Text
 * arguments come from decryptString, which decodes the table built by the static initializer.
 */
package com.jetbrains.ls.verification;

import com.intellij.ide.a.q;
import com.jetbrains.ls.lookup.ByteCodec;
import com.jetbrains.ls.lookup.Holder;
import com.jetbrains.ls.lookup.Pair2;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Instances carry only the payload pair. Every table, cache and the key array is static, so
 * strings decoded and methods resolved for one verifier are reused by every other instance in the
 * same class loader.
 */
public class CertificateVerifier {
    /**
     * first holds the bytes parsed into the trust-anchor certificate during path building; second
     * holds the bytes parsed into the CRL collection checked after a path is found.
     */
    private final Pair2 payload;
    /**
     * The static initializer sets this to null. Several branches read it through getKeys() and
     * take a shorter or different route when it is non-null, so changing it through setKeys alters
     * verification control flow for every instance.
     */
    private static int[] keys;
    /**
     * Encoded table of 11 text entries filled once by the static initializer; decryptString reads
     * an entry by index and never writes here.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache parallel to encodedStrings: a null slot means the entry has not been
     * decoded yet, and once set it is returned directly.
     */
    private static final String[] decodedStrings;
    /**
     * Each of the 35 slots starts as an encoded descriptor String and is replaced in place by the
     * resolved Class or Method, so the instanceof String test tells whether a slot is still
     * unresolved.
     */
    private static Object[] cachedObjects;
    /**
     * Decoded descriptor text per slot, filled by resolveStringIndex; a non-null slot
     * short-circuits decoding, which is why slots preset in initStringTables are never decoded.
     */
    private static String[] cachedNames;

    static {
        // Must run first so cachedObjects and cachedNames exist before any reflective lookup. The
        // descriptor slots are set up here and the text table is built after it.
        initStringTables();
        // Sized to hold exactly the number of segments unpacked below; decodedStrings uses the
        // same length, and decryptString indexes both arrays.
        String[] table = new String[11];
        int count = 0;
        // Clears the shared key array so every later getKeys() check starts from null unless a
        // caller installs keys through setKeys.
        setKeys((int[]) null);
        String data = "";
        int length = "".length();
        // The first segment length is the char 'P', i.e. 80; later lengths are read from the data
        // itself.
        int block = 'P';
        int idx = -1;
        // Part key for the first data part. It is combined with a position mask on every
        // character, and the second part switches it to 70.
        int xorKey = 49;
        boolean secondPart = false;
        // Unpacks the string table: each segment is prefixed by its length, the data comes in two parts.
        while (true) {
            // Steps over the length character. At the start idx goes from -1 to 0; after a segment
            // it moves past the char that held the next length, so the substring starts on real
            // data.
            idx++;
            String part = data.substring(idx, idx + block);
            char[] arr = part.toCharArray();
            int i = 0;
            do {
                // Picks a mask by position modulo 7, so characters 0, 7, 14, … share one mask; for
                // example position 9 gives 9 % 7 = 2 and mask 99.
                int mask = (i % 7) == 0 ? 115 : (i % 7) == 1 ? 106 : (i % 7) == 2 ? 99 : (i % 7) == 3 ? 117 : (i % 7) == 4 ? 21 : (i % 7) == 5 ? 73 : 24;
                // XORs each char with the part key combined with the position mask. The same XOR
                // applied again restores the character, and the result is still encoded for
                // decryptString.
                arr[i] = (char) (arr[i] ^ (xorKey ^ mask));
                i++;
            } while (i < arr.length);
            // Each segment becomes one table entry, in order, so a segment's position in the data
            // is its later index for decryptString; interning shares equal entries.
            table[count++] = new String(arr).intern();
            // Moves idx to the end of the segment; if data remains, that character is the next
            // segment's length and the loop unpacks another segment.
            if ((idx += block) < length) {
                block = data.charAt(idx);
                continue;
            }
            // Both parts have been read, so the table is complete; without this flag the loop
            // would reload the second part forever.
            if (secondPart) {
                break;
            }
            // Switches to the second data part with its own first length (char 29), restarts the
            // index at -1 and uses part key 70, so its segments continue filling the table after
            // the first part's entries.
            data = "";
            length = "".length();
            block = '\u001d';
            idx = -1;
            xorKey = 70;
            secondPart = true;
        }
        // Publishes the unpacked table only after both parts are done, so decryptString never sees
        // a partly built array.
        encodedStrings = table;
        decodedStrings = new String[11];
    }

    /**
     * Keeps the pair reference as given. Nothing is parsed here; payload.first and payload.second
     * are only read when validateCertificateChain runs.
     */
    public CertificateVerifier(Pair2 payload) {
        this.payload = payload;
    }

    /**
     * Returns a Holder with the verified content as UTF-8 text, or throws if the parts are
     * malformed, the certificate fails path building or CRL checks, or the signature does not
     * verify. Each step runs inline in the calling thread through an immediately called Callable.
     */
    public Object verifySignedPayload(Holder signedData) throws Exception {
        Object data = signedData.getValue();
        // Read once at entry so every branch in this call sees the same key state, even if setKeys
        // runs concurrently.
        int[] tempKeys = getKeys();
        // Two reflective calls with names from the string table: the inner one is invoked on a
        // decoded string with the ints 12 and 13. Its result is passed to a method on the holder's
        // value, which yields the array of parts.
        Object result = data.getClass().getDeclaredMethod(decryptString(-23805, -29374), data.getClass())
                .invoke(data, data.getClass().getDeclaredMethod(decryptString(-23795, 2853), int.class, int.class)
                        .invoke(decryptString(-23796, 21264), 12, 13));

        Object first;
        try {
            first = result;
            // On the null-key path the result must have exactly three elements, content, signature
            // and certificate, or an exception with a table message is thrown before any element
            // is read.
            if (tempKeys == null) {
                if (Array.getLength(first) != 3) {
                    throw new Exception(decryptString(-23797, 4301));
                }
                first = Array.get(result, 0);
            }
        } catch (Exception e) {
            throw wrapException(e);
        }

        // Element 0 is the signed content, element 1 the signature and element 2 the certificate,
        // each still as encoded text; they are decoded separately below.
        String signedContent = (String) first;
        String signature = (String) Array.get(result, 1);
        String certificatePem = (String) Array.get(result, 2);
        // Decodes the certificate text's UTF-8 bytes with ByteCodec into the raw certificate bytes
        // that validateCertificateChain parses.
        byte[] certificateBytes = (byte[]) ((Callable<byte[]>) () -> {
            return ByteCodec.decode(certificatePem.getBytes(StandardCharsets.UTF_8));
        }).call();
        // Validates the certificate with no extra chain certificates and with the phase-0 selector
        // step enabled, so the certificate must chain directly to the anchor from payload.first;
        // any failure propagates and stops the signature check.
        Object certificateHolder = ((Callable<Object>) () -> {
            return validateCertificateChain(certificateBytes, Collections.emptySet(), false);
        }).call();
        // Verifies the signature and yields the decoded content bytes. This runs only after the
        // chain check above has succeeded.
        byte[] contentBytes = (byte[]) ((Callable<byte[]>) () -> {
            try {
                byte[] decoded = ByteCodec.decode(signedContent.getBytes(StandardCharsets.UTF_8));
                // Builds the single argument, text from the table, for the static factory resolved
                // next; its result is cast to Signature.
                Object[] args = singleArg(decryptString(-23794, 11555));
                Method method = resolveMethod(2394769506357172L);
                Signature sig;
                try {
                    // A null receiver means the resolved method is static.
                    sig = (Signature) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    // Prepares the Signature by invoking a resolved method on it with the
                    // certificate returned by validateCertificateChain, so verification uses that
                    // certificate's key.
                    Object[] args1 = singleArg((Certificate) Holder.unwrap((Holder) certificateHolder));
                    Method method1 = resolveMethod(2373074433437384L);
                    try {
                        method1.invoke(sig, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Feeds the decoded content, not its text form, so the signature must cover
                    // the raw decoded bytes.
                    sig.update(decoded);
                    // The signature text is decoded the same way as the content; a false result
                    // throws instead of returning, so callers never receive unverified content.
                    if (!sig.verify(ByteCodec.decode(signature.getBytes(StandardCharsets.UTF_8)))) {
                        // Overriding fillInStackTrace to return this without calling super means
                        // no stack trace is captured for this failure.
                        throw new Exception(decryptString(-23808, -150)) {
                            @Override
                            public synchronized Throwable fillInStackTrace() {
                                return this;
                            }
                        };
                    }
                    // These decoded bytes become the returned text, so the content handed back is
                    // exactly what the signature covered.
                    return decoded;
                } catch (Exception e) {
                    throw wrapException(e);
                }
            } catch (Throwable th) {
                // rethrow lets checked Throwables such as the unwrapped target exception leave the
                // lambda without being declared or wrapped.
                throw rethrow(th);
            }
        }).call();
        Object call;
        boolean ha;
        try {
            // Converts the verified bytes to a UTF-8 String and wraps it in a Holder, which is the
            // value returned on every successful path.
            call = ((Callable<Object>) () -> {
                return Holder.of(new String(contentBytes, StandardCharsets.UTF_8));
            }).call();
            // On the null-key path the method returns here and never reaches the q calls below.
            if (tempKeys == null) {
                return call;
            }
            // Reached only when the key snapshot is non-null; the flag from q.ha() is passed to
            // q.cC after the try block.
            ha = q.ha();
        } catch (Exception e) {
            throw wrapException(e);
        }
        q.cC(ha);
        return call;
    }

    /**
     * Parses certBytes, builds a PKIX path from it to the certificate in payload.first, then
     * checks every collected certificate against the CRLs parsed from payload.second. It returns
     * the Holder wrapping the parsed certificate. skipCertificateStep false runs phase 0 of the
     * parameter setup before the cert-store phase.
     */
    public final Object validateCertificateChain(byte[] certBytes, Collection<byte[]> extraCertificates, boolean skipCertificateStep) throws Exception {
        // Obtains a CertificateFactory from a static resolved method with a type name from the
        // table. All later parsing, including the CRL step, reuses this one factory through its
        // Holder.
        Holder factoryHolder = (Holder) ((Callable<Holder>) () -> {
            try {
                Object[] args = singleArg(decryptString(-23793, 10086));
                Method method = resolveMethod(2153179960483411L);
                CertificateFactory factory;
                try {
                    factory = (CertificateFactory) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return Holder.of(factory);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }).call();
        // Parses the caller's certificate bytes with the shared factory; this certificate is what
        // the selector targets and what the method finally returns.
        Holder certObjHolder = (Holder) ((Callable<Holder>) () -> {
            try {
                CertificateFactory factory = (CertificateFactory) Holder.unwrap(factoryHolder);
                Object[] args = singleArg(new ByteArrayInputStream(certBytes));
                Method method = resolveMethod(1654623284071483L);
                Certificate certificate;
                try {
                    certificate = (Certificate) method.invoke(factory, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return Holder.of(certificate);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }).call();
        // Parses payload.first the same way; the resulting certificate becomes the sole trust
        // anchor, so only paths ending at it are accepted.
        Holder rootCertHolder = (Holder) ((Callable<Holder>) () -> {
            try {
                CertificateFactory factory = (CertificateFactory) Holder.unwrap(factoryHolder);
                Object[] args = singleArg(new ByteArrayInputStream((byte[]) this.payload.first));
                Method method = resolveMethod(1654623284071483L);
                Certificate certificate;
                try {
                    certificate = (Certificate) method.invoke(factory, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return Holder.of(certificate);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }).call();
        // Collects the target certificate and any extra certificates into a HashSet, so equal
        // certificates appear once; this set feeds both the cert store used for path building and
        // the later CRL scan.
        Collection certChain = (Collection) ((Callable<Collection>) () -> {
            try {
                Set<Object> chain = new HashSet<>();
                int[] keys2 = getKeys();
                Object certObj = Holder.unwrap(certObjHolder);
                // A null target is left out of the set rather than added, since HashSet would
                // otherwise store a null element.
                if (certObj != null) {
                    chain.add(certObj);
                }
                // Each extra certificate is parsed and added; with an empty collection, as
                // verifySignedPayload passes, the set holds only the target. A non-null key
                // snapshot stops the loop before any extra is parsed.
                for (byte[] extraBytes : extraCertificates) {
                    if (keys2 != null) {
                        break;
                    }
                    CertificateFactory factory = (CertificateFactory) Holder.unwrap(factoryHolder);
                    Object[] args = singleArg(new ByteArrayInputStream(extraBytes));
                    Method method = resolveMethod(1654623284071483L);
                    Certificate certificate;
                    try {
                        certificate = (Certificate) method.invoke(factory, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    chain.add(certificate);
                    if (keys2 != null) {
                        break;
                    }
                }
                return chain;
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }).call();
        boolean built;
        try {
            // Builds the PKIX parameters in a small state machine whose phases run in order 0, 1,
            // then the default case on the null-key path.
            PKIXBuilderParameters builderParams = (PKIXBuilderParameters) ((Callable<PKIXBuilderParameters>) () -> {
                try {
                    int[] keys2 = getKeys();
                    // The selector is given the parsed target certificate through a resolved
                    // method, so the builder searches for a path ending at that exact certificate.
                    X509CertSelector selector = new X509CertSelector();
                    X509Certificate certificate = (X509Certificate) Holder.unwrap(certObjHolder);
                    Object[] args = singleArg(certificate);
                    Method method = resolveMethod(1790666120298403L);
                    try {
                        method.invoke(selector, args);
                    } catch (InvocationTargetException iee) {
                        throw iee.getTargetException();
                    }
                    // The anchor has no name constraints (null second argument), and the set
                    // passed holds only this one anchor.
                    PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor((X509Certificate) Holder.unwrap(rootCertHolder), null)), selector);
                    PKIXBuilderParameters chosen = null;
                    int phase;
                    try {
                        // A resolved method on the parameters is invoked with a boxed false before
                        // any phase runs, so this setting applies whichever phases follow.
                        Object[] args1 = boxBooleanArgs(false);
                        Method method1 = resolveMethod(1982990331156610L);
                        try {
                            method1.invoke(params, args1);
                        } catch (InvocationTargetException iee) {
                            throw iee.getTargetException();
                        }
                    } catch (Exception e) {
                        throw wrapException(e);
                    }
                    // Chooses the starting phase. Keys null and skipCertificateStep false start at
                    // 0, which runs 0, 1 and then the default; skipCertificateStep true starts at
                    // 1 and skips the certificate-derived setting.
                    if (keys2 != null) {
                        phase = 2;
                    } else if (skipCertificateStep) {
                        phase = 1;
                    } else {
                        chosen = params;
                        phase = 0;
                    }
                    while (true) {
                        switch (phase) {
                            // Reads a value from the target certificate with a no-argument
                            // resolved method and passes it to a resolved method on the
                            // parameters; chosen was set to params just before entering this
                            // phase.
                            case 0: {
                                Object[] args2 = emptyArgs();
                                Method method2 = resolveMethod(2062581419043791L);
                                Object certificateValue;
                                try {
                                    certificateValue = method2.invoke(certificate, args2);
                                } catch (InvocationTargetException iee) {
                                    throw iee.getTargetException();
                                }
                                Object[] args3 = singleArg(certificateValue);
                                Method method3 = resolveMethod(1836133489909367L);
                                try {
                                    method3.invoke(chosen, args3);
                                } catch (InvocationTargetException iee) {
                                    throw iee.getTargetException();
                                }
                                phase = 1;
                                continue;
                            }
                            // Wraps the certificate set in a Collection cert store created by a
                            // static resolved method with a type name from the table. The store is
                            // attached to the parameters so the builder can find chain
                            // certificates in it.
                            case 1: {
                                Object[] args2 = pairArgs(decryptString(-23807, 25295), new CollectionCertStoreParameters(certChain));
                                Method method2 = resolveMethod(1756010189530387L);
                                Object store;
                                try {
                                    store = method2.invoke(null, args2);
                                } catch (InvocationTargetException iee) {
                                    throw iee.getTargetException();
                                }
                                Object[] args3 = singleArg(store);
                                Method method3 = resolveMethod(1916182364272550L);
                                try {
                                    method3.invoke(params, args3);
                                } catch (InvocationTargetException iee) {
                                    throw iee.getTargetException();
                                }
                                phase = 2;
                                continue;
                            }
                            // On the null-key path this returns the finished parameters and leaves
                            // the loop.
                            default:
                                chosen = params;
                                if (keys2 == null) {
                                    return chosen;
                                }
                                phase = 0;
                        }
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }).call();
            // Creates a path builder from a static resolved method, runs it with the parameters
            // and reads the resulting CertPath; success is defined as a non-null path.
            built = ((Callable<Boolean>) () -> {
                try {
                    boolean built2;
                    try {
                        Object[] args = singleArg(decryptString(-23798, -19431));
                        Method method = resolveMethod(1425470998238602L);
                        Object pathBuilder;
                        try {
                            pathBuilder = method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] args1 = singleArg(builderParams);
                        Method method1 = resolveMethod(1558462709735579L);
                        Object buildResult;
                        try {
                            buildResult = method1.invoke(pathBuilder, args1);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] args2 = emptyArgs();
                        Method method2 = resolveMethod(1544906767056205L);
                        try {
                            // The result object is asked for its path through a resolved method; a
                            // build failure throws earlier and never reaches this comparison.
                            built2 = (CertPath) method2.invoke(buildResult, args2) != null;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Exception e) {
                        throw wrapException(e);
                    }
                    return built2;
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }).call();
        } catch (Exception e) {
            // Any Exception from setting up or building the path is turned into built = false, so
            // a failed path and a thrown error are handled the same way below.
            built = false;
        }
        try {
            // A failed build becomes a VerificationException with a table message, thrown before
            // any CRL is parsed.
            if (!built) {
                throw new VerificationException(this, decryptString(-23799, 11713));
            }
        } catch (Exception e) {
            throw wrapException(e);
        }
        ((Callable<Void>) () -> {
            // Runs the revocation check after a path is found. Passing means returning normally; a
            // certificate listed in any CRL throws.
            try {
                int[] keys2 = getKeys();
                CertificateFactory factory = (CertificateFactory) Holder.unwrap(factoryHolder);
                // payload.second may hold several CRLs; the resolved factory method returns them
                // as a Collection, and an empty collection means nothing is revoked.
                Object[] args = singleArg(new ByteArrayInputStream((byte[]) this.payload.second));
                Method method = resolveMethod(2260729461636860L);
                Collection crls;
                try {
                    crls = (Collection) method.invoke(factory, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Iterator crlIterator = crls.iterator();
                nextCrl:
                while (true) {
                    // Doubles as the loop guard: true while CRLs remain. The same variable then
                    // holds each per-certificate result, and the outer loop resets it before the
                    // next CRL.
                    boolean revoked = crlIterator.hasNext();
                    while (revoked) {
                        CRL crl = (CRL) crlIterator.next();
                        // Every certificate in the set is tested against the current CRL, so one
                        // listing in any CRL is enough to reject the payload.
                        Iterator certIterator = certChain.iterator();
                        checkCertificates:
                        {
                            while (certIterator.hasNext()) {
                                Object[] args1 = singleArg((Certificate) certIterator.next());
                                Method method1 = resolveMethod(2202728482625629L);
                                try {
                                    // A resolved method on the CRL is called with one certificate
                                    // and its Boolean result is unboxed; a null result would throw
                                    // NullPointerException here.
                                    revoked = (Boolean) method1.invoke(crl, args1);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (keys2 != null) {
                                    break checkCertificates;
                                }
                                try {
                                    if (revoked) {
                                        // Revocation throws an exception that captures no stack
                                        // trace; it leaves this Callable, so
                                        // validateCertificateChain fails.
                                        throw new Exception(decryptString(-23800, -4388)) {
                                            @Override
                                            public synchronized Throwable fillInStackTrace() {
                                                return this;
                                            }
                                        };
                                    }
                                } catch (Exception e) {
                                    throw wrapException(e);
                                }
                            }
                            if (keys2 != null) {
                                return null;
                            }
                            // After all certificates pass one CRL, control restarts the outer
                            // loop, which rereads hasNext and either takes the next CRL or ends.
                            continue nextCrl;
                        }
                    }
                    // Reached when no CRLs remain, meaning none listed any certificate in the set.
                    return null;
                }
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }).call();
        // Returns the Holder of the target certificate, not the built path; verifySignedPayload
        // unwraps it to prepare the Signature.
        return certObjHolder;
    }

    /**
     * Replaces the shared key array for all instances; passing null restores the state set by the
     * static initializer.
     */
    public static void setKeys(int[] newKeys) {
        keys = newKeys;
    }

    /**
     * Returns the shared array itself, so callers that change its elements change it for everyone.
     */
    public static int[] getKeys() {
        return keys;
    }

    /**
     * Returns the argument unchanged, so throw wrapException(e) rethrows the same exception with
     * its original type and stack.
     */
    private static Exception wrapException(Exception origin) {
        return origin;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decryptString(int nameKey, int value) {
        // Only the low 16 bits of the XOR pick the slot; for example a key with low bits 0xA30B
        // gives 0xA30B ^ 0xA309 = 2. The result must be below 11 or the array access throws.
        int idx = (nameKey ^ 0xffffa309) & 0xffff;
        // Decoding happens once per slot; later calls return the cached, interned String.
        if (decodedStrings[idx] == null) {
            char[] chars = encodedStrings[idx].toCharArray();
            int key = 0;
            // The low byte of the entry's first char picks a byte-sized key from this fixed
            // 256-case table; the first char is then decoded like all the others.
            switch (chars[0] & 255) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 234;
                    break;
                case 4:
                    key = 151;
                    break;
                case 5:
                    key = 247;
                    break;
                case 6:
                    key = 165;
                    break;
                case 7:
                    key = 12;
                    break;
                case 8:
                    key = 141;
                    break;
                case 9:
                    key = 193;
                    break;
                case 10:
                    key = 113;
                    break;
                case 11:
                    key = 132;
                    break;
                case 12:
                    key = 77;
                    break;
                case 13:
                    key = 169;
                    break;
                case 14:
                    key = 93;
                    break;
                case 15:
                    key = 71;
                    break;
                case 16:
                    key = 98;
                    break;
                case 17:
                    key = 229;
                    break;
                case 18:
                    key = 244;
                    break;
                case 19:
                    key = 55;
                    break;
                case 20:
                    key = 121;
                    break;
                case 21:
                    key = 218;
                    break;
                case 22:
                    key = 147;
                    break;
                case 23:
                    key = 188;
                    break;
                case 24:
                    key = 239;
                    break;
                case 25:
                    key = 70;
                    break;
                case 26:
                    key = 156;
                    break;
                case 27:
                    key = 250;
                    break;
                case 28:
                    key = 57;
                    break;
                case 29:
                    key = 228;
                    break;
                case 30:
                    key = 204;
                    break;
                case 31:
                    key = 87;
                    break;
                case 32:
                    key = 37;
                    break;
                case 33:
                    key = 90;
                    break;
                case 34:
                    key = 177;
                    break;
                case 35:
                    key = 226;
                    break;
                case 36:
                    key = 79;
                    break;
                case 37:
                    key = 173;
                    break;
                case 38:
                    key = 109;
                    break;
                case 39:
                    key = 19;
                    break;
                case 40:
                    key = 124;
                    break;
                case 41:
                    key = 47;
                    break;
                case 42:
                    key = 92;
                    break;
                case 43:
                    key = 201;
                    break;
                case 44:
                    key = 236;
                    break;
                case 45:
                    key = 224;
                    break;
                case 46:
                    key = 74;
                    break;
                case 47:
                    key = 69;
                    break;
                case 48:
                    key = 7;
                    break;
                case 49:
                    key = 152;
                    break;
                case 50:
                    key = 52;
                    break;
                case 51:
                    key = 206;
                    break;
                case 52:
                    key = 16;
                    break;
                case 53:
                    key = 163;
                    break;
                case 54:
                    key = 67;
                    break;
                case 55:
                    key = 170;
                    break;
                case 56:
                    key = 97;
                    break;
                case 57:
                    key = 106;
                    break;
                case 58:
                    key = 133;
                    break;
                case 59:
                    key = 29;
                    break;
                case 60:
                    key = 155;
                    break;
                case 61:
                    key = 238;
                    break;
                case 62:
                    key = 128;
                    break;
                case 63:
                    key = 123;
                    break;
                case 64:
                    key = 105;
                    break;
                case 65:
                    key = 235;
                    break;
                case 66:
                    key = 205;
                    break;
                case 67:
                    key = 196;
                    break;
                case 68:
                    key = 59;
                    break;
                case 69:
                    key = 85;
                    break;
                case 70:
                    key = 144;
                    break;
                case 71:
                    key = 10;
                    break;
                case 72:
                    key = 153;
                    break;
                case 73:
                    key = 38;
                    break;
                case 74:
                    key = 202;
                    break;
                case 75:
                    key = 215;
                    break;
                case 76:
                    key = 195;
                    break;
                case 77:
                    key = 197;
                    break;
                case 78:
                    key = 255;
                    break;
                case 79:
                    key = 137;
                    break;
                case 80:
                    key = 2;
                    break;
                case 81:
                    key = 139;
                    break;
                case 82:
                    key = 251;
                    break;
                case 83:
                    key = 110;
                    break;
                case 84:
                    key = 21;
                    break;
                case 85:
                    key = 127;
                    break;
                case 86:
                    key = 223;
                    break;
                case 87:
                    key = 78;
                    break;
                case 88:
                    key = 32;
                    break;
                case 89:
                    key = 51;
                    break;
                case 90:
                    key = 18;
                    break;
                case 91:
                    key = 232;
                    break;
                case 92:
                    key = 83;
                    break;
                case 93:
                    key = 23;
                    break;
                case 94:
                    key = 56;
                    break;
                case 95:
                    key = 11;
                    break;
                case 96:
                    key = 203;
                    break;
                case 97:
                    key = 102;
                    break;
                case 98:
                    key = 120;
                    break;
                case 99:
                    key = 53;
                    break;
                case 100:
                    key = 252;
                    break;
                case 101:
                    key = 54;
                    break;
                case 102:
                    key = 27;
                    break;
                case 103:
                    key = 46;
                    break;
                case 104:
                    key = 136;
                    break;
                case 105:
                    key = 167;
                    break;
                case 106:
                    key = 0;
                    break;
                case 107:
                    key = 210;
                    break;
                case 108:
                    key = 41;
                    break;
                case 109:
                    key = 96;
                    break;
                case 110:
                    key = 246;
                    break;
                case 111:
                    key = 209;
                    break;
                case 112:
                    key = 249;
                    break;
                case 113:
                    key = 5;
                    break;
                case 114:
                    key = 17;
                    break;
                case 115:
                    key = 225;
                    break;
                case 116:
                    key = 179;
                    break;
                case 117:
                    key = 9;
                    break;
                case 118:
                    key = 243;
                    break;
                case 119:
                    key = 26;
                    break;
                case 120:
                    key = 240;
                    break;
                case 121:
                    key = 222;
                    break;
                case 122:
                    key = 150;
                    break;
                case 123:
                    key = 36;
                    break;
                case 124:
                    key = 48;
                    break;
                case 125:
                    key = 72;
                    break;
                case 126:
                    key = 198;
                    break;
                case 127:
                    key = 192;
                    break;
                case 128:
                    key = 162;
                    break;
                case 129:
                    key = 148;
                    break;
                case 130:
                    key = 125;
                    break;
                case 131:
                    key = 116;
                    break;
                case 132:
                    key = 130;
                    break;
                case 133:
                    key = 43;
                    break;
                case 134:
                    key = 126;
                    break;
                case 135:
                    key = 233;
                    break;
                case 136:
                    key = 22;
                    break;
                case 137:
                    key = 207;
                    break;
                case 138:
                    key = 168;
                    break;
                case 139:
                    key = 221;
                    break;
                case 140:
                    key = 149;
                    break;
                case 141:
                    key = 190;
                    break;
                case 142:
                    key = 172;
                    break;
                case 143:
                    key = 184;
                    break;
                case 144:
                    key = 157;
                    break;
                case 145:
                    key = 140;
                    break;
                case 146:
                    key = 227;
                    break;
                case 147:
                    key = 242;
                    break;
                case 148:
                    key = 231;
                    break;
                case 149:
                    key = 142;
                    break;
                case 150:
                    key = 65;
                    break;
                case 151:
                    key = 159;
                    break;
                case 152:
                    key = 118;
                    break;
                case 153:
                    key = 31;
                    break;
                case 154:
                    key = 245;
                    break;
                case 155:
                    key = 154;
                    break;
                case 156:
                    key = 99;
                    break;
                case 157:
                    key = 230;
                    break;
                case 158:
                    key = 108;
                    break;
                case 159:
                    key = 101;
                    break;
                case 160:
                    key = 254;
                    break;
                case 161:
                    key = 1;
                    break;
                case 162:
                    key = 50;
                    break;
                case 163:
                    key = 40;
                    break;
                case 164:
                    key = 30;
                    break;
                case 165:
                    key = 191;
                    break;
                case 166:
                    key = 91;
                    break;
                case 167:
                    key = 187;
                    break;
                case 168:
                    key = 44;
                    break;
                case 169:
                    key = 161;
                    break;
                case 170:
                    key = 138;
                    break;
                case 171:
                    key = 216;
                    break;
                case 172:
                    key = 112;
                    break;
                case 173:
                    key = 175;
                    break;
                case 174:
                    key = 68;
                    break;
                case 175:
                    key = 39;
                    break;
                case 176:
                    key = 100;
                    break;
                case 177:
                    key = 24;
                    break;
                case 178:
                    key = 114;
                    break;
                case 179:
                    key = 20;
                    break;
                case 180:
                    key = 199;
                    break;
                case 181:
                    key = 180;
                    break;
                case 182:
                    key = 58;
                    break;
                case 183:
                    key = 81;
                    break;
                case 184:
                    key = 134;
                    break;
                case 185:
                    key = 200;
                    break;
                case 186:
                    key = 61;
                    break;
                case 187:
                    key = 220;
                    break;
                case 188:
                    key = 62;
                    break;
                case 189:
                    key = 194;
                    break;
                case 190:
                    key = 214;
                    break;
                case 191:
                    key = 146;
                    break;
                case 192:
                    key = 166;
                    break;
                case 193:
                    key = 63;
                    break;
                case 194:
                    key = 212;
                    break;
                case 195:
                    key = 76;
                    break;
                case 196:
                    key = 182;
                    break;
                case 197:
                    key = 73;
                    break;
                case 198:
                    key = 45;
                    break;
                case 199:
                    key = 35;
                    break;
                case 200:
                    key = 119;
                    break;
                case 201:
                    key = 171;
                    break;
                case 202:
                    key = 131;
                    break;
                case 203:
                    key = 103;
                    break;
                case 204:
                    key = 75;
                    break;
                case 205:
                    key = 84;
                    break;
                case 206:
                    key = 13;
                    break;
                case 207:
                    key = 95;
                    break;
                case 208:
                    key = 3;
                    break;
                case 209:
                    key = 49;
                    break;
                case 210:
                    key = 164;
                    break;
                case 211:
                    key = 129;
                    break;
                case 212:
                    key = 211;
                    break;
                case 213:
                    key = 217;
                    break;
                case 214:
                    key = 135;
                    break;
                case 215:
                    key = 213;
                    break;
                case 216:
                    key = 241;
                    break;
                case 217:
                    key = 160;
                    break;
                case 218:
                    key = 248;
                    break;
                case 219:
                    key = 107;
                    break;
                case 220:
                    key = 178;
                    break;
                case 221:
                    key = 104;
                    break;
                case 222:
                    key = 64;
                    break;
                case 223:
                    key = 4;
                    break;
                case 224:
                    key = 143;
                    break;
                case 225:
                    key = 117;
                    break;
                case 226:
                    key = 66;
                    break;
                case 227:
                    key = 6;
                    break;
                case 228:
                    key = 181;
                    break;
                case 229:
                    key = 185;
                    break;
                case 230:
                    key = 237;
                    break;
                case 231:
                    key = 111;
                    break;
                case 232:
                    key = 8;
                    break;
                case 233:
                    key = 82;
                    break;
                case 234:
                    key = 208;
                    break;
                case 235:
                    key = 88;
                    break;
                case 236:
                    key = 14;
                    break;
                case 237:
                    key = 189;
                    break;
                case 238:
                    key = 219;
                    break;
                case 239:
                    key = 122;
                    break;
                case 240:
                    key = 176;
                    break;
                case 241:
                    key = 145;
                    break;
                case 242:
                    key = 25;
                    break;
                case 243:
                    key = 186;
                    break;
                case 244:
                    key = 94;
                    break;
                case 245:
                    key = 60;
                    break;
                case 246:
                    key = 253;
                    break;
                case 247:
                    key = 42;
                    break;
                case 248:
                    key = 80;
                    break;
                case 249:
                    key = 34;
                    break;
                case 250:
                    key = 158;
                    break;
                case 251:
                    key = 183;
                    break;
                case 252:
                    key = 89;
                    break;
                case 253:
                    key = 174;
                    break;
                case 254:
                    key = 28;
                    break;
                case 255:
                    key = 33;
                    break;
            }
            int key2 = key;
            // Derives the even-position key from value's low byte minus the table key, wrapped
            // into 0..255; for value 0x0305 and key 4 this gives 5 - 4 = 1.
            int hi1 = (value & 255) - key2;
            if (hi1 < 0) {
                hi1 += 256;
            }
            // Derives the odd-position key from value's second byte the same way; with value
            // 0x0305 and key 4, 3 - 4 = -1 wraps to 255.
            int hi2 = ((value & 65535) >>> 8) - key2;
            if (hi2 < 0) {
                hi2 += 256;
            }
            // Even and odd positions use separate running keys, so each char's decoding depends on
            // every earlier decoded char at the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 != 0) {
                    chars[i] = (char) (chars[i] ^ hi2);
                    // Rotates the 8-bit key left by 5 and XORs in the just-decoded char; masking
                    // with 255 keeps it a byte. For example 0x01 rotates to 0x20.
                    hi2 = ((hi2 << 5) | (hi2 >>> 3)) ^ chars[i];
                    hi2 &= 255;
                } else {
                    chars[i] = (char) (chars[i] ^ hi1);
                    hi1 = ((hi1 << 5) | (hi1 >>> 3)) ^ chars[i];
                    hi1 &= 255;
                }
            }
            // Stores the interned result, so equal decoded entries share one instance and later
            // calls skip decoding.
            decodedStrings[idx] = new String(chars).intern();
        }
        return decodedStrings[idx];
    }

    // Decodes the class or method descriptor whose index is held in the upper bits of the key.
    private static int resolveStringIndex(long iKey) {
        // The top 18 bits of the key are the slot index and must be below 35, the size of the
        // tables.
        int index = (int) (iKey >>> 46);
        // Preset or already decoded slots return at once, so each descriptor is decoded at most
        // once per class loader.
        if (cachedNames[index] != null) {
            return index;
        }
        // Bits 42 to 47 (six bits, 0..63) select an offset from the 64-case table below.
        int key = (int) ((iKey >>> 42) & 63);
        int key2 = 0;
        switch (key) {
            case 0:
                key2 = 1;
                break;
            case 1:
                key2 = 9;
                break;
            case 2:
                key2 = 53;
                break;
            case 3:
                key2 = 47;
                break;
            case 4:
                key2 = 16;
                break;
            case 5:
                key2 = 23;
                break;
            case 6:
                key2 = 48;
                break;
            case 7:
                key2 = 11;
                break;
            case 8:
                key2 = 30;
                break;
            case 9:
                key2 = 25;
                break;
            case 10:
                key2 = 15;
                break;
            case 11:
                key2 = 56;
                break;
            case 12:
                key2 = 13;
                break;
            case 13:
                key2 = 10;
                break;
            case 14:
                key2 = 54;
                break;
            case 15:
                key2 = 49;
                break;
            case 16:
                key2 = 32;
                break;
            case 17:
                key2 = 2;
                break;
            case 18:
                key2 = 42;
                break;
            case 19:
                key2 = 20;
                break;
            case 20:
                key2 = 36;
                break;
            case 21:
                key2 = 57;
                break;
            case 22:
                key2 = 33;
                break;
            case 23:
                key2 = 17;
                break;
            case 24:
                key2 = 5;
                break;
            case 25:
                key2 = 50;
                break;
            case 26:
                key2 = 58;
                break;
            case 27:
                key2 = 6;
                break;
            case 28:
                key2 = 40;
                break;
            case 29:
                key2 = 18;
                break;
            case 30:
                key2 = 12;
                break;
            case 31:
                key2 = 43;
                break;
            case 32:
                key2 = 26;
                break;
            case 33:
                key2 = 51;
                break;
            case 34:
                key2 = 60;
                break;
            case 35:
                key2 = 45;
                break;
            case 36:
                key2 = 22;
                break;
            case 37:
                key2 = 35;
                break;
            case 38:
                key2 = 4;
                break;
            case 39:
                key2 = 27;
                break;
            case 40:
                key2 = 59;
                break;
            case 41:
                key2 = 31;
                break;
            case 42:
                key2 = 29;
                break;
            case 43:
                key2 = 46;
                break;
            case 44:
                key2 = 61;
                break;
            case 45:
                key2 = 34;
                break;
            case 46:
                key2 = 63;
                break;
            case 47:
                key2 = 52;
                break;
            case 48:
                key2 = 55;
                break;
            case 49:
                key2 = 8;
                break;
            case 50:
                key2 = 41;
                break;
            case 51:
                key2 = 24;
                break;
            case 52:
                key2 = 28;
                break;
            case 53:
                key2 = 38;
                break;
            case 54:
                key2 = 0;
                break;
            case 55:
                key2 = 62;
                break;
            case 56:
                key2 = 14;
                break;
            case 57:
                key2 = 39;
                break;
            case 58:
                key2 = 44;
                break;
            case 59:
                key2 = 19;
                break;
            case 60:
                key2 = 7;
                break;
            case 61:
                key2 = 37;
                break;
            case 62:
                key2 = 3;
                break;
            case 63:
                key2 = 21;
                break;
        }
        // Splits bits 0 to 41 into six 7-bit fields, highest first, each reduced by the offset
        // modulo 128 to form a repeating XOR key.
        int[] keys = new int[6];
        for (int i = 0; i < 6; i++) {
            // Field i is taken from bits 7*(5-i) upward; for a field of 3 and offset 5, 3 - 5 = -2
            // wraps to 126.
            int k = ((int) ((iKey >>> (7 * (5 - i))) & 127)) - key2;
            if (k < 0) {
                k += 128;
            }
            keys[i] = k;
        }
        // Slots reaching here still hold their encoded String in cachedObjects; a slot already
        // replaced by a Class or Method would fail this cast.
        char[] chars = ((String) cachedObjects[index]).toCharArray();
        for (int i2 = 0; i2 < chars.length; i2++) {
            int key3 = keys[i2 % keys.length];
            // A zero key ends decoding, so the remaining chars are kept exactly as stored.
            if (key3 == 0) {
                break;
            }
            chars[i2] = (char) (chars[i2] ^ key3);
        }
        // Records the decoded descriptor text, which loadClass and resolveMethod read next.
        cachedNames[index] = new String(chars);
        return index;
    }

    /**
     * Allocates both 35-slot tables and fills each descriptor slot; it must run before any
     * resolveStringIndex call, or the arrays are null.
     */
    private static void initStringTables() {
        cachedNames = new String[35];
        Object[] entries = new Object[35];
        cachedObjects = entries;
        entries[0] = "";
        entries[1] = "";
        entries[2] = "";
        entries[3] = "";
        entries[4] = "";
        entries[5] = "";
        entries[6] = "";
        entries[7] = "";
        entries[8] = "";
        entries[9] = "";
        entries[10] = "";
        entries[11] = "";
        // Class.forName cannot load primitive types, so slots 12 and 15 hold Void.TYPE and
        // Boolean.TYPE directly. Setting their names marks them as decoded, so loadClass returns
        // these Class objects unchanged.
        entries[12] = Void.TYPE;
        cachedNames[12] = "";
        entries[13] = "";
        entries[14] = "";
        entries[15] = Boolean.TYPE;
        cachedNames[15] = "";
        entries[16] = "";
        entries[17] = "";
        entries[18] = "";
        entries[19] = "";
        entries[20] = "";
        entries[21] = "";
        entries[22] = "";
        entries[23] = "";
        entries[24] = "";
        entries[25] = "";
        entries[26] = "";
        entries[27] = "";
        entries[28] = "";
        entries[29] = "";
        entries[30] = "";
        entries[31] = "";
        entries[32] = "";
        entries[33] = "";
        entries[34] = "";
    }

    /**
     * Resolves a descriptor slot to a Class, loading it on first use and caching it in the same
     * slot.
     */
    private static Class loadClass(long iKey) {
        int index = resolveStringIndex(iKey);
        Object res = cachedObjects[index];
        Class cls;
        try {
            // A String slot is still unloaded, so its decoded name is passed to Class.forName and
            // the slot is overwritten with the Class.
            if (res instanceof String) {
                cls = Class.forName(cachedNames[index]);
                cachedObjects[index] = cls;
                return cls;
            }
        } catch (Exception e) {
            // Loading failures become unchecked exceptions that keep only the original exception's
            // text.
            throw new RuntimeException(e.toString());
        }
        // A slot that was already resolved, or preset to a primitive type, is returned as is.
        cls = (Class) res;
        return cls;
    }

    /**
     * Builds the argument array for resolved methods that take no parameters.
     */
    private static Object[] emptyArgs() {
        return new Object[0];
    }

    /**
     * Builds the two-argument array used for the cert store factory call.
     */
    private static Object[] pairArgs(Object a0, Object a1) {
        return new Object[]{a0, a1};
    }

    /**
     * Boxes the boolean because Method.invoke takes only Object arguments; the primitive boolean
     * is unboxed again on invocation.
     */
    private static Object[] boxBooleanArgs(boolean flag) {
        return new Object[]{Boolean.valueOf(flag)};
    }

    /**
     * Builds the single-argument array used for most reflective calls.
     */
    private static Object[] singleArg(Object a0) {
        return new Object[]{a0};
    }

    /**
     * Matches exactly: same name, identical return Class and identical parameter Classes in order.
     * Subtypes do not count, and it returns the first match in the array order getDeclaredMethods
     * gives, or null.
     */
    private static Method findDeclaredMethod(Class cls, String name, Class returnType, int paramCount, Class[] paramTypes) {
        Method[] methods = cls.getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals(name) && m.getReturnType() == returnType) {
                Class[] pt = m.getParameterTypes();
                if (pt.length == paramCount) {
                    int k = 0;
                    // Stops at the first mismatched parameter, so k equals paramCount only when
                    // every type matched; with zero parameters the loop never runs and any name
                    // and return match is accepted.
                    while (k < paramCount && pt[k] == paramTypes[k]) {
                        k++;
                    }
                    if (k == paramCount) {
                        return m;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches the class's own methods, then each directly implemented interface recursively,
     * depth first in declaration order, and returns the first match.
     */
    private static Method findMethodInInterfaces(Class cls, String name, Class returnType, int paramCount, Class[] paramTypes) {
        Method m = findDeclaredMethod(cls, name, returnType, paramCount, paramTypes);
        if (m != null) {
            return m;
        }
        // Recursion ends at interfaces with no superinterfaces, whose getInterfaces array is
        // empty.
        Class[] classes = cls.getInterfaces();
        if (classes != null) {
            for (int k = 0; k < classes.length; k++) {
                Method m2 = findMethodInInterfaces(classes[k], name, returnType, paramCount, paramTypes);
                if (m2 != null) {
                    return m2;
                }
            }
        }
        return null;
    }

    // The descriptor holds the owner class key, the method name, the parameter type keys and the return type key,
    // each terminated by '\b'.
    private static Method resolveMethod(long iKey) {
        // Returns the cached Method when the slot was already resolved; otherwise the descriptor
        // text is parsed and the method searched for.
        int index = resolveStringIndex(iKey);
        Object res = cachedObjects[index];
        if (!(res instanceof String)) {
            return (Method) res;
        }
        String methodKey = cachedNames[index];
        // Character 8 ('\b') separates fields; the text before the first one is a base-36 key for
        // the owner class, which loadClass resolves.
        int i1 = methodKey.indexOf(8);
        Class clsObj = loadClass(Long.parseLong(methodKey.substring(0, i1), 36));
        int i2 = i1 + 1;
        int i3 = methodKey.indexOf(8, i2);
        String methodName = methodKey.substring(i2, i3);
        // Counts separators after the method name, one per type key. For "A\bname\bP1\bR\b" it
        // finds two, giving count 2 and one parameter, P1, with R as the return type.
        int count = -1;
        int k = i3;
        do {
            count++;
            k++;
        } while ((k = methodKey.indexOf(8, k)) > -1);
        int paramCount = count - 1;
        Class[] paramTypes = new Class[paramCount];
        Class returnType = null;
        int pos = i3 + 1;
        // Every type key is loaded in order; each is first taken as the return type and kept as a
        // parameter only while k2 < paramCount, so the last key remains the return type.
        for (int k2 = 0; k2 < count; k2++) {
            int k3 = methodKey.indexOf(8, pos);
            returnType = loadClass(Long.parseLong(methodKey.substring(pos, k3), 36));
            if (k2 < paramCount) {
                paramTypes[k2] = returnType;
            }
            pos = k3 + 1;
        }
        // Walks up the superclass chain from the owner looking for a declared match; a hit is
        // cached in the slot so later calls skip the search.
        Class cls = clsObj;
        while (true) {
            Method m = findDeclaredMethod(cls, methodName, returnType, paramCount, paramTypes);
            if (m != null) {
                cachedObjects[index] = m;
                return m;
            }
            if (cls.getName().equals("")) {
                break;
            }
            // When the chain ends with no superclass, a fixed class key is loaded before giving up
            // on declared methods.
            if ((cls = cls.getSuperclass()) == null) {
                loadClass(1351362635618697L);
                break;
            }
        }
        // Second pass: searches the interfaces of the owner and of each superclass in turn, again
        // caching the first hit.
        Class cls2 = clsObj;
        while (true) {
            Class[] classes = cls2.getInterfaces();
            if (classes != null) {
                for (int k4 = 0; k4 < classes.length; k4++) {
                    Method m2 = findMethodInInterfaces(classes[k4], methodName, returnType, paramCount, paramTypes);
                    if (m2 != null) {
                        cachedObjects[index] = m2;
                        return m2;
                    }
                }
            }
            if (cls2.getName().equals("")) {
                break;
            }
            // A null superclass is replaced by the class loaded from the fixed key, and the loop
            // continues from that class.
            if ((cls2 = cls2.getSuperclass()) == null) {
                cls2 = loadClass(1351362635618697L);
            }
        }
        // No match in either pass: builds a message from the owner, return type, method name and
        // parameter types and throws it unchecked.
        StringBuffer buffer = new StringBuffer();
        buffer.append("").append(clsObj.getName()).append(' ').append(returnType.getName()).append(' ').append(methodName).append('(');
        for (int k5 = 0; k5 < paramCount; k5++) {
            buffer.append(paramTypes[k5].getName());
            if (k5 + 1 < paramCount) {
                buffer.append("");
            }
        }
        buffer.append(')');
        throw new RuntimeException(buffer.toString());
    }

    /**
     * T is inferred as RuntimeException at call sites, so any Throwable, checked or not, is thrown
     * without being declared. It never returns normally, and callers write throw rethrow(th) to
     * satisfy the compiler's flow rules.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Signals a failed path build with a message from the string table; the verifier argument is
     * accepted but not stored.
     */
    private static class VerificationException extends Exception {
        public VerificationException(CertificateVerifier certificateVerifier, String message) {
            super(message);
        }
    }
}
