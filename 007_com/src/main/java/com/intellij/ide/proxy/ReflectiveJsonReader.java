/*
 * Reads a JSON byte array with a Jackson parser and reports its structure to a JsonSink, which may
 * accept or decline each object, array and scalar value it is offered. Every call between the
 * readers goes through a method that ReflectionHelper.findMethod resolves from a constant id and a
 * long seed, with arguments packed by ReflectionHelper.args. Each call unwraps
 * InvocationTargetException so the callee's own exception reaches the caller with its own type.
 * The seed is passed down and XORed with a per-call constant to form each callee's key, which is
 * sometimes split into a byte, an int and a 24-bit part. The parser is shared by all calls, so
 * each step must leave the current token where the next one expects it.
 */
package com.intellij.ide.proxy;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Walks a JSON document with Jackson and hands objects, arrays and scalar values to a {@link JsonSink}.
 *
 * <p>The individual steps call each other through reflectively resolved methods.</p>
 */
@ApiStatus.Internal
public final class ReflectiveJsonReader {

    /**
     * Splits seed ^ constant into its top byte, the 32 bits below that and the low 24 bits, the
     * layout invokeWithContext reassembles, and passes them with args, target and a null marker to
     * a static method resolved from the seed. Example: a mixed value 0x0102030405060708 gives byte
     * 0x01, int 0x02030405 and low part 0x060708, with no bit carried twice.
     */
    public static Object invokeReflective(long seed, byte[] args, ReflectionTarget target) throws Throwable {
        Object[] reflectiveArgs = ReflectionHelper.args((byte)((int)((seed ^ 0x4b988159e453L) >>> 56)), (int)((seed ^ 0x4b988159e453L) << 8 >>> 32), (byte[]) args, target, null, (int)((seed ^ 0x4b988159e453L) << 40 >>> 40));
        Method handle = ReflectionHelper.findMethod(-1495062836611668985L, seed);

        try {
            return handle.invoke((Object)null, reflectiveArgs);
        } catch (InvocationTargetException invocationFailure) {
            // Unwrapping lets an exception thrown inside the callee, such as a SkipSignal,
            // propagate with its own type instead of inside an InvocationTargetException.
            throw invocationFailure.getTargetException();
        }
    }

    /**
     * Calls a static host method with a key, the token bytes and a DispatchArgs bundle carrying
     * marker and target. It then reads a String field, found by id, from the DispatchArgs the host
     * returns.
     */
    public static Object invokeWithContext(byte seedByte, int seedHigh, byte[] tokenStream, ReflectionTarget target, String marker, int seedLow) throws Throwable {
        // Rebuilds the long from its three parts: seedByte fills bits 56 to 63, seedHigh bits 24
        // to 55 and the low 24 bits of seedLow bits 0 to 23, while the shifts discard any sign
        // extension of the narrow parameters. Example: seedByte 0x01, seedHigh 0x00000002 and
        // seedLow 0x000003 give 0x0100000002000003.
        long seedValue = (long)seedByte << 56 | (long)seedHigh << 32 >>> 8 | (long)seedLow << 40 >>> 40;
        Object[] hostArgs = ReflectionHelper.args((Object)(seedValue ^ 0x1fd998027767L), tokenStream, new DispatchArgs((byte)((int)((seedValue ^ 0x216ace407523L) >>> 56)), marker, target, (int)((seedValue ^ 0x216ace407523L) << 8 >>> 32), (int)((seedValue ^ 0x216ace407523L) << 40 >>> 40)));
        Method hostMethod = ReflectionHelper.findMethod(578494633360103047L, seedValue);
        Object hostBundle;

        try {
            hostBundle = hostMethod.invoke((Object)null, hostArgs);
        } catch (InvocationTargetException hostFailure) {
            throw hostFailure.getTargetException();
        }

        // The host must return a DispatchArgs; any other result fails this cast with
        // ClassCastException.
        DispatchArgs wrapped = (DispatchArgs) hostBundle;
        return (String) ReflectionHelper.findField(578688476361269751L, seedValue).get(wrapped);
    }

