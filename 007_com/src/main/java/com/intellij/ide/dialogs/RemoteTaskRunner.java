/*
 * Schedules feedback, sync, command and action work for one client session and gives each caller a
 * CompletableFuture. The constructor checks its arguments, asks the ClientSession2 for a
 * collection, and keeps the first FeedbackProvider, CloudSyncController, SessionClient and
 * Separator found in it; any of these may be null. Each public method checks, depending on a
 * NotificationHelper flag, that the collaborator it relies on is present. If it is missing, the
 * method logs an error and returns a future built from a new Config. Otherwise it packs its steps
 * into a ThrowableComputable and passes that, with a split key, to a reflective method of this.
 * Keys arrive as one long or as a byte and two ints, derived keys come from XOR with constants,
 * and messages are decoded from a string table on first use.
 */
package com.intellij.ide.dialogs;

import com.intellij.common.result.Delegate;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.cloud.AbortException;
import com.intellij.ide.cloud.ActionException;
import com.intellij.ide.startup.ClientId2;
import com.intellij.ide.cloud.CommandException;
import com.intellij.ide.startup.FeedbackItem;
import com.intellij.ide.startup.HandleResult;
import com.intellij.ide.remote.CardStep;
import com.intellij.ide.remote.FeedbackView;
import com.intellij.ide.dialogs.ActionResult;
import com.intellij.ide.proxy.CloudSyncController;
import com.intellij.ide.proxy.ExpiringValue;
import com.intellij.ide.proxy.FeedbackConfig;
import com.intellij.ide.proxy.FeedbackProvider;
import com.intellij.ide.proxy.FolderNode;
import com.intellij.ide.proxy.LicensedAssetResponse;
import com.intellij.ide.cloud.proxy.NamedAction;
import com.intellij.ide.proxy.RootNode;
import com.intellij.ide.proxy.Separator;
import com.intellij.ide.proxy.SessionClient;
import com.intellij.ide.proxy.SubmitRequest;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.i;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through keyed reflection lookups.
public class RemoteTaskRunner {

    private static final Logger LOG = Logger.getInstance(RemoteTaskRunner.class);

    /**
     * The shared application pool comes from AppExecutorUtil.getAppExecutorService() in the
     * constructor; this class does not create it, so its lifetime belongs to the application and
     * not to this runner.
     */
    @NotNull
    private final ExecutorService executor;

    /**
     * The view the caller supplied, stored exactly as given. The constructor's null check runs
     * before this assignment, so the field is never set to null.
     */
    @NotNull
    private final FeedbackView session;

    /**
     * This is where the collaborators come from. The constructor invokes one of its methods with
     * arguments built from the client context, and the typed nullable fields below are picked out
     * of the collection that call returns.
     */
    @NotNull
    private final ClientSession2 handler;

    /**
     * The client identity passed to the constructor. Besides being stored, it is one of the
     * arguments of the reflective call that yields the collaborator collection.
     */
    @NotNull
    private final ClientId2 context;

    /**
     * The first CloudSyncController in the handler's collection, or null when there is none.
     * dispatchList, runTask, fetchResult and refreshState test a CloudSyncController-typed value
     * for null before they schedule anything.
     */
    @Nullable
    private final CloudSyncController resolver;

    /**
     * The first FeedbackProvider in the collection, or null. prepareFuture and executeCommand
     * refuse to schedule work, logging an error, when their FeedbackProvider-typed value is null
     * and their flag condition holds.
     */
    @Nullable
    private final FeedbackProvider provider;

    /**
     * The first SessionClient in the collection, or null. scheduleAction tests a
     * SessionClient-typed value for null before it registers its action.
     */
    @Nullable
    private final SessionClient binder;

    /**
     * The first Separator in the collection, or null. loadState tests a Separator-typed value for
     * null as its precondition.
     */
    @Nullable
    private final Separator loader;

    /**
     * Holds the eighteen entries produced by the static block, still encoded for the second stage.
     * Only the static block assigns it, and decodeString reads it by slot.
     */
    private static final String[] STRINGS;
    /**
     * Has the same length as STRINGS. A slot stays null until decodeString first decodes it, and
     * the interned text is reused from then on.
     */
    private static final String[] STRING_CACHE;