    /**
     * Runs two reflective calls in order. The first is static, receives a new
     * ProductPropertyInvoker built from the secondary targets, target and a key, and must return a
     * ProductPropertyInvoker. The second is an instance method invoked on that returned object
     * with a key of its own, and its result is returned.
     */
    public static Object invokeVarargs(long seed, byte[] args, ReflectionTarget target, ReflectionTarget... secondary) throws Throwable {
        Object[] firstArgs = ReflectionHelper.args((long)(seed ^ 0x32ca04456370L), (byte[]) args, new ProductPropertyInvoker(secondary, target, seed ^ 0x65104cda960dL));
        Method firstMethod = ReflectionHelper.findMethod(2022139177639936656L, seed);
        Object firstInvoker;

        try {
            firstInvoker = firstMethod.invoke((Object)null, firstArgs);
        } catch (InvocationTargetException firstFailure) {
            throw firstFailure.getTargetException();
        }

        ProductPropertyInvoker invoker = (ProductPropertyInvoker) firstInvoker;
        Object[] secondArgs = ReflectionHelper.args((long)(seed ^ 0x72ddea70dddcL));
        Method secondMethod = ReflectionHelper.findMethod(2022303160679374588L, seed);

        try {
            return secondMethod.invoke(invoker, secondArgs);
        } catch (InvocationTargetException secondFailure) {
            throw secondFailure.getTargetException();
        }
    }