    // Decrypts the string table in two parts, each made of length-prefixed chunks.
    static {
        // Collects one string per chunk across both parts. Its eighteen places must cover the
        // total number of chunks, otherwise the store below overflows.
        String[] table = new String[18];
        int count = 0;
        String source = "";
        int length = source.length();
        // The chunk length is held as a char, so each length is the numeric code of the character
        // that precedes its chunk. The first part opens with '0', which is code 48.
        char chunkLength = '0';
        int xorKey = 59;
        boolean lastPart = false;
        // position starts at -1 because the loop increments it before each chunk. That increment
        // reaches index 0 the first time and steps over each length character afterwards.
        int position = -1;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Seven masks cycle by position within a chunk, and each is combined with xorKey.
                // At index 8 (8 % 7 = 1) the character is XORed with 59 ^ 13 = 54 in the first
                // part and with 110 ^ 13 = 99 in the second.
                switch (index % 7) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 13;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 83;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance.
            table[count++] = new String(chars).intern();
            // After the chunk, position points at the next length character. If that is still
            // inside source, the character becomes the new chunk length and the loop's increment
            // skips past it.
            if ((position += chunkLength) < length) {
                chunkLength = source.charAt(position);
                continue;
            }
            // When both parts are done, the loop stops. Otherwise it switches to the second part
            // with a first chunk length of 16 and key 110, and restarts position at -1.
            if (lastPart) {
                break;
            }
            source = "";
            length = source.length();
            chunkLength = '\u0010';
            xorKey = 110;
            lastPart = true;
            position = -1;
        }
        STRINGS = table;
        // The cache is allocated empty with the same size, so decodeString can index both arrays
        // with one slot value.
        STRING_CACHE = new String[18];
    }

    /**
     * Checks the three required arguments, then fills the nullable collaborators from one
     * reflective call on handlerArg. key is used only to derive contextKey and, together with a
     * fixed number, to obtain the Method that is invoked.
     */
    public RemoteTaskRunner(
            @NotNull long key,
            @NotNull FeedbackView view,
            @NotNull ClientSession2 handlerArg,
            @NotNull ClientId2 contextArg
    ) {
        try {
            // contextKey is key XOR a fixed constant. Every method derives keys this way, and each
            // derived key is passed into the reflective calls that follow.
            long contextKey = key ^ 0x55cd7450cf7aL;
            // Each null argument calls failWith with its position: 0 for view, 1 for handler, 2
            // for context. failWith always throws IllegalArgumentException, so the assignments
            // below run only when all three are present.
            if (view == null) {
                failWith(0);
            }
            if (handlerArg == null) {
                failWith(1);
            }
            if (contextArg == null) {
                failWith(2);
            }

            this.executor = AppExecutorUtil.getAppExecutorService();
            this.session = view;
            this.handler = handlerArg;
            this.context = contextArg;

            Object[] args = i.a(contextKey, contextArg);
            Method method = i.d(8206146000394418676L, key);
            Collection items;
            try {
                // The returned collection is cast without a check. The element types are tested
                // only by the instanceof predicates below.
                items = (Collection) method.invoke(handlerArg, args);
            } catch (InvocationTargetException ite) {
                // Unwrapping InvocationTargetException rethrows the exception the invoked method
                // actually threw, so callers see the real cause and not the reflection wrapper.
                // The same pattern follows every reflective invoke in this class.
                throw ite.getTargetException();
            }
            // ContainerUtil.find returns the first matching element or null. With two providers in
            // the collection the second is ignored, and an element implementing several of these
            // types fills several fields.
            this.provider = (FeedbackProvider) ContainerUtil.find(items, it -> it instanceof FeedbackProvider);
            this.resolver = (CloudSyncController) ContainerUtil.find(items, it -> it instanceof CloudSyncController);
            this.binder = (SessionClient) ContainerUtil.find(items, it -> it instanceof SessionClient);
            this.loader = (Separator) ContainerUtil.find(items, it -> it instanceof Separator);
        } catch (Throwable t) {
            // Any throwable, checked or not, leaves the constructor unchanged through sneakyThrow.
            // The throw keyword is written only so the compiler sees the block end abruptly.
            throw sneakyThrow(t);
        }
    }

    /**
     * Schedules a submission of entries only after two guards pass: a reflective acceptance test
     * on entries must answer true, and the current CardStep must be one fixed instance. A refusal
     * returns the future a static method builds from an IllegalStateException rather than
     * throwing, so callers observe it through the returned future.
     */
    public CompletableFuture dispatchList(byte keyHigh, int keyMid, List entries, int keyLow) {
        try {
            // Packs the byte and two ints into one long: keyHigh fills bits 56 to 63, keyMid bits
            // 24 to 55, and the low 24 bits of keyLow bits 0 to 23. For example, 1, 2 and 3 give
            // 0x0100000002000003.
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long messageKey = key ^ 0x531df51e10f7L;
            long stepKey = key ^ 0x5bbcb889fdddL;
            long stateKey = key ^ 0x7974c16254adL;
            long requestKey = key ^ 0x40be287a5c2L;
            long asyncKey = key ^ 0x639e416bcfcaL;
            // asyncKey is split back into byte, int and int, matching runAsync's parameter shape.
            // Splitting 0x0100000002000003 this way yields 1, 2 and 3 again.
            int asyncHigh = (int) (asyncKey >>> 56);
            int asyncMid = (int) (asyncKey << 8 >>> 32);
            int asyncLow = (int) (asyncKey << 40 >>> 40);
            // The flag comes from NotificationHelper. When it is true, the whole block is skipped
            // and control goes straight to the Config refusal at the end, without logging.
            boolean flag = NotificationHelper.isEnabled();

            if (!flag) {
                Object value = (CloudSyncController) i.c(1634739361745833721L, key).get(this);
                // A negative keyHigh makes the packed key negative, so keyHigh alone decides both
                // this condition and the next. With keyHigh at 0 or above, the controller value
                // must be non-null to continue.
                if (keyHigh < 0 || value != null) {
                    if (keyHigh >= 0) {
                        // The acceptance test calls a method on entries with one decoded string.
                        // Its result must be a Boolean: the cast and unboxing below throw
                        // otherwise, and a null result raises NullPointerException.
                        Object[] testArgs = i.a(decodeString(1411099620 + (char) -32273, -1411099620 - 24575, (int) key));
                        Method testMethod = i.d(1649687777187356675L, key);
                        try {
                            value = testMethod.invoke(entries, testArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                    }
                    boolean accepted = (Boolean) value;
                    // For rejected entries, the message comes from a static call given messageKey,
                    // a decoded string and an empty argument array. It is wrapped in an
                    // IllegalStateException and handed to a static method whose future is
                    // returned.
                    if (!accepted) {
                        Object[] messageArgs = i.a(messageKey,
                                decodeString(1411099620 + (char) -32276, -1411099620 + -(char) -11480, (int) key), new Object[0]);
                        Method messageMethod = i.d(1518001455807246925L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        Object[] failArgs = i.a(new IllegalStateException(message));
                        Method failMethod = i.d(1601595848628784692L, key);
                        try {
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                    }

                    // The current step is read from an owner object. The comparison below is by
                    // reference, so only the exact CardStep instance held in the static field
                    // counts as the expected step.
                    Object stepOwner = i.c(1630402906080276637L, key).get(this);
                    Object[] stepArgs = i.a(stepKey);
                    Method stepMethod = i.d(1570620314866309558L, key);
                    CardStep step;
                    try {
                        step = (CardStep) stepMethod.invoke(stepOwner, stepArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    if (step != (CardStep) i.c(1514689722592894689L, key).get(null)) {
                        Object[] messageArgs = i.a(messageKey,
                                decodeString(1411099620 + (char) -32275, -1411099620 + -(char) -27909, (int) key), new Object[0]);
                        Method messageMethod = i.d(1518001455807246925L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        Object[] failArgs = i.a(new IllegalStateException(message));
                        Method failMethod = i.d(1601595848628784692L, key);
                        try {
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                    }

                    // The owner is looked up with the same key as for the step, so the
                    // AccountState is read from the same object, after the step check has passed.
                    Object stateOwner = i.c(1630402906080276637L, key).get(this);
                    Object[] stateArgs = i.a(stateKey);
                    Method stateMethod = i.d(1519454355406291655L, key);
                    AccountState state;
                    try {
                        state = (AccountState) stateMethod.invoke(stateOwner, stateArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    // The request is built on the calling thread before scheduling, from the
                    // state, requestKey, a FeedbackConfig read from a static lookup, and the
                    // caller's entries.
                    SubmitRequest request = new SubmitRequest(state, requestKey,
                            (FeedbackConfig) i.c(1570257834133638936L, key).get(null), entries);
                    // This body runs later. It submits the request to an object looked up from
                    // this, then asks a method of this for the Delegate of that same object. Its
                    // innerKey is a fixed constant, so the lookups inside do not depend on the
                    // caller's key.
                    Object[] asyncArgs = i.a((ThrowableComputable) () -> {
                        long innerKey = 71127136723893L;
                        long submitKey = innerKey ^ 0x778e74c08091L;
                        long resultKey = innerKey ^ 0x57b9eb512f7fL;
                        int resultHigh = (int) (resultKey >>> 56);
                        int resultMid = (int) (resultKey << 8 >>> 32);
                        int resultLow = (int) (resultKey << 40 >>> 40);
                        Object target = i.c(-2210528935888914172L, innerKey).get(this);
                        Object[] submitArgs = i.a(submitKey, request);
                        Method submitMethod = i.d(-2145679801727714238L, innerKey);
                        try {
                            submitMethod.invoke(target, submitArgs);
                        } catch (InvocationTargetException submitError) {
                            throw submitError.getTargetException();
                        }
                        // The object is looked up again rather than reusing target. Both reads use
                        // the same key, so they yield the same object unless the field changes in
                        // between.
                        Object[] resultArgs = i.a(i.c(-2210528935888914172L, innerKey).get(this),
                                (byte) resultHigh, resultMid, resultLow);
                        Method resultMethod = i.d(-2207627705726197944L, innerKey);
                        try {
                            return (Delegate) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException resultError) {
                            throw resultError.getTargetException();
                        }
                    }, (byte) asyncHigh, asyncMid, asyncLow);
                    // The computable and the split asyncKey go to a reflective method of this, and
                    // the CompletableFuture it returns is handed straight back to the caller.
                    Method asyncMethod = i.d(1630475984110130821L, key);
                    try {
                        return (CompletableFuture) asyncMethod.invoke(this, asyncArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                ((Logger) i.c(1630332128190117675L, key).get(null))
                        .error(new IllegalStateException(decodeString(1411099620 + (char) -32274,
                                1411099620 + (char) -18969, (int) key)));
            }

            // Reached when the flag is true, or after logging when the controller is missing with
            // keyHigh at 0 or above. A new Config goes to the same static method used for the
            // other refusals, and that method's future is returned.
            Object[] failArgs = i.a(new Config());
            Method failMethod = i.d(1601595848628784692L, key);
            try {
                return (CompletableFuture) failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Works on one looked-up object in four steps, asynchronously. It reads a source value from
     * the object, applies that value back to it, fetches a Delegate through this, and calls a
     * finishing method before returning the Delegate. Here key arrives as one long, and only
     * asyncKey is derived from it.
     */
    public CompletableFuture prepareFuture(long key) {
        try {
            long asyncKey = key ^ 0x71d5baea17b3L;
            int asyncHigh = (int) (asyncKey >>> 56);
            int asyncMid = (int) (asyncKey << 8 >>> 32);
            int asyncLow = (int) (asyncKey << 40 >>> 40);
            // In this method the flag comes from isDisabled. A refusal needs the flag true and a
            // null FeedbackProvider; with the flag false, the task is scheduled without the
            // provider check.
            boolean flag = NotificationHelper.isDisabled();

            if (flag && (FeedbackProvider) i.c(-3541943515409987621L, key).get(this) == null) {
                ((Logger) i.c(-3541790675917050030L, key).get(null))
                        .error(new IllegalStateException(decodeString(-1348579230 - 23219,
                                -1348579230 + -(char) -27726, (int) key)));
                Object[] failArgs = i.a(new Config());
                Method failMethod = i.d(-3584002480079137203L, key);
                try {
                    return (CompletableFuture) failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            Object[] args = i.a((ThrowableComputable) () -> {
                long innerKey = 37532360958507L;
                long sourceKey = innerKey ^ 0x3aace75e5f1eL;
                long applyKey = innerKey ^ 0x44306ef4f5e1L;
                long resultKey = innerKey ^ 0x352bd7ec2ee1L;
                int resultHigh = (int) (resultKey >>> 56);
                int resultMid = (int) (resultKey << 8 >>> 32);
                int resultLow = (int) (resultKey << 40 >>> 40);
                long finishKey = innerKey ^ 0x3f99409a9caL;
                // target and sourceOwner come from the same key. The source is therefore read
                // from, and applied to, the same object unless the field changes between the two
                // reads.
                Object target = i.c(-2251148256309777983L, innerKey).get(this);
                Object sourceOwner = i.c(-2251148256309777983L, innerKey).get(this);
                Object[] sourceArgs = i.a(sourceKey);
                Method sourceMethod = i.d(-2044026488695568390L, innerKey);
                Object source;
                try {
                    source = sourceMethod.invoke(sourceOwner, sourceArgs);
                } catch (InvocationTargetException innerError) {
                    throw innerError.getTargetException();
                }
                Object[] applyArgs = i.a(source, applyKey);
                Method applyMethod = i.d(-2063420537545572605L, innerKey);
                try {
                    applyMethod.invoke(target, applyArgs);
                } catch (InvocationTargetException innerError) {
                    throw innerError.getTargetException();
                }
                // The Delegate is taken before the finishing call, so the returned value reflects
                // the object after the apply step but before finish.
                Object[] resultArgs = i.a(i.c(-2251148256309777983L, innerKey).get(this),
                        (byte) resultHigh, resultMid, resultLow);
                Method resultMethod = i.d(-2251081976752890154L, innerKey);
                Delegate result;
                try {
                    result = (Delegate) resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException innerError) {
                    throw innerError.getTargetException();
                }
                // If the finishing call throws, the result already computed is discarded and the
                // exception leaves compute instead.
                Object[] finishArgs = i.a(i.c(-2251148256309777983L, innerKey).get(this), finishKey);
                Method finishMethod = i.d(-2251327743910983217L, innerKey);
                try {
                    finishMethod.invoke(this, finishArgs);
                    return result;
                } catch (InvocationTargetException innerError) {
                    throw innerError.getTargetException();
                }
            }, (byte) asyncHigh, asyncMid, asyncLow);
            Method method = i.d(-3541642336621474052L, key);
            try {
                return (CompletableFuture) method.invoke(this, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a chain from feedbackProvider. A static call yields a source, whose items are mapped
     * to Delegates, filtered down to folders whose state matches a new RootNode, and each survivor
     * opens a browser. Map, filter and consume are each passed as a lambda to a reflective method
     * of the previous step's result.
     */
    private void registerProvider(FeedbackProvider feedbackProvider, long key) {
        try {
            Object[] args = i.a(feedbackProvider);
            Method sourceMethod = i.d(5363441579708454047L, key);
            Object source;
            try {
                source = sourceMethod.invoke(null, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // Each element is turned into a Delegate by one reflective call on it. Checked
            // exceptions from that call escape through sneakyThrow, because Function cannot
            // declare them.
            Object[] mapArgs = i.a((Function<FeedbackProvider, Delegate>) provided -> {
                try {
                    long innerKey = 41620250464827L;
                    Object[] innerArgs = i.d();
                    Method innerMethod = i.d(-7802369115385573297L, innerKey);
                    try {
                        return (Delegate) innerMethod.invoke(provided, innerArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method mapMethod = i.d(5364097087316431156L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(source, mapArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // With the flag false, items that are not FolderNode are rejected. The item is then
            // cast, so a non-FolderNode that reaches the cast with the flag true throws
            // ClassCastException inside the predicate.
            Object[] filterArgs = i.a((Predicate<Delegate>) item -> {
                try {
                    long innerKey = 27918003412811L;
                    long stateKey = innerKey ^ 0x76343ef99d05L;
                    long rootKey = innerKey ^ 0x40c661d15d5cL;
                    boolean flag = NotificationHelper.isEnabled();
                    if (!flag && !(item instanceof FolderNode)) {
                        return false;
                    }
                    FolderNode folder = (FolderNode) item;
                    Object[] stateArgs = i.a(stateKey);
                    Method stateMethod = i.d(2173758615391943105L, innerKey);
                    Object state;
                    try {
                        state = stateMethod.invoke(folder, stateArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                    // The folder's state is compared with a fresh RootNode. Boolean.TRUE.equals
                    // treats a null or non-Boolean reply as false, so only an explicit true keeps
                    // the item.
                    Object[] rootArgs = i.a(new RootNode(), rootKey);
                    Method rootMethod = i.d(2173775888350694338L, innerKey);
                    Object rootValue;
                    try {
                        rootValue = rootMethod.invoke(state, rootArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                    return Boolean.TRUE.equals(rootValue);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method filterMethod = i.d(5364217478650789148L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }

            // opens a URL built from the provider's version number
            Object[] browseArgs = i.a((Consumer<Delegate>) item -> {
                // The item itself is never read. Each surviving item builds its address only from
                // feedbackProvider and from lookups on this, so every survivor triggers a browse
                // built from the same sources.
                try {
                    long innerKey = 20967011121107L;
                    long infoKey = innerKey ^ 0x537c61eacd0cL;
                    long numberKey = innerKey ^ 0x31cb9436b980L;
                    long baseKey = innerKey ^ 0x79d1cc7404e1L;
                    long factoryKey = innerKey ^ 0x1dc81316342fL;
                    long targetKey = innerKey ^ 0x69fdd641ad2L;
                    long partsKey = innerKey ^ 0x9b297746cbdL;
                    int partsHigh = (int) (partsKey >>> 56);
                    int partsMid = (int) (partsKey << 8 >>> 32);
                    int partsLow = (int) (partsKey << 40 >>> 40);
                    long urlKey = innerKey ^ 0x3dc427764a15L;
                    Object[] infoArgs = i.a(infoKey);
                    Method infoMethod = i.d(-695870133433630164L, innerKey);
                    Object info;
                    try {
                        info = infoMethod.invoke(feedbackProvider, infoArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                    Object[] numberArgs = i.a(numberKey);
                    Method numberMethod = i.d(-696309715702156972L, innerKey);
                    int number;
                    try {
                        number = (Integer) numberMethod.invoke(info, numberArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                    // The number is unboxed from an Integer, so a null reply throws
                    // NullPointerException. Integer.toString then gives plain decimal digits: 231
                    // becomes "231".
                    String version = Integer.toString(number);
                    boolean flag = NotificationHelper.isEnabled();
                    Object sessionRef = i.c(-776506604396320979L, innerKey).get(this);
                    Object[] baseArgs = i.a(baseKey);
                    Method baseMethod = i.d(-695908787302478969L, innerKey);
                    String base;
                    try {
                        base = (String) baseMethod.invoke(sessionRef, baseArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                    // A static factory yields an object, that object yields a target, and the
                    // target yields the builder, each by one reflective call. The builder then
                    // combines base, urlKey, version and a null argument into the address string.
                    Object[] factoryArgs = i.a(factoryKey);
                    Method factoryMethod = i.d(-668393811674818101L, innerKey);
                    Object factory;
                    try {
                        factory = factoryMethod.invoke(null, factoryArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                    Object[] targetArgs = i.a(targetKey);
                    Method targetMethod = i.d(-668329896553111668L, innerKey);
                    Object target;
                    try {
                        target = targetMethod.invoke(factory, targetArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                    Object[] partsArgs = i.a((byte) partsHigh, partsMid, partsLow);
                    Method partsMethod = i.d(-668766693038371039L, innerKey);
                    Object builder;
                    try {
                        builder = partsMethod.invoke(target, partsArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                    Object[] urlArgs = i.a(base, urlKey, version, null);
                    Method urlMethod = i.d(-696292642661133744L, innerKey);
                    String url;
                    try {
                        url = (String) urlMethod.invoke(builder, urlArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                    // With the flag false, a null address ends this item without browsing. With
                    // the flag true, BrowserUtil.browse is called with whatever the builder
                    // returned.
                    if (!flag && url == null) {
                        return;
                    }
                    BrowserUtil.browse(url);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The consuming lambda is attached last, after the map and filter steps have produced
            // their results.
            Method browseMethod = i.d(5364201136146500354L, key);
            try {
                browseMethod.invoke(filtered, browseArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Schedules a SubmitRequest for tasks the way dispatchList does, but without the acceptance
     * test and the CardStep check. It needs only the flag from isDisabled to be true and a
     * CloudSyncController value to be present.
     */
    public CompletableFuture runTask(byte keyHigh, int keyMid, int keyLow, List tasks) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long stateKey = key ^ 0x784312495279L;
            long requestKey = key ^ 0x53c31aca316L;
            long asyncKey = key ^ 0x62a99240c91eL;
            int asyncHigh = (int) (asyncKey >>> 56);
            int asyncMid = (int) (asyncKey << 8 >>> 32);
            int asyncLow = (int) (asyncKey << 40 >>> 40);
            boolean flag = NotificationHelper.isDisabled();

            if (flag) {
                // The null check and the state owner use different lookup keys, so the value
                // tested here and the object the state is read from come from separate lookups.
                if ((CloudSyncController) i.c(1187758422936684589L, key).get(this) != null) {
                    Object stateOwner = i.c(1185673730576545353L, key).get(this);
                    Object[] stateArgs = i.a(stateKey);
                    Method stateMethod = i.d(1423751663667282963L, key);
                    AccountState state;
                    try {
                        state = (AccountState) stateMethod.invoke(stateOwner, stateArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    // The request takes the same four-part form as in dispatchList: the state,
                    // requestKey, a static FeedbackConfig and the caller's list.
                    SubmitRequest request = new SubmitRequest(state, requestKey,
                            (FeedbackConfig) i.c(1378014603245747270L, key).get(null), tasks);
                    // The body submits, then fetches the result, using a fixed innerKey. An
                    // exception from the submit call skips the result call and leaves compute.
                    Object[] asyncArgs = i.a((ThrowableComputable) () -> {
                        long innerKey = 82392306695795L;
                        long submitKey = innerKey ^ 0x7dd1935b5d57L;
                        long resultKey = innerKey ^ 0x5de60ccaf2b9L;
                        int resultHigh = (int) (resultKey >>> 56);
                        int resultMid = (int) (resultKey << 8 >>> 32);
                        int resultLow = (int) (resultKey << 40 >>> 40);
                        Object target = i.c(4365278843779785922L, innerKey).get(this);
                        Object[] submitArgs = i.a(submitKey, request);
                        Method submitMethod = i.d(4611415303817142660L, innerKey);
                        try {
                            submitMethod.invoke(target, submitArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                        Object[] resultArgs = i.a(i.c(4365278843779785922L, innerKey).get(this),
                                (byte) resultHigh, resultMid, resultLow);
                        Method resultMethod = i.d(4367053561972572814L, innerKey);
                        try {
                            return (Delegate) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                    }, (byte) asyncHigh, asyncMid, asyncLow);
                    Method asyncMethod = i.d(1185744619717759057L, key);
                    try {
                        return (CompletableFuture) asyncMethod.invoke(this, asyncArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                ((Logger) i.c(1185602671332471295L, key).get(null))
                        .error(new IllegalStateException(decodeString(-2026473270 - -(char) -19912,
                                -2026473270 - -(char) -5805, (int) key)));
            }
            // Reached when the flag is false, or after logging a missing controller. The Config
            // refusal is returned as a future, not thrown.
            Object[] failArgs = i.a(new Config());
            Method failMethod = i.d(1219916704921503968L, key);
            try {
                return (CompletableFuture) failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Submits response to a looked-up object and returns a future for the LicensedAssetResponse
     * read back afterwards. Work is scheduled only for a key of 0 or above; result starts as this
     * and is replaced by the future from the reflective async call.
     */
    public CompletableFuture fetchResult(@NotNull LicensedAssetResponse response, long key) {
        try {
            long asyncKey = key ^ 0x59a38b7d16abL;
            int asyncHigh = (int) (asyncKey >>> 56);
            int asyncMid = (int) (asyncKey << 8 >>> 32);
            int asyncLow = (int) (asyncKey << 40 >>> 40);
            boolean flag = NotificationHelper.isEnabled();
            // A null response triggers a static call with the argument 3 before anything else.
            // Execution continues past this check only if that call returns normally.
            if (response == null) {
                Object[] failArgs = i.a(3);
                Method failMethod = i.d(-3476186154287603773L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            Object result = this;
            if (key >= 0L) {
                // Refusal here needs the flag false and a null controller value. With the flag
                // true, scheduling goes ahead without the controller check.
                if (!flag && (CloudSyncController) i.c(-3472564535680608360L, key).get(this) == null) {
                    ((Logger) i.c(-3476461896285327798L, key).get(null))
                            .error(new IllegalStateException(decodeString(-1643486730 - -(char) -27967,
                                    -1643486730 - -23474, (int) key)));
                    Object[] failArgs = i.a(new Config());
                    Method failMethod = i.d(-3505145429621434539L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                Object[] args = i.a((ThrowableComputable) () -> {
                    long innerKey = 124984002042430L;
                    long submitKey = innerKey ^ 0x7228e295b6e7L;
                    long resultKey = innerKey ^ 0x66a563ed96f4L;
                    int resultHigh = (int) (resultKey >>> 56);
                    int resultMid = (int) (resultKey << 8 >>> 32);
                    int resultLow = (int) (resultKey << 40 >>> 40);
                    Object target = i.c(6402340457059369103L, innerKey).get(this);
                    Object[] submitArgs = i.a(submitKey, response);
                    Method submitMethod = i.d(6585028489629585453L, innerKey);
                    try {
                        submitMethod.invoke(target, submitArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                    Object[] resultArgs = i.a(i.c(6402340457059369103L, innerKey).get(this),
                            (byte) resultHigh, resultMid, resultLow);
                    Method resultMethod = i.d(6401830933701174979L, innerKey);
                    Object value;
                    try {
                        value = resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                    // The value read back is cast to LicensedAssetResponse, so a reply of another
                    // type throws ClassCastException inside compute.
                    return (LicensedAssetResponse) value;
                }, (byte) asyncHigh, asyncMid, asyncLow);
                Method method = i.d(-3476313298722992156L, key);
                try {
                    result = method.invoke(this, args);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            return (CompletableFuture) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sends a trimmed command to a looked-up object. When innerFlag is set, it then checks for
     * confirmation, waiting up to 5000 ms if needed, before fetching the result Delegate. A
     * CommandException produced by the wait is rethrown from compute; errors met while checking
     * are swallowed.
     */
    public CompletableFuture executeCommand(@NotNull byte keyHigh, int keyMid, int keyLow, @NotNull String command) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long asyncKey = key ^ 0x2e4082edb6c5L;
            int asyncHigh = (int) (asyncKey >>> 56);
            int asyncMid = (int) (asyncKey << 8 >>> 32);
            int asyncLow = (int) (asyncKey << 40 >>> 40);
            boolean flag = NotificationHelper.isDisabled();
            // A null command triggers a static call with the argument 4. Execution continues past
            // this check only if that call returns normally.
            if (command == null) {
                Object[] failArgs = i.a(4);
                Method failMethod = i.d(8046926477567917997L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            Object result = this;
            // Nothing is scheduled when keyHigh is negative, and keyHigh's sign is also the sign
            // of the packed key.
            if (keyHigh >= 0) {
                if (flag && (FeedbackProvider) i.c(8047407752415995565L, key).get(this) == null) {
                    ((Logger) i.c(8047747472646983204L, key).get(null))
                            .error(new IllegalStateException(decodeString(-1751488410 - 5005, -1751488410 - 19104, (int) key)));
                    Object[] failArgs = i.a(new Config());
                    Method failMethod = i.d(8013398173324425019L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                Object[] args = i.a((ThrowableComputable) () -> {
                    long innerKey = 89681402601582L;
                    long commandKey = innerKey ^ 0x378255db37a4L;
                    long stateKey = innerKey ^ 0x3ec08071a220L;
                    long rootKey = innerKey ^ 0x832df596279L;
                    long waitKey = innerKey ^ 0x2fd28152fbecL;
                    int waitHigh = (int) (waitKey >>> 56);
                    int waitMid = (int) (waitKey << 8 >>> 32);
                    int waitLow = (int) (waitKey << 40 >>> 40);
                    long resultKey = innerKey ^ 0x4699ecc3eca4L;
                    int resultHigh = (int) (resultKey >>> 56);
                    int resultMid = (int) (resultKey << 8 >>> 32);
                    int resultLow = (int) (resultKey << 40 >>> 40);
                    boolean innerFlag = NotificationHelper.isDisabled();
                    Object target = i.c(2487995959871908740L, innerKey).get(this);
                    // command.trim() removes leading and trailing whitespace, so "  ls  " is sent
                    // as "ls". commandKey travels beside the command as the second argument.
                    Object[] commandArgs = i.a(command.trim(), commandKey);
                    Method commandMethod = i.d(2384711279567076678L, innerKey);
                    try {
                        commandMethod.invoke(target, commandArgs);
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                    // failure stays null unless an unconfirmed outcome is recorded below. The
                    // check after the try treats null as success.
                    CommandException failure = null;
                    // any error while checking or waiting is ignored here
                    try {
                        Object current = i.c(2487995959871908740L, innerKey).get(this);
                        Object[] currentArgs = i.d();
                        Method currentMethod = i.d(2444644164091863578L, innerKey);
                        Delegate state;
                        try {
                            state = (Delegate) currentMethod.invoke(current, currentArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                        Object outcome = state;
                        boolean confirmed = false;
                        // Confirmation is checked only when innerFlag is set. A FolderNode whose
                        // state answers true against a new RootNode counts as confirmed and skips
                        // the wait.
                        if (innerFlag) {
                            if (state instanceof FolderNode) {
                                FolderNode folder = (FolderNode) state;
                                Object[] stateArgs = i.a(stateKey);
                                Method stateMethod = i.d(2382392130521368292L, innerKey);
                                Object folderState;
                                try {
                                    folderState = stateMethod.invoke(folder, stateArgs);
                                } catch (InvocationTargetException innerError) {
                                    throw innerError.getTargetException();
                                }
                                Object[] rootArgs = i.a(new RootNode(), rootKey);
                                Method rootMethod = i.d(2382269321595057383L, innerKey);
                                Object rootValue;
                                try {
                                    rootValue = rootMethod.invoke(folderState, rootArgs);
                                } catch (InvocationTargetException innerError) {
                                    throw innerError.getTargetException();
                                }
                                confirmed = Boolean.TRUE.equals(rootValue);
                            }
                            if (!confirmed) {
                                // The wait body calls a stop method on a looked-up object and
                                // returns null on success. A CommandException is returned as a
                                // value instead of thrown, so it travels as the task's result and
                                // can be inspected below.
                                Object[] waitArgs = i.a((ThrowableComputable) () -> {
                                    long waitInnerKey = 5894967443260L;
                                    long stopKey = waitInnerKey ^ 0x473002dfb79cL;
                                    try {
                                        Object stopTarget = i.c(-4767772789273774890L, waitInnerKey).get(this);
                                        Object[] stopArgs = i.a(stopKey);
                                        Method stopMethod = i.d(-4767178988840814600L, waitInnerKey);
                                        try {
                                            stopMethod.invoke(stopTarget, stopArgs);
                                            return null;
                                        } catch (InvocationTargetException stopError) {
                                            throw stopError.getTargetException();
                                        }
                                    } catch (CommandException commandError) {
                                        return commandError;
                                    }
                                }, (byte) waitHigh, waitMid, waitLow);
                                Method asyncMethod = i.d(2487905676853617315L, innerKey);
                                Object pending;
                                try {
                                    pending = asyncMethod.invoke(this, waitArgs);
                                } catch (InvocationTargetException innerError) {
                                    throw innerError.getTargetException();
                                }
                                // The outcome is read with a 5000 ms limit. If this read throws,
                                // for example on timeout, the catch below swallows it, outcome is
                                // not replaced and failure stays null.
                                Object[] getArgs = i.a(5000L, TimeUnit.MILLISECONDS);
                                Method getMethod = i.d(2488061647003765100L, innerKey);
                                try {
                                    outcome = getMethod.invoke(pending, getArgs);
                                } catch (InvocationTargetException innerError) {
                                    throw innerError.getTargetException();
                                }
                            }
                        }
                        // When the command is not confirmed, outcome is recorded as the failure. A
                        // null outcome from a successful stop leaves failure null.
                        if (!confirmed) {
                            failure = (CommandException) outcome;
                        }
                    } catch (Throwable ignored) {
                    }
                    // The result Delegate is fetched only with innerFlag set and no recorded
                    // failure. In every other case failure is thrown; with innerFlag set, that is
                    // the CommandException returned by the wait.
                    if (innerFlag && failure == null) {
                        Object[] resultArgs = i.a(i.c(2487995959871908740L, innerKey).get(this),
                                (byte) resultHigh, resultMid, resultLow);
                        Method resultMethod = i.d(2488238159883918483L, innerKey);
                        try {
                            return (Delegate) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                    }
                    throw failure;
                }, (byte) asyncHigh, asyncMid, asyncLow);
                Method method = i.d(8047880419317051274L, key);
                try {
                    result = method.invoke(this, args);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            return (CompletableFuture) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Temporarily replaces the current response on a looked-up object. It saves the current
     * LicensedAssetResponse, submits a SubmitRequest built from a fresh AccountState, reads the
     * resulting list, then restores the saved response and returns the list.
     */
    public CompletableFuture refreshState(long key) {
        try {
            long asyncKey = key ^ 0x5e13a5c40fb9L;
            int asyncHigh = (int) (asyncKey >>> 56);
            int asyncMid = (int) (asyncKey << 8 >>> 32);
            int asyncLow = (int) (asyncKey << 40 >>> 40);
            boolean flag = NotificationHelper.isEnabled();
            if (!flag && (CloudSyncController) i.c(-2964213786495791478L, key).get(this) == null) {
                ((Logger) i.c(-2966983873025378472L, key).get(null))
                        .error(new IllegalStateException(decodeString(-1330360500 - 24999,
                                -1330360500 + -(char) -21870, (int) key)));
                Object[] failArgs = i.a(new Config());
                Method failMethod = i.d(-3005801467305161145L, key);
                try {
                    return (CompletableFuture) failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            Object[] args = i.a((ThrowableComputable) () -> {
                long innerKey = 22901058424221L;
                long currentKey = innerKey ^ 0x574da987396bL;
                long stateKey = innerKey ^ 0x707c840d8d78L;
                long requestKey = innerKey ^ 0xa2f07de41c4L;
                long submitKey = innerKey ^ 0x23eaf604aeb9L;
                long listKey = innerKey ^ 0x7231183528ffL;
                int listHigh = (int) (listKey >>> 56);
                int listMid = (int) (listKey << 8 >>> 32);
                int listLow = (int) (listKey << 40 >>> 40);
                long restoreKey = innerKey ^ 0x1750e8ed2144L;
                Object target = i.c(-3496258128623020244L, innerKey).get(this);
                Object[] currentArgs = i.a(currentKey);
                Method currentMethod = i.d(-3738141354096609102L, innerKey);
                LicensedAssetResponse previous;
                try {
                    // This value is kept only so the restore call at the end can put it back after
                    // the temporary submit.
                    previous = (LicensedAssetResponse) currentMethod.invoke(target, currentArgs);
                } catch (InvocationTargetException innerError) {
                    throw innerError.getTargetException();
                }
                Object submitTarget = i.c(-3496258128623020244L, innerKey).get(this);
                Object stateOwner = i.c(-3497797424426899128L, innerKey).get(this);
                Object[] stateArgs = i.a(stateKey);
                Method stateMethod = i.d(-3692064767204762862L, innerKey);
                AccountState state;
                try {
                    state = (AccountState) stateMethod.invoke(stateOwner, stateArgs);
                } catch (InvocationTargetException innerError) {
                    throw innerError.getTargetException();
                }
                // This SubmitRequest uses the two-argument form, with the state and requestKey but
                // no FeedbackConfig or list.
                Object[] submitArgs = i.a(submitKey, new SubmitRequest(state, requestKey));
                Method submitMethod = i.d(-3742113117626314134L, innerKey);
                try {
                    submitMethod.invoke(submitTarget, submitArgs);
                } catch (InvocationTargetException innerError) {
                    throw innerError.getTargetException();
                }
                Object listOwner = i.c(-3496258128623020244L, innerKey).get(this);
                Object[] listArgs = i.a((byte) listHigh, listMid, listLow);
                Method listMethod = i.d(-3689815613181179395L, innerKey);
                List items;
                try {
                    items = (List) listMethod.invoke(listOwner, listArgs);
                } catch (InvocationTargetException innerError) {
                    throw innerError.getTargetException();
                }
                // The restore runs only when the submit and list calls succeeded. If either
                // throws, compute exits before this point and previous is not put back.
                Object restoreTarget = i.c(-3496258128623020244L, innerKey).get(this);
                Object[] restoreArgs = i.a(restoreKey, previous);
                Method restoreMethod = i.d(-3692426137779419250L, innerKey);
                try {
                    restoreMethod.invoke(restoreTarget, restoreArgs);
                    return items;
                } catch (InvocationTargetException innerError) {
                    throw innerError.getTargetException();
                }
            }, (byte) asyncHigh, asyncMid, asyncLow);
            Method method = i.d(-2966850943500462346L, key);
            try {
                return (CompletableFuture) method.invoke(this, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Calls a start method on a looked-up object, registers a NamedAction under name there, and
     * resolves an ActionResult; cmd runs later from the action's callback. Failures trigger a
     * cleanup call on the same object before being rethrown, except on the ActionException paths
     * that rethrow at once.
     */
    public CompletableFuture scheduleAction(@NotNull String name, @Nullable Runnable cmd, long key) {
        try {
            long asyncKey = key ^ 0x3993789de21aL;
            int asyncHigh = (int) (asyncKey >>> 56);
            int asyncMid = (int) (asyncKey << 8 >>> 32);
            int asyncLow = (int) (asyncKey << 40 >>> 40);
            boolean flag = NotificationHelper.isEnabled();
            // A null name triggers a static call with the argument 5. Execution continues past
            // this check only if that call returns normally.
            if (name == null) {
                Object[] failArgs = i.a(5);
                Method failMethod = i.d(4283903102948387698L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            Object result = this;
            // Nothing is scheduled for a negative key, and result then stays this.
            if (key >= 0L) {
                if (!flag && (SessionClient) i.c(4283665524358913196L, key).get(this) == null) {
                    ((Logger) i.c(4282994043859475195L, key).get(null))
                            .error(new IllegalStateException(decodeString(1844023830 + 28144,
                                    1844023830 + (char) -18685, (int) key)));
                    Object[] failArgs = i.a(new Config());
                    Method failMethod = i.d(4317361038429545444L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                Object[] args = i.a((ThrowableComputable) () -> {
                    long innerKey = 89352340656796L;
                    long startKey = innerKey ^ 0x58ba159ea28eL;
                    long actionKey = innerKey ^ 0x605f0d301f19L;
                    int actionHigh = (int) (actionKey >>> 56);
                    int actionMid = (int) (actionKey << 8 >>> 32);
                    int actionLow = (int) (actionKey << 40 >>> 40);
                    long registerKey = innerKey ^ 0x57f0fbc414c8L;
                    long resultKey = innerKey ^ 0x464a8e609e56L;
                    int resultHigh = (int) (resultKey >>> 56);
                    int resultMid = (int) (resultKey << 8 >>> 32);
                    int resultLow = (int) (resultKey << 40 >>> 40);
                    long quietKey = innerKey ^ 0xee05b8c13f2L;
                    long detailKey = innerKey ^ 0x321f4e2c3036L;
                    long cleanupKey = innerKey ^ 0x2e48a842a822L;
                    boolean innerFlag = NotificationHelper.isEnabled();
                    try {
                        Object target = i.c(5798021181700077480L, innerKey).get(this);
                        Object[] startArgs = i.a(startKey);
                        Method startMethod = i.d(5985700611417505058L, innerKey);
                        try {
                            startMethod.invoke(target, startArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                        Object registry = i.c(5798021181700077480L, innerKey).get(this);
                        // The NamedAction receives actionHigh, name, the callback, actionMid and
                        // actionLow, so the split actionKey surrounds name and callback.
                        // registerKey is passed beside the action, not inside it.
                        Object[] registerArgs = i.a(new NamedAction((byte) actionHigh, name,
                                (Consumer<ExpiringValue>) value -> {
                                    // The callback ignores a null value. With callbackFlag false
                                    // it also returns when cmd is null; otherwise cmd.run executes
                                    // on whichever thread invokes the callback.
                                    boolean callbackFlag = NotificationHelper.isEnabled();
                                    if (value == null) {
                                        return;
                                    }
                                    if (!callbackFlag && cmd == null) {
                                        return;
                                    }
                                    cmd.run();
                                }, actionMid, actionLow), registerKey);
                        Method registerMethod = i.d(5985606873096139946L, innerKey);
                        try {
                            registerMethod.invoke(registry, registerArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                        Object[] resultArgs = i.a(i.c(5798021181700077480L, innerKey).get(this),
                                (byte) resultHigh, resultMid, resultLow);
                        Method resultMethod = i.d(5797821292032863841L, innerKey);
                        Object actionResult;
                        try {
                            actionResult = resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                        // The result is cast to ActionResult, so a reply of another type throws
                        // ClassCastException, which the catch (Throwable) below handles with
                        // cleanup.
                        return (ActionResult) actionResult;
                    } catch (ActionException failure) {
                        // With innerFlag set, an ActionException is rethrown at once without
                        // cleanup. Otherwise a non-quiet failure that carries a non-null detail is
                        // rethrown without cleanup, while a quiet one, or one with a null detail,
                        // gets cleanup first.
                        if (!innerFlag) {
                            Object[] quietArgs = i.a(quietKey);
                            Method quietMethod = i.d(6044301728013711372L, innerKey);
                            boolean quiet;
                            try {
                                quiet = (Boolean) quietMethod.invoke(failure, quietArgs);
                            } catch (InvocationTargetException innerError) {
                                throw innerError.getTargetException();
                            }
                            if (!quiet) {
                                Object[] detailArgs = i.a(detailKey);
                                Method detailMethod = i.d(6044464573245632927L, innerKey);
                                String detail;
                                try {
                                    detail = (String) detailMethod.invoke(failure, detailArgs);
                                } catch (InvocationTargetException innerError) {
                                    throw innerError.getTargetException();
                                }
                                if (detail != null) {
                                    throw failure;
                                }
                            }
                            Object cleanupTarget = i.c(5798021181700077480L, innerKey).get(this);
                            Object[] cleanupArgs = i.a(cleanupKey);
                            Method cleanupMethod = i.d(6044412459775235793L, innerKey);
                            try {
                                cleanupMethod.invoke(cleanupTarget, cleanupArgs);
                            } catch (InvocationTargetException innerError) {
                                throw innerError.getTargetException();
                            }
                        }
                        // This rethrow is not caught by the catch (Throwable) clause below,
                        // because sibling catch clauses never handle each other's exceptions. That
                        // is why the ActionException path calls cleanup itself.
                        throw failure;
                    } catch (Throwable error) {
                        // Any other throwable gets the cleanup call and is then rethrown. If
                        // cleanup itself throws, that exception replaces the original one.
                        Object cleanupTarget = i.c(5798021181700077480L, innerKey).get(this);
                        Object[] cleanupArgs = i.a(cleanupKey);
                        Method cleanupMethod = i.d(6044412459775235793L, innerKey);
                        try {
                            cleanupMethod.invoke(cleanupTarget, cleanupArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                        throw error;
                    }
                }, (byte) asyncHigh, asyncMid, asyncLow);
                Method method = i.d(4283142365973494613L, key);
                try {
                    result = method.invoke(this, args);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            return (CompletableFuture) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Asynchronously asks a method of this for the Delegate of one looked-up object. Beforehand,
     * with the flag from isDisabled true, it checks that a Separator value is present.
     */
    public CompletableFuture loadState(long key) {
        try {
            long asyncKey = key ^ 0x6d1201ffebdfL;
            int asyncHigh = (int) (asyncKey >>> 56);
            int asyncMid = (int) (asyncKey << 8 >>> 32);
            int asyncLow = (int) (asyncKey << 40 >>> 40);
            boolean flag = NotificationHelper.isDisabled();
            if (flag && (Separator) i.c(3654230390277853233L, key).get(this) == null) {
                ((Logger) i.c(3653849635828110142L, key).get(null))
                        .error(new IllegalStateException(decodeString(344451960 + 7754,
                                -344451960 + -(char) -31130, (int) key)));
                Object[] failArgs = i.a(new Config());
                Method failMethod = i.d(3616122752782985761L, key);
                try {
                    return (CompletableFuture) failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            Object[] args = i.a((ThrowableComputable) () -> {
                long innerKey = 35395772225327L;
                long resultKey = innerKey ^ 0x37384088dbe5L;
                // resultKey is split inline into byte, int and int. The (byte) (int) cast keeps
                // only the low eight bits of the top byte, just as the named split variables do
                // elsewhere.
                Object[] resultArgs = i.a(i.c(1568480055998609219L, innerKey).get(this),
                        (byte) (int) (resultKey >>> 56), (int) (resultKey << 8 >>> 32), (int) (resultKey << 40 >>> 40));
                Method resultMethod = i.d(1569098535469116370L, innerKey);
                try {
                    return (Delegate) resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException innerError) {
                    throw innerError.getTargetException();
                }
            }, (byte) asyncHigh, asyncMid, asyncLow);
            Method method = i.d(3653989162419532432L, key);
            try {
                return (CompletableFuture) method.invoke(this, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Adds item to a looked-up object together with a second looked-up value, then asks the same
     * object for a HandleResult. When keyMid is positive, the HandleResult is turned into a
     * Delegate by one more call; otherwise the HandleResult itself is cast to Delegate and
     * returned.
     */
    @Nullable
    private Delegate resolveItem(FeedbackItem item, byte keyHigh, int keyMid, int keyLow) throws Exception {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long addKey = key ^ 0x7cfe7c2f46f1L;
            int addHigh = (int) (addKey >>> 56);
            int addMid = (int) (addKey << 8 >>> 32);
            int addLow = (int) (addKey << 40 >>> 40);
            long handleKey = key ^ 0x4d8948e0c2f9L;
            int handleHigh = (int) (handleKey >>> 56);
            int handleMid = (int) (handleKey << 8 >>> 32);
            int handleLow = (int) (handleKey << 40 >>> 40);
            long valueKey = key ^ 0x6c4d842fb793L;
            Object target = i.c(-3593860401197202712L, key).get(this);
            // The add call receives the split addKey with the second looked-up value placed
            // between addHigh and addMid, and item last. The handle call below passes that same
            // value last.
            Object[] addArgs = i.a((byte) addHigh, i.c(-3593785350156231628L, key).get(this), addMid, addLow, item);
            Method addMethod = i.d(-3655409858767311937L, key);
            try {
                addMethod.invoke(target, addArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            boolean flag = NotificationHelper.isEnabled();
            Object handleTarget = i.c(-3593860401197202712L, key).get(this);
            Object[] handleArgs = i.a((byte) handleHigh, handleMid, handleLow,
                    i.c(-3593785350156231628L, key).get(this));
            Method handleMethod = i.d(-3623722962784094394L, key);
            HandleResult handleResult;
            try {
                handleResult = (HandleResult) handleMethod.invoke(handleTarget, handleArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object result = handleResult;
            // The raw keyMid argument is tested here, not the packed key. For example, keyMid = -5
            // skips the conversion no matter what keyHigh and keyLow are.
            if (keyMid > 0) {
                // With the flag false, a null HandleResult returns null. With the flag true, the
                // value call proceeds on it regardless.
                if (!flag && handleResult == null) {
                    return null;
                }
                Object[] valueArgs = i.a(valueKey);
                Method valueMethod = i.d(-3653750765242930065L, key);
                try {
                    result = valueMethod.invoke(handleResult, valueArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            return (Delegate) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Creates an incomplete future, hands a Runnable to a method of a looked-up object, and
     * returns the future at once, possibly before the work has run. The Runnable computes the
     * value and reports it to the future, so callers learn the outcome only through the future.
     */
    private CompletableFuture runAsync(ThrowableComputable computable, byte keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            CompletableFuture future = new CompletableFuture<>();
            Object executorRef = i.c(-2779921174468471689L, key).get(this);
            Object[] args = i.a((Runnable) () -> {
                try {
                    long innerKey = 93700967908554L;
                    long abortKey = innerKey ^ 0x49017649d86fL;
                    int abortHigh = (int) (abortKey >>> 56);
                    int abortMid = (int) (abortKey << 8 >>> 32);
                    int abortLow = (int) (abortKey << 40 >>> 40);
                    try {
                        // compute() runs inside the Runnable, on whatever thread the receiving
                        // object uses. Its result is passed to one method of the future.
                        Object[] completeArgs = i.a(computable.compute());
                        Method completeMethod = i.d(4995919848380958465L, innerKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                    } catch (AbortException abort) {
                        Object owner = i.c(5053621704154783775L, innerKey).get(this);
                        Object[] abortArgs = i.a((byte) abortHigh, abortMid, abortLow);
                        Method abortMethod = i.d(4990722895230412222L, innerKey);
                        try {
                            abortMethod.invoke(owner, abortArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                        Object[] failArgs = i.a(abort);
                        Method failMethod = i.d(5053751303694527467L, innerKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                    } catch (Throwable failure) {
                        // Every other throwable, Errors included, is reported to the future. It
                        // does not propagate to the thread that ran the Runnable.
                        Object[] failArgs = i.a(failure);
                        Method failMethod = i.d(5053751303694527467L, innerKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    // Reached only when a catch handler above throws, such as the abort call or
                    // the failure report itself. The exception is then rethrown unchecked on the
                    // running thread.
                    throw sneakyThrow(thrown);
                }
            });
            Method method = i.d(-2681838731086998578L, key);
            try {
                method.invoke(executorRef, args);
                // The future is returned only after the Runnable has been handed over. If handing
                // it over throws, runAsync exits with that exception and no future.
                return future;
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Formats a three-part message and throws IllegalArgumentException; it never returns. index
     * selects the parts: 0 to 2 come from the constructor's null checks. args[0] has its own case
     * for each of 1 to 5, while args[2] distinguishes only 3, 4 and 5.
     */
    private static void failWith(int index) {
        long key = 45967452882575L;
        boolean flag = NotificationHelper.isDisabled();
        String format = decodeString(-1582014900 + -(char) -8391, 1582145970 - (char) -21439, (int) key);
        Object[] args = new Object[3];
        // args[0] and args[2] are filled only when the flag is true. With the flag false they stay
        // null when formatted, and only args[1] and the format string carry text.
        if (flag) {
            switch (index) {
                case 1:
                    args[0] = decodeString(-1582014900 + -(char) -8401, 1582145970 - (char) -20439, (int) key);
                    break;
                case 2:
                    args[0] = decodeString(-1582014900 + -(char) -8400, 1582145970 - (char) -6846, (int) key);
                    break;
                case 3:
                    args[0] = decodeString(-1582014900 + -(char) -8403, -1582145970 - -(char) -5020, (int) key);
                    break;
                case 4:
                    args[0] = decodeString(-1582014900 + -(char) -8402, 1582145970 - (char) -2490, (int) key);
                    break;
                case 5:
                    args[0] = decodeString(-1582014900 + -(char) -8397, -1582014900 + -(char) -5030, (int) key);
                    break;
                default:
                    // Index 0, and any index outside 1 to 5, takes this default string.
                    args[0] = decodeString(-1582014900 + -(char) -8390, -1582014900 + -(char) -723, (int) key);
                    break;
            }
        }
        args[1] = decodeString(-1582014900 + -(char) -8396, 1582145970 - (char) -15057, (int) key);
        if (flag) {
            switch (index) {
                case 3:
                    args[2] = decodeString(-1582014900 + -(char) -8398, -1582014900 + -(char) -5474, (int) key);
                    break;
                case 4:
                    args[2] = decodeString(-1582014900 + -(char) -8377, 1582145970 - (char) -3662, (int) key);
                    break;
                case 5:
                    args[2] = decodeString(-1582014900 + -(char) -8376, 1582014900 + (char) -7652, (int) key);
                    break;
                default:
                    args[2] = decodeString(-1582014900 + -(char) -8399, -1582145970 - -(char) -16716, (int) key);
                    break;
            }
        }
        // The format is applied to all three arguments at once. An exception from String.format,
        // such as a mismatched specifier, would replace the IllegalArgumentException.
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    // Decodes an entry of the string table and caches it.
    private static String decodeString(int id, int seed, int key) {
        // slot keeps 16 bits of id ^ key ^ 0x399a but must fall in 0 to 17, the size of both
        // arrays. Any other value throws ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0x399a) & 0xffff;
        // The cache is keyed by slot alone. Later calls return the stored string even when they
        // pass a different seed or key, so every caller of a slot must pass values that decode it
        // the same way.
        if (STRING_CACHE[slot] == null) {
            char[] chars = STRINGS[slot].toCharArray();
            int mask;
            // The low byte of the first character selects one of 256 masks; only 255 reaches the
            // default branch. The first character is then decoded along with the rest.
            switch (chars[0] & 0xff) {
                case 0: mask = 185; break;
                case 1: mask = 67; break;
                case 2: mask = 69; break;
                case 3: mask = 243; break;
                case 4: mask = 232; break;
                case 5: mask = 135; break;
                case 6: mask = 14; break;
                case 7: mask = 1; break;
                case 8: mask = 90; break;
                case 9: mask = 246; break;
                case 10: mask = 189; break;
                case 11: mask = 205; break;
                case 12: mask = 87; break;
                case 13: mask = 130; break;
                case 14: mask = 202; break;
                case 15: mask = 0; break;
                case 16: mask = 147; break;
                case 17: mask = 51; break;
                case 18: mask = 96; break;
                case 19: mask = 188; break;
                case 20: mask = 88; break;
                case 21: mask = 119; break;
                case 22: mask = 100; break;
                case 23: mask = 146; break;
                case 24: mask = 59; break;
                case 25: mask = 245; break;
                case 26: mask = 15; break;
                case 27: mask = 44; break;
                case 28: mask = 137; break;
                case 29: mask = 37; break;
                case 30: mask = 231; break;
                case 31: mask = 41; break;
                case 32: mask = 221; break;
                case 33: mask = 110; break;
                case 34: mask = 52; break;
                case 35: mask = 16; break;
                case 36: mask = 97; break;
                case 37: mask = 148; break;
                case 38: mask = 227; break;
                case 39: mask = 249; break;
                case 40: mask = 123; break;
                case 41: mask = 124; break;
                case 42: mask = 216; break;
                case 43: mask = 74; break;
                case 44: mask = 101; break;
                case 45: mask = 156; break;
                case 46: mask = 95; break;
                case 47: mask = 186; break;
                case 48: mask = 116; break;
                case 49: mask = 12; break;
                case 50: mask = 220; break;
                case 51: mask = 50; break;
                case 52: mask = 62; break;
                case 53: mask = 71; break;
                case 54: mask = 31; break;
                case 55: mask = 151; break;
                case 56: mask = 46; break;
                case 57: mask = 125; break;
                case 58: mask = 237; break;
                case 59: mask = 28; break;
                case 60: mask = 35; break;
                case 61: mask = 26; break;
                case 62: mask = 81; break;
                case 63: mask = 92; break;
                case 64: mask = 254; break;
                case 65: mask = 204; break;
                case 66: mask = 209; break;
                case 67: mask = 113; break;
                case 68: mask = 43; break;
                case 69: mask = 250; break;
                case 70: mask = 66; break;
                case 71: mask = 64; break;
                case 72: mask = 184; break;
                case 73: mask = 219; break;
                case 74: mask = 3; break;
                case 75: mask = 223; break;
                case 76: mask = 244; break;
                case 77: mask = 201; break;
                case 78: mask = 117; break;
                case 79: mask = 107; break;
                case 80: mask = 115; break;
                case 81: mask = 128; break;
                case 82: mask = 63; break;
                case 83: mask = 253; break;
                case 84: mask = 153; break;
                case 85: mask = 33; break;
                case 86: mask = 255; break;
                case 87: mask = 75; break;
                case 88: mask = 179; break;
                case 89: mask = 180; break;
                case 90: mask = 18; break;
                case 91: mask = 230; break;
                case 92: mask = 177; break;
                case 93: mask = 114; break;
                case 94: mask = 65; break;
                case 95: mask = 144; break;
                case 96: mask = 187; break;
                case 97: mask = 251; break;
                case 98: mask = 48; break;
                case 99: mask = 190; break;
                case 100: mask = 105; break;
                case 101: mask = 159; break;
                case 102: mask = 166; break;
                case 103: mask = 252; break;
                case 104: mask = 155; break;
                case 105: mask = 82; break;
                case 106: mask = 131; break;
                case 107: mask = 21; break;
                case 108: mask = 152; break;
                case 109: mask = 178; break;
                case 110: mask = 225; break;
                case 111: mask = 212; break;
                case 112: mask = 108; break;
                case 113: mask = 134; break;
                case 114: mask = 233; break;
                case 115: mask = 94; break;
                case 116: mask = 236; break;
                case 117: mask = 86; break;
                case 118: mask = 222; break;
                case 119: mask = 34; break;
                case 120: mask = 83; break;
                case 121: mask = 111; break;
                case 122: mask = 203; break;
                case 123: mask = 53; break;
                case 124: mask = 24; break;
                case 125: mask = 61; break;
                case 126: mask = 170; break;
                case 127: mask = 57; break;
                case 128: mask = 241; break;
                case 129: mask = 85; break;
                case 130: mask = 218; break;
                case 131: mask = 229; break;
                case 132: mask = 9; break;
                case 133: mask = 89; break;
                case 134: mask = 6; break;
                case 135: mask = 196; break;
                case 136: mask = 207; break;
                case 137: mask = 224; break;
                case 138: mask = 167; break;
                case 139: mask = 228; break;
                case 140: mask = 106; break;
                case 141: mask = 163; break;
                case 142: mask = 142; break;
                case 143: mask = 165; break;
                case 144: mask = 210; break;
                case 145: mask = 140; break;
                case 146: mask = 5; break;
                case 147: mask = 150; break;
                case 148: mask = 32; break;
                case 149: mask = 22; break;
                case 150: mask = 60; break;
                case 151: mask = 19; break;
                case 152: mask = 55; break;
                case 153: mask = 182; break;
                case 154: mask = 174; break;
                case 155: mask = 10; break;
                case 156: mask = 149; break;
                case 157: mask = 176; break;
                case 158: mask = 200; break;
                case 159: mask = 160; break;
                case 160: mask = 39; break;
                case 161: mask = 208; break;
                case 162: mask = 171; break;
                case 163: mask = 172; break;
                case 164: mask = 112; break;
                case 165: mask = 154; break;
                case 166: mask = 77; break;
                case 167: mask = 157; break;
                case 168: mask = 7; break;
                case 169: mask = 70; break;
                case 170: mask = 195; break;
                case 171: mask = 126; break;
                case 172: mask = 23; break;
                case 173: mask = 248; break;
                case 174: mask = 181; break;
                case 175: mask = 162; break;
                case 176: mask = 49; break;
                case 177: mask = 168; break;
                case 178: mask = 4; break;
                case 179: mask = 120; break;
                case 180: mask = 193; break;
                case 181: mask = 104; break;
                case 182: mask = 235; break;
                case 183: mask = 42; break;
                case 184: mask = 40; break;
                case 185: mask = 192; break;
                case 186: mask = 145; break;
                case 187: mask = 45; break;
                case 188: mask = 109; break;
                case 189: mask = 158; break;
                case 190: mask = 226; break;
                case 191: mask = 127; break;
                case 192: mask = 121; break;
                case 193: mask = 58; break;
                case 194: mask = 11; break;
                case 195: mask = 211; break;
                case 196: mask = 247; break;
                case 197: mask = 56; break;
                case 198: mask = 198; break;
                case 199: mask = 194; break;
                case 200: mask = 139; break;
                case 201: mask = 91; break;
                case 202: mask = 240; break;
                case 203: mask = 242; break;
                case 204: mask = 30; break;
                case 205: mask = 164; break;
                case 206: mask = 175; break;
                case 207: mask = 199; break;
                case 208: mask = 238; break;
                case 209: mask = 239; break;
                case 210: mask = 2; break;
                case 211: mask = 132; break;
                case 212: mask = 29; break;
                case 213: mask = 47; break;
                case 214: mask = 99; break;
                case 215: mask = 76; break;
                case 216: mask = 102; break;
                case 217: mask = 78; break;
                case 218: mask = 197; break;
                case 219: mask = 213; break;
                case 220: mask = 143; break;
                case 221: mask = 93; break;
                case 222: mask = 173; break;
                case 223: mask = 161; break;
                case 224: mask = 214; break;
                case 225: mask = 141; break;
                case 226: mask = 103; break;
                case 227: mask = 17; break;
                case 228: mask = 72; break;
                case 229: mask = 79; break;
                case 230: mask = 13; break;
                case 231: mask = 191; break;
                case 232: mask = 206; break;
                case 233: mask = 118; break;
                case 234: mask = 183; break;
                case 235: mask = 138; break;
                case 236: mask = 129; break;
                case 237: mask = 27; break;
                case 238: mask = 54; break;
                case 239: mask = 20; break;
                case 240: mask = 73; break;
                case 241: mask = 234; break;
                case 242: mask = 136; break;
                case 243: mask = 38; break;
                case 244: mask = 169; break;
                case 245: mask = 8; break;
                case 246: mask = 98; break;
                case 247: mask = 68; break;
                case 248: mask = 25; break;
                case 249: mask = 36; break;
                case 250: mask = 122; break;
                case 251: mask = 84; break;
                case 252: mask = 215; break;
                case 253: mask = 217; break;
                case 254: mask = 80; break;
                default: mask = 133; break;
            }
            // seed ^ key supplies two starting masks: its low byte for even positions and its
            // second byte for odd ones. Each is reduced by the table mask and wrapped into 0 to
            // 255, so a low byte of 10 with table mask 185 gives 10 - 185 + 256 = 81.
            int combined = seed ^ key;
            int evenMask = (combined & 0xff) - mask;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((combined & 0xffff) >>> 8) - mask;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Each mask changes after use: it is rotated right by three bits within a byte and
            // XORed with the character just decoded. A later mask therefore depends on every
            // earlier decoded character of the same parity; rotating 81 (01010001) alone gives 42
            // (00101010).
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
                }
            }
            // The result is interned so repeated uses share one instance. Two threads racing on an
            // empty slot may both decode it, and both store the same text when they pass matching
            // values.
            STRING_CACHE[slot] = new String(chars).intern();
        }
        return STRING_CACHE[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so the compiler lets any Throwable
        // leave through a method that declares none. The cast is erased at run time and the
        // original object is thrown unchanged. The method never returns; its RuntimeException
        // return type exists only so callers can write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