    /**
     * Parses the whole byte array and returns the same sink it was given, whether the walk
     * finished or a SkipSignal stopped it.
     */
    public static JsonSink parseJson(long seed, byte[] args, JsonSink hostOrSink) throws Throwable {
        long readKey = seed ^ 0x360392243014L;
        String marker = BaseSession.current();

        try {
            JsonParser parser = new JsonFactory().createParser(args);
            try {
                // Nothing is read when BaseSession.current() is null or the input holds no token,
                // as with empty bytes; the parser is still closed and the sink is returned
                // untouched.
                if (marker != null && parser.nextToken() != null) {
                    // The first token has already been consumed here, so the callee starts with
                    // currentToken() on the root value. The leading null and the argument order
                    // fit readObject's parameters, with no field name for the root.
                    Object[] parseArgs = ReflectionHelper.args(null, (Object)parser, (Object)hostOrSink, (Object)readKey);
                    Method parseMethod = ReflectionHelper.findMethod(9180408392921264737L, seed);

                    try {
                        parseMethod.invoke((Object)null, parseArgs);
                    } catch (InvocationTargetException parseFailure) {
                        throw parseFailure.getTargetException();
                    }
                }
            } catch (Throwable failure) {
                // the parser is only closed on failure for a positive key
                if (seed > 0L && parser != null) {
                    try {
                        parser.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                }
                // The original failure is rethrown, with any close failure attached to it as
                // suppressed.
                throw failure;
            }
            // On the normal path the parser is closed whatever the sign of the seed.
            parser.close();
        } catch (SkipSignal ignored) {
        }

        // A SkipSignal from any depth arrives at the catch above and is treated as a normal stop
        // rather than an error.
        return hostOrSink;
    }

    /**
     * Handles a value expected to be an object: it asks the sink whether to enter, walks or skips
     * the fields, then asks the sink to close the object and steps past END_OBJECT. With no
     * marker, or with any other token, it hands the token to the reporter instead.
     */
    private static void readObject(String fieldName, JsonParser parser, JsonSink hostOrSink, long seed) throws IOException {
        try {
            // Each callee gets its own key from the same seed: begin, fields, end and report.
            long beginKey = seed ^ 0xf2284e7d4faL;
            long fieldsKey = seed ^ 0x6fedbf42f96aL;
            long endKey = seed ^ 0x7c8bedcb1c50L;
            long reportKey = seed ^ 0x5dfb25811ef1L;
            String marker = BaseSession.current();
            JsonToken token = parser.currentToken();
            if (marker != null && token == JsonToken.START_OBJECT) {
                Object[] beginArgs = ReflectionHelper.args((Object)fieldName, (Object)beginKey);
                Method beginMethod = ReflectionHelper.findMethod(5724732400759756381L, seed);

                boolean entered;
                try {
                    // The begin callback is an instance method on the sink taking the field name
                    // and a key. Its Boolean result is unboxed, so a null return throws
                    // NullPointerException.
                    entered = (Boolean)beginMethod.invoke((Object)hostOrSink, beginArgs);
                } catch (InvocationTargetException beginFailure) {
                    throw beginFailure.getTargetException();
                }

                if (entered) {
                    // Steps from START_OBJECT to the first FIELD_NAME, or to END_OBJECT for {}, in
                    // which case the field walk returns at once.
                    parser.nextToken();
                    Object[] objectArgs = ReflectionHelper.args(parser, (Object)hostOrSink, (Object)fieldsKey);
                    Method objectMethod = ReflectionHelper.findMethod(5724648347958993795L, seed);

                    try {
                        objectMethod.invoke((Object)null, objectArgs);
                    } catch (InvocationTargetException objectFailure) {
                        throw objectFailure.getTargetException();
                    }
                } else {
                    // skipChildren moves the parser to the matching END_OBJECT without reporting
                    // nested values, so the end callback below still runs for a declined object.
                    parser.skipChildren();
                }

                token = parser.currentToken();
                // For a non-positive seed the reader returns here, leaving the parser on
                // END_OBJECT and never calling the end callback.
                if (seed <= 0L) {
                    return;
                }

                if (token == JsonToken.END_OBJECT) {
                    Object[] endArgs = ReflectionHelper.args((Object)fieldName, (Object)endKey);
                    Method endMethod = ReflectionHelper.findMethod(5724874583147360442L, seed);

                    boolean ended;
                    try {
                        ended = (Boolean)endMethod.invoke((Object)hostOrSink, endArgs);
                    } catch (InvocationTargetException endFailure) {
                        throw endFailure.getTargetException();
                    }

                    if (!ended) {
                        // A sink that refuses the close aborts the whole parse; the catch below
                        // passes SkipSignal on unchanged.
                        throw new SkipSignal();
                    }
                    // Advancing past END_OBJECT hands the next token, such as the parent's next
                    // FIELD_NAME, back to the caller.
                    parser.nextToken();
                    return;
                }
            }

            // Reached with no marker, with a token other than START_OBJECT, or when the object did
            // not end on END_OBJECT. The token goes to a static method taking a key and the token,
            // the shape of reportUnexpectedToken.
            Object[] branchArgs = ReflectionHelper.args((Object)reportKey, (Object)token);
            Method branchMethod = ReflectionHelper.findMethod(5724846933082296659L, seed);

            try {
                branchMethod.invoke((Object)null, branchArgs);
            } catch (InvocationTargetException branchFailure) {
                throw branchFailure.getTargetException();
            }
        } catch (Throwable failure) {
            // rethrowUnchecked throws the original Throwable without wrapping it, so a SkipSignal
            // or an IOException from Jackson keeps its type on the way up.
            throw rethrowUnchecked(failure);
        }
    }

    /**
     * Loops over an object's members after its START_OBJECT has been consumed, handing each
     * FIELD_NAME and the value after it to a per-field reader until a closing token ends the loop.
     */
    private static void readFields(JsonParser parser, JsonSink hostOrSink, long seed) throws IOException {
        try {
            long objectMask = seed ^ 0x1318bc06c09aL;
            // objectMask is split into its top byte, middle 32 bits and low 24 bits to fit the
            // per-field reader's (String, byte, parser, int, sink, int) parameters, which
            // readField joins back together.
            int objectDepth = (int) (objectMask >>> 56);
            int objectIndex = (int) (objectMask << 8 >>> 32);
            int objectShift = (int) (objectMask << 40 >>> 40);
            long reportKey = seed ^ 0x32169ac3e79bL;
            String marker = BaseSession.current();

            do {
                JsonToken token = parser.currentToken();
                if (token == JsonToken.FIELD_NAME) {
                    String fieldName = parser.getCurrentName();
                    // Moves onto the value so the field reader sees the value token, not the name.
                    // The next pass reads the current token again, so a value the reader leaves
                    // unconsumed is taken as a non-field token.
                    parser.nextToken();
                    Object[] fieldArgs = ReflectionHelper.args((Object)fieldName, (byte)objectDepth, (Object)parser, (Object)objectIndex, (Object)hostOrSink, (Object)objectShift);
                    Method fieldHandle = ReflectionHelper.findMethod(-5324626214210135275L, seed);

                    try {
                        fieldHandle.invoke((Object)null, fieldArgs);
                    } catch (InvocationTargetException fieldFailure) {
                        throw fieldFailure.getTargetException();
                    }
                } else {
                    // the key decides which closing tokens end the walk and whether others are reported
                    if (marker != null && token == JsonToken.END_OBJECT) {
                        return;
                    }
                    // END_ARRAY also ends the loop, but only for a positive seed. Example: with a
                    // marker and seed -5, an END_ARRAY falls through to the report below.
                    if (marker != null && seed > 0L && token == JsonToken.END_ARRAY) {
                        return;
                    }
                    // The token is reported when there is no marker or the seed is non-zero; with
                    // a marker and seed 0 the report call is skipped.
                    if (marker == null || seed != 0L) {
                        Object[] otherArgs = ReflectionHelper.args((Object)reportKey, (Object)token);
                        Method otherHandle = ReflectionHelper.findMethod(-5325275552392140743L, seed);

                        try {
                            otherHandle.invoke((Object)null, otherArgs);
                        } catch (InvocationTargetException otherFailure) {
                            throw otherFailure.getTargetException();
                        }
                    }
                }
            } while (marker != null);
        } catch (Throwable failure) {
            throw rethrowUnchecked(failure);
        }
    }

    /**
     * Dispatches one value by its token. Scalars go straight to the sink, while START_OBJECT and
     * START_ARRAY go to the object or array reader depending on the marker and on seedHigh. Any
     * other token goes to a static method with a text prefix and the token name.
     */
    private static void readField(String fieldName, byte seedByte, JsonParser parser, int seedHigh, JsonSink hostOrSink, int seedLow) throws IOException {
        try {
            // Joins the three parts as invokeWithContext does: seedByte becomes bits 56 to 63,
            // seedHigh bits 24 to 55 and the low 24 bits of seedLow the bottom.
            long seed = (long)seedByte << 56 | (long)seedHigh << 32 >>> 8 | (long)seedLow << 40 >>> 40;
            long scalarKey = seed ^ 0x20a4e8953d6eL;
            long objectKey = seed ^ 0x7cf5034439f0L;
            long arrayKey = seed ^ 0x21da1ed9a392L;
            String marker = BaseSession.current();
            JsonToken token = parser.currentToken();
            // Scalar tokens are strings, numbers, true, false and null. Each is passed as its
            // getText() text, with the field name and a key, to an instance method on the sink.
            if (marker != null && token.isScalarValue()) {
                Object[] scalarArgs = ReflectionHelper.args((Object)fieldName, (Object)scalarKey, (Object)parser.getText());
                Method scalarMethod = ReflectionHelper.findMethod(8539785996071655937L, seed);

                boolean scalarAccepted;
                try {
                    scalarAccepted = (Boolean)scalarMethod.invoke((Object)hostOrSink, scalarArgs);
                } catch (InvocationTargetException scalarFailure) {
                    throw scalarFailure.getTargetException();
                }

                if (!scalarAccepted) {
                    // Refusal aborts the whole parse through SkipSignal. Acceptance steps past the
                    // scalar so the field loop sees the next FIELD_NAME or END_OBJECT.
                    throw new SkipSignal();
                }
                parser.nextToken();
                return;
            }

            // expected starts as START_OBJECT and becomes START_ARRAY only on the marker branch,
            // and only when seedHigh is positive.
            JsonToken expected = JsonToken.START_OBJECT;
            if (seedHigh >= 0 && marker != null) {
                if (token == expected) {
                    // Arguments fit readObject's (String, JsonParser, JsonSink, long) parameters,
                    // with objectKey as its seed.
                    Object[] beginArgs = ReflectionHelper.args((Object)fieldName, (Object)parser, (Object)hostOrSink, (Object)objectKey);
                    Method beginHandle = ReflectionHelper.findMethod(8539693772633947013L, seed);

                    try {
                        beginHandle.invoke((Object)null, beginArgs);
                    } catch (InvocationTargetException beginFailure) {
                        throw beginFailure.getTargetException();
                    }

                    return;
                }
                // Example with a marker: seedHigh 7 and START_ARRAY set expected to START_ARRAY
                // and reach the array reader, while seedHigh 0 and START_ARRAY return here without
                // reading anything.
                if (seedHigh <= 0) {
                    return;
                }
                expected = JsonToken.START_ARRAY;
            }

            // When seedHigh is negative or there is no marker, expected is still START_OBJECT, so
            // only a START_OBJECT token reaches this call.
            if (token == expected) {
                // Arguments fit readArray's (String, JsonParser, long, JsonSink) order, with
                // arrayKey as its seed.
                Object[] arrayArgs = ReflectionHelper.args((Object)fieldName, (Object)parser, (Object)arrayKey, (Object)hostOrSink);
                Method arrayHandle = ReflectionHelper.findMethod(8539827516935031262L, seed);

                try {
                    arrayHandle.invoke((Object)null, arrayArgs);
                } catch (InvocationTargetException arrayFailure) {
                    throw arrayFailure.getTargetException();
                }

                // Without a marker, the code goes on to the dispatch below even after the array
                // call.
                if (marker != null) {
                    return;
                }
            }

            // The token is named by its enum constant name and appended to a prefix that
            // decodeString produces from two constants and the low 32 bits of the seed.
            String tokenLabel = token.name();
            Object[] dispatchArgs = ReflectionHelper.args((Object)(decodeString(-449832240 - 9791, 449832240 + (char) -28711, (int)seed) + tokenLabel));
            Method dispatchMethod = ReflectionHelper.findMethod(8539939579883399938L, seed);

            try {
                dispatchMethod.invoke((Object)null, dispatchArgs);
            } catch (InvocationTargetException dispatchFailure) {
                throw dispatchFailure.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrowUnchecked(failure);
        }
    }

    /**
     * Handles a value expected to be an array: it asks the sink whether to enter, reads each
     * element through the per-value reader, then asks the sink to close the array and steps past
     * END_ARRAY.
     */
    private static void readArray(String fieldName, JsonParser parser, long seed, JsonSink hostOrSink) throws IOException {
        try {
            long matchMask = seed ^ 0x6975d9b87fd5L;
            // objectMask uses the same constant as readField's arrayKey. When seed is that
            // arrayKey, the XOR gives back readField's own seed, S ^ C ^ C = S, whose three parts
            // are handed to each element call.
            long objectMask = seed ^ 0x21da1ed9a392L;
            int objectDepth = (int) (objectMask >>> 56);
            int objectIndex = (int) (objectMask << 8 >>> 32);
            int objectShift = (int) (objectMask << 40 >>> 40);
            long endArrayKey = seed ^ 0x2aae96694e58L;
            long reportKey = seed ^ 0xd4381c8493L;
            String marker = BaseSession.current();
            JsonToken token = parser.currentToken();
            if (marker != null && token == JsonToken.START_ARRAY) {
                Object[] beginArgs = ReflectionHelper.args((Object)fieldName, (Object)matchMask);
                Method beginHandle = ReflectionHelper.findMethod(-3093042876750050275L, seed);

                boolean beginMatched;
                try {
                    beginMatched = (Boolean)beginHandle.invoke((Object)hostOrSink, beginArgs);
                } catch (InvocationTargetException beginFailure) {
                    throw beginFailure.getTargetException();
                }

                if (beginMatched) {
                    // Steps onto the first element, or onto END_ARRAY for [], in which case the
                    // loop body never runs.
                    parser.nextToken();

                    // Each element call must move the parser forward, because the loop tests
                    // currentToken() again after every call and stops only on END_ARRAY.
                    while (parser.currentToken() != JsonToken.END_ARRAY) {
                        // The field name is null because array elements have none.
                        Object[] elementArgs = ReflectionHelper.args(null, (byte)objectDepth, (Object)parser, (Object)objectIndex, (Object)hostOrSink, (Object)objectShift);
                        Method elementHandle = ReflectionHelper.findMethod(-3093108272755181539L, seed);

                        try {
                            elementHandle.invoke((Object)null, elementArgs);
                        } catch (InvocationTargetException elementFailure) {
                            throw elementFailure.getTargetException();
                        }
                    }
                } else {
                    // A declined array is skipped to its matching END_ARRAY, so the end callback
                    // still runs for a positive seed.
                    parser.skipChildren();
                }

                token = parser.currentToken();
                // A non-positive seed returns with the parser left on END_ARRAY and no end
                // callback.
                if (seed <= 0L) {
                    return;
                }

                if (token == JsonToken.END_ARRAY) {
                    // The end call passes the key before the field name, the reverse of the begin
                    // call here and of readObject's end call.
                    Object[] endArgs = ReflectionHelper.args((Object)endArrayKey, (Object)fieldName);
                    Method endHandle = ReflectionHelper.findMethod(-3092955240352707512L, seed);

                    boolean endMatched;
                    try {
                        endMatched = (Boolean)endHandle.invoke((Object)hostOrSink, endArgs);
                    } catch (InvocationTargetException endFailure) {
                        throw endFailure.getTargetException();
                    }

                    if (!endMatched) {
                        // A refused close aborts the parse with SkipSignal, as in readObject.
                        throw new SkipSignal();
                    }
                    parser.nextToken();
                    return;
                }
            }

            // Reached with no marker, with a token other than START_ARRAY, or when the array did
            // not end on END_ARRAY.
            Object[] branchArgs = ReflectionHelper.args((Object)reportKey, (Object)token);
            Method branchMethod = ReflectionHelper.findMethod(-3093725712225973455L, seed);

            try {
                branchMethod.invoke((Object)null, branchArgs);
            } catch (InvocationTargetException branchFailure) {
                throw branchFailure.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrowUnchecked(failure);
        }
    }

    /**
     * Builds a message from a decoded prefix plus the token's enum name and passes it to a static
     * single-String method, the shape of throwParseError. That method's exception is rethrown
     * unchanged.
     */
    private static void reportUnexpectedToken(long seed, JsonToken token) throws IOException {
        try {
            // token.name() throws NullPointerException for a null token, which Jackson reports as
            // the current token at end of input.
            String tokenLabel = token.name();
            Object[] failureArgs = ReflectionHelper.args((Object)(decodeString(-1008059370 - -(char) -26757, -1008059370 - -(char) -32183, (int)seed) + tokenLabel));
            Method failureHandle = ReflectionHelper.findMethod(5873490798044679171L, seed);

            try {
                failureHandle.invoke((Object)null, failureArgs);
            } catch (InvocationTargetException failureException) {
                throw failureException.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrowUnchecked(failure);
        }
    }

    /**
     * Never returns normally: every call ends in a ParseFailure carrying the message.
     */
    private static void throwParseError(String message) throws IOException {
        throw new ParseFailure(message);
    }

    /**
     * Returns its argument unchanged; nothing is unwrapped.
     */
    private static Throwable unwrapThrowable(Throwable failure) {
        return failure;
    }

    /**
     * Filled once by the static initializer, with one entry for each block read from the source
     * text.
     */
    private static final String[] encodedStrings;
    /**
     * Cache for decodeString, built with the same length as the decoded table; a null slot means
     * that index has not been decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        String[] decoded = new String[2];
        int entryCount = 0;
        String source = "";
        int length = "".length();
        // The first block is 17 characters long; each later block's length is the character just
        // before it in the source.
        char block = 17;
        int position = -1;

        blocks:
        while (true) {
            // position starts at -1 so the first block begins at index 0. After a block, position
            // points at the next length character, and this increment steps past it.
            position = position + 1;
            char[] encodedBuffer = source.substring(position, position + block).toCharArray();
            int bufferLength = encodedBuffer.length;
            int offset = 0;
            int key = 50;

            // state 0 decodes the next character, state 1 checks whether the block is complete
            int state = (bufferLength <= 1) ? 0 : 1;

            while (true) {
                if (state == 0) {
                    // Each character's XOR key is 50 combined with one of seven constants picked
                    // by offset % 7, so the pattern repeats every seven characters. Example:
                    // offset 9 uses the constant for 9 % 7 = 2.
                    int mod = switch (offset % 7) {
                        case 0 -> 118;
                        case 1 -> 13;
                        case 2 -> 91;
                        case 3 -> 7;
                        case 4 -> 36;
                        case 5 -> 45;
                        default -> 12;
                    };

                    encodedBuffer[offset] = (char) (encodedBuffer[offset] ^ (key ^ mod));
                    offset = offset + 1;
                    state = 1;
                    continue;
                }

                // Once every character of the block is processed, the block is interned and
                // stored. The next block's length is then read if any source is left; otherwise
                // the outer loop ends.
                if (bufferLength <= offset) {
                    decoded[entryCount++] = new String(encodedBuffer).intern();
                    position = position + block;

                    if (position < length) {
                        block = source.charAt(position);
                        break;
                    }
                    break blocks;
                }
                state = 0;
            }
        }

        encodedStrings = decoded;
        decodedStrings = new String[2];
    }

    /**
     * Returns the cached string for an index derived from namePartA and seedValue. On first use it
     * decodes the entry from encodedStrings with two running 8-bit keys taken from namePartB and
     * seedValue.
     */
    private static String decodeString(int namePartA, int namePartB, int seedValue) {
        // Only the low 16 bits of the XOR pick the slot.
        int index = (namePartA ^ seedValue ^ 0xffff8656) & 0xFFFF;
        // decoded strings are cached per index
        if (decodedStrings[index] == null) {
            char[] encodedBuffer = encodedStrings[index].toCharArray();

            // The low byte of the first encoded character selects a base value from a fixed
            // 256-entry table, and both running keys are offset by it.
            int baseSeed = switch (encodedBuffer[0] & 0xFF) {
                case 0 -> 142;
                case 1 -> 30;
                case 2 -> 91;
                case 3 -> 136;
                case 4 -> 152;
                case 5 -> 100;
                case 6 -> 33;
                case 7 -> 126;
                case 8 -> 66;
                case 9 -> 101;
                case 10 -> 40;
                case 11 -> 199;
                case 12 -> 231;
                case 13 -> 228;
                case 14 -> 183;
                case 15 -> 1;
                case 16 -> 67;
                case 17 -> 198;
                case 18 -> 112;
                case 19 -> 197;
                case 20 -> 119;
                case 21 -> 7;
                case 22 -> 227;
                case 23 -> 194;
                case 24 -> 207;
                case 25 -> 109;
                case 26 -> 221;
                case 27 -> 111;
                case 28 -> 20;
                case 29 -> 65;
                case 30 -> 19;
                case 31 -> 35;
                case 32 -> 151;
                case 33 -> 53;
                case 34 -> 173;
                case 35 -> 41;
                case 36 -> 159;
                case 37 -> 144;
                case 38 -> 120;
                case 39 -> 139;
                case 40 -> 186;
                case 41 -> 78;
                case 42 -> 0;
                case 43 -> 210;
                case 44 -> 48;
                case 45 -> 177;
                case 46 -> 247;
                case 47 -> 63;
                case 48 -> 248;
                case 49 -> 44;
                case 50 -> 130;
                case 51 -> 185;
                case 52 -> 156;
                case 53 -> 31;
                case 54 -> 92;
                case 55 -> 246;
                case 56 -> 11;
                case 57 -> 201;
                case 58 -> 179;
                case 59 -> 222;
                case 60 -> 240;
                case 61 -> 249;
                case 62 -> 123;
                case 63 -> 166;
                case 64 -> 93;
                case 65 -> 187;
                case 66 -> 127;
                case 67 -> 172;
                case 68 -> 157;
                case 69 -> 117;
                case 70 -> 113;
                case 71 -> 25;
                case 72 -> 32;
                case 73 -> 59;
                case 74 -> 9;
                case 75 -> 131;
                case 76 -> 205;
                case 77 -> 86;
                case 78 -> 212;
                case 79 -> 8;
                case 80 -> 163;
                case 81 -> 162;
                case 82 -> 158;
                case 83 -> 134;
                case 84 -> 69;
                case 85 -> 203;
                case 86 -> 254;
                case 87 -> 147;
                case 88 -> 50;
                case 89 -> 251;
                case 90 -> 80;
                case 91 -> 193;
                case 92 -> 89;
                case 93 -> 188;
                case 94 -> 95;
                case 95 -> 243;
                case 96 -> 181;
                case 97 -> 189;
                case 98 -> 178;
                case 99 -> 182;
                case 100 -> 150;
                case 101 -> 200;
                case 102 -> 184;
                case 103 -> 70;
                case 104 -> 12;
                case 105 -> 99;
                case 106 -> 190;
                case 107 -> 218;
                case 108 -> 21;
                case 109 -> 96;
                case 110 -> 88;
                case 111 -> 82;
                case 112 -> 223;
                case 113 -> 97;
                case 114 -> 28;
                case 115 -> 107;
                case 116 -> 79;
                case 117 -> 37;
                case 118 -> 62;
                case 119 -> 52;
                case 120 -> 208;
                case 121 -> 17;
                case 122 -> 217;
                case 123 -> 232;
                case 124 -> 165;
                case 125 -> 42;
                case 126 -> 18;
                case 127 -> 250;
                case 128 -> 226;
                case 129 -> 71;
                case 130 -> 154;
                case 131 -> 34;
                case 132 -> 164;
                case 133 -> 75;
                case 134 -> 135;
                case 135 -> 76;
                case 136 -> 236;
                case 137 -> 54;
                case 138 -> 124;
                case 139 -> 224;
                case 140 -> 114;
                case 141 -> 239;
                case 142 -> 116;
                case 143 -> 4;
                case 144 -> 192;
                case 145 -> 196;
                case 146 -> 56;
                case 147 -> 255;
                case 148 -> 155;
                case 149 -> 45;
                case 150 -> 216;
                case 151 -> 61;
                case 152 -> 148;
                case 153 -> 115;
                case 154 -> 167;
                case 155 -> 73;
                case 156 -> 220;
                case 157 -> 103;
                case 158 -> 180;
                case 159 -> 22;
                case 160 -> 242;
                case 161 -> 141;
                case 162 -> 121;
                case 163 -> 133;
                case 164 -> 153;
                case 165 -> 245;
                case 166 -> 206;
                case 167 -> 174;
                case 168 -> 15;
                case 169 -> 85;
                case 170 -> 237;
                case 171 -> 108;
                case 172 -> 211;
                case 173 -> 106;
                case 174 -> 47;
                case 175 -> 58;
                case 176 -> 137;
                case 177 -> 27;
                case 178 -> 191;
                case 179 -> 24;
                case 180 -> 77;
                case 181 -> 23;
                case 182 -> 81;
                case 183 -> 10;
                case 184 -> 138;
                case 185 -> 98;
                case 186 -> 170;
                case 187 -> 94;
                case 188 -> 235;
                case 189 -> 213;
                case 190 -> 105;
                case 191 -> 5;
                case 192 -> 169;
                case 193 -> 74;
                case 194 -> 215;
                case 195 -> 90;
                case 196 -> 125;
                case 197 -> 36;
                case 198 -> 16;
                case 199 -> 68;
                case 200 -> 253;
                case 201 -> 225;
                case 202 -> 219;
                case 203 -> 175;
                case 204 -> 143;
                case 205 -> 214;
                case 206 -> 83;
                case 207 -> 233;
                case 208 -> 39;
                case 209 -> 84;
                case 210 -> 2;
                case 211 -> 26;
                case 212 -> 145;
                case 213 -> 104;
                case 214 -> 55;
                case 215 -> 29;
                case 216 -> 13;
                case 217 -> 57;
                case 218 -> 132;
                case 219 -> 171;
                case 220 -> 202;
                case 221 -> 234;
                case 222 -> 149;
                case 223 -> 146;
                case 224 -> 49;
                case 225 -> 102;
                case 226 -> 46;
                case 227 -> 160;
                case 228 -> 209;
                case 229 -> 229;
                case 230 -> 238;
                case 231 -> 14;
                case 232 -> 122;
                case 233 -> 128;
                case 234 -> 118;
                case 235 -> 140;
                case 236 -> 241;
                case 237 -> 51;
                case 238 -> 176;
                case 239 -> 195;
                case 240 -> 38;
                case 241 -> 64;
                case 242 -> 252;
                case 243 -> 204;
                case 244 -> 168;
                case 245 -> 3;
                case 246 -> 43;
                case 247 -> 60;
                case 248 -> 129;
                case 249 -> 230;
                case 250 -> 161;
                case 251 -> 6;
                case 252 -> 72;
                case 253 -> 244;
                case 254 -> 87;
                default -> 110;
            };

            int decodedByte = baseSeed;
            int combinedSeed = (namePartB ^ seedValue);

            // The first key is the low byte of namePartB ^ seedValue minus the base, brought back
            // into 0 to 255. Example: low byte 10 and base 30 give -20, then 236.
            int tertiarySeed = ((combinedSeed & 255) - decodedByte);
            if (tertiarySeed < 0) {
                tertiarySeed = tertiarySeed + 256;
            }

            // The second key does the same with bits 8 to 15 of the combined value.
            int quaternarySeed = (((combinedSeed & 65535) >>> 8) - decodedByte);
            if (quaternarySeed < 0) {
                quaternarySeed = quaternarySeed + 256;
            }

            for (int offset = 0; offset < encodedBuffer.length; offset++) {
                // Even positions use the first key and odd positions the second, so the two key
                // streams interleave.
                int mask = (offset % 2);

                int segment = encodedBuffer[offset];

                if (mask == 0) {
                    encodedBuffer[offset] = (char) (segment ^ tertiarySeed);
                    // (k >>> 3 | k << 5) & 255 rotates the 8-bit key right by three, and then the
                    // decoded character is mixed in. Each output therefore depends on all earlier
                    // ones in its stream, so decoding must run front to back. Example: key 1
                    // rotates to 32.
                    tertiarySeed = ((tertiarySeed >>> 3 | tertiarySeed << 5) ^ encodedBuffer[offset]) & 255;
                } else {
                    encodedBuffer[offset] = (char) (segment ^ quaternarySeed);
                    quaternarySeed = ((quaternarySeed >>> 3 | quaternarySeed << 5) ^ encodedBuffer[offset]) & 255;
                }
            }

            // Interned and cached, so later calls with the same index return the same instance
            // without decoding again.
            decodedStrings[index] = new String(encodedBuffer).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Throws any Throwable without the compiler requiring it to be declared. At each call site T
     * is inferred as RuntimeException and the cast is erased, so the object thrown is the
     * original, checked or not. The RuntimeException return type lets callers write throw
     * rethrowUnchecked(...), although the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
