/*
 * Implements A as a keyed value store with change listeners: one map holds S-wrapped values per l
 * key and the other holds a listener list per key. Each public operation reaches its fields and
 * collaborators through Field and Method handles that i.c and i.d resolve from a constant and an
 * id, unwrapping InvocationTargetException so the target's own exception escapes through
 * sneakyThrow. Subscribing passes a consumer to a method on the key's list and returns a v that
 * later hands the same consumer back to that list. Setting wraps the value in a new S, stores it,
 * and feeds the value to that key's listeners unless a static check against the previous entry
 * returns true. The remaining overloads compose these calls: they subscribe to one or two source
 * keys and either hand paired values to a consumer or push a function of them back under a target
 * key.
 */
package com.intellij.ide.Z.g.Z;

import com.intellij.ide.Z.g.E;
import com.intellij.openapi.util.Pair;
import com.jetbrains.codeWithMe.model.i;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Every method body catches Throwable and rethrows it through sneakyThrow, so checked exceptions
 * from reflective targets leave these methods without being declared or wrapped.
 */
public class b implements A {
    /**
     * Per-key listener lists; the subscribe path supplies a new CopyOnWriteArrayList for a key
     * that has none yet.
     */
    private final Map<l<?>, List<Consumer<?>>> Z = new HashMap<>();
    /**
     * Per-key stored entries, each value boxed in an S created by the setter.
     */
    private final Map<l<?>, S<?>> T = new HashMap<>();

    @NotNull
    private final E o;

    /**
     * Keeps only the model; the map fields start empty and fill as keys are subscribed or set.
     */
    public b(final @NotNull E model, final long proxyId) {
        this.o = model;
    }

    @Override
    @NotNull
    public E T(final long proxyId) {
        try {
            // Reads a field resolved from the id off this instance and casts it to E; a wrong id
            // surfaces as the resolver's exception, rethrown unchanged.
            return (E) i.c(3460532918138041673L, proxyId).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public v T(final byte proxyId1, final int proxyId3, final l key, final int proxyId2, final Consumer consumer) {
        try {
            // the three id parts are packed into one long for the reflective lookups
            long packedId = (long) proxyId1 << 56 | (long) proxyId3 << 32 >>> 8 | (long) proxyId2 << 40 >>> 40;
            Object listenerMap = i.c(-7671558803496185354L, packedId).get(this);
            // The argument pair has the key plus a factory for a fresh CopyOnWriteArrayList, so a
            // key's list is made on first subscribe; that list iterates a snapshot, so a listener
            // removed during a forEach over it does not cause ConcurrentModificationException.
            Object[] listArgs = i.a(key, (Function<l, List>) k -> new CopyOnWriteArrayList<>());
            Method listMethod = i.d(-7671504886198861755L, packedId);
            Object listResult;
            try {
                listResult = listMethod.invoke(listenerMap, listArgs);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps whatever the target throws; unwrapping here lets the caller
                // see the original exception rather than the reflection wrapper.
                throw e.getTargetException();
            }
            // The same list object is captured by the returned lambda, so undoing the subscription
            // acts on this list even if the map entry changes later.
            List list = (List) listResult;
            Object[] addArgs = i.a(consumer);
            Method addMethod = i.d(-7616503895028556042L, packedId);
            try {
                addMethod.invoke(list, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // init value
            Object entityMap = i.c(-7671403357992250766L, packedId).get(this);
            Object[] entityArgs = i.a(key);
            Method entityMethod = i.d(-7588007737165052752L, packedId);
            Object entityResult;
            try {
                entityResult = entityMethod.invoke(entityMap, entityArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            S entity = (S) entityResult;
            // The consumer gets an immediate call with the stored entry's inner value only when
            // proxyId2 is positive and an entry already exists; for a key never set, nothing is
            // delivered until the first set.
            if (proxyId2 > 0 && entity != null) {
                Object[] acceptArgs = i.a(i.c(-7671364456669482403L, packedId).get(entity));
                Method acceptMethod = i.d(-7608599922186584827L, packedId);
                try {
                    acceptMethod.invoke(consumer, acceptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The returned lambda resolves its handle from a fixed id of its own rather than from
            // packedId, so it does not depend on the parts passed to this call.
            return () -> {
                try {
                    long lambdaId = 46447611310108L;
                    Object[] removeArgs = i.a(consumer);
                    Method removeMethod = i.d(8267639682055410667L, lambdaId);
                    try {
                        removeMethod.invoke(list, removeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public v T(final byte proxyId1, final l key, final l key2, final int proxyId2, final Consumer consumer, final int proxyId3) {
        try {
            long packedId = (long) proxyId1 << 56 | (long) proxyId2 << 32 >>> 8 | (long) proxyId3 << 40 >>> 40;
            // The packed id is XORed and split back into the byte, middle int and low 24-bit parts
            // expected by the five-argument subscribe call; for example a value 0x0100000002000003
            // would split into 1, 2 and 3.
            long innerId = packedId ^ 0x1488be4a65feL;
            int innerHigh = (int) (innerId >>> 56);
            int innerMid = (int) (innerId << 8 >>> 32);
            int innerLow = (int) (innerId << 40 >>> 40);
            // Fires with key's value and queries key2's current value through an (l, long)-shaped
            // call, so the Pair is built as (new value of key, current value of key2).
            Consumer firstListener = res -> {
                try {
                    long lambdaId = 129455719203857L;
                    Object[] queryArgs = i.a(key2, lambdaId ^ 0x2f173e2b9d39L);
                    Method queryMethod = i.d(5013534757277928487L, lambdaId);
                    Object other;
                    try {
                        other = queryMethod.invoke(this, queryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = i.a(new Pair(res, other));
                    Method acceptMethod = i.d(5003382126634348034L, lambdaId);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            };
            // Mirror of the first listener: the changed value is key2's, so it goes second and the
            // queried value of key goes first, keeping the Pair order fixed.
            Consumer secondListener = arg2 -> {
                try {
                    long lambdaId = 105371968048922L;
                    Object[] queryArgs = i.a(key, lambdaId ^ 0x57faeba5632L);
                    Method queryMethod = i.d(-8171626337766619348L, lambdaId);
                    Object other;
                    try {
                        other = queryMethod.invoke(this, queryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = i.a(new Pair(other, arg2));
                    Method acceptMethod = i.d(-8186207252030036727L, lambdaId);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            };
            // Both subscriptions reuse the same three inner parts, so the two keys are subscribed
            // with identical settings and differ only in key and listener.
            Object[] firstArgs = i.a((byte) innerHigh, innerMid, key, innerLow, firstListener);
            Method firstMethod = i.d(-895784791861638074L, packedId);
            v first;
            try {
                first = (v) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = i.a((byte) innerHigh, innerMid, key2, innerLow, secondListener);
            Method secondMethod = i.d(-895784791861638074L, packedId);
            v second;
            try {
                second = (v) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Undoes the subscriptions in order, first then second; if the first call throws, the
            // second is never reached.
            return () -> {
                try {
                    long lambdaId = 50533596756411L;
                    Object[] firstNoArgs = i.d();
                    Method firstUnsubscribe = i.d(8870588893800628476L, lambdaId);
                    try {
                        firstUnsubscribe.invoke(first, firstNoArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondNoArgs = i.d();
                    Method secondUnsubscribe = i.d(8870588893800628476L, lambdaId);
                    try {
                        secondUnsubscribe.invoke(second, secondNoArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void T(final l key, final byte proxyId1, final Object value, final int proxyId2, final int proxyId3) {
        try {
            // Same packing as the subscribe path: with proxyId1 = 1, proxyId2 = 2 and proxyId3 = 3
            // it yields 0x0100000002000003, the byte in the top 8 bits, proxyId2 in the next 32
            // and the low 24 bits of proxyId3 at the bottom.
            long packedId = (long) proxyId1 << 56 | (long) proxyId2 << 32 >>> 8 | (long) proxyId3 << 40 >>> 40;
            String[] flags = l.T();
            Object entityMap = i.c(-4887879678780163119L, packedId).get(this);
            // A new S is built on every call, so stored entries are never shared with the caller;
            // the call's result is treated below as the previous entry for key.
            Object[] putArgs = i.a(key, new S(value));
            Method putMethod = i.d(-4671787517110375789L, packedId);
            Object putResult;
            try {
                putResult = putMethod.invoke(entityMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            S entity = (S) putResult;
            Object listeners;
            if (flags != null) {
                listeners = entity;
            } else {
                // A null previous entry skips the comparison, so the first set of a key always
                // notifies its listeners, even when the value is null.
                if (entity != null) {
                    // nothing to notify when the stored value did not change
                    Object[] equalsArgs = i.a(i.c(-4887911144959812610L, packedId).get(entity), value);
                    Method equalsMethod = i.d(-4670009495234226104L, packedId);
                    boolean unchanged;
                    try {
                        unchanged = (Boolean) equalsMethod.invoke(null, equalsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (unchanged) {
                        return;
                    }
                }
                // A key with no listener list is looked up together with a fallback from a static
                // no-arg call, so a never-subscribed key still yields an object to iterate.
                Object listenerMap = i.c(-4887999922667653035L, packedId).get(this);
                Object[] noArgs = i.d();
                Method fallbackMethod = i.d(-4668864760551593574L, packedId);
                Object fallback;
                try {
                    fallback = fallbackMethod.invoke(null, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] lookupArgs = i.a(key, fallback);
                Method lookupMethod = i.d(-4893893479991334105L, packedId);
                try {
                    listeners = lookupMethod.invoke(listenerMap, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ((List) listeners).forEach((Consumer<Consumer>) listener -> {
                // Each listener is called in list order with the same value; an exception from one
                // listener propagates out of forEach and later listeners are not called.
                try {
                    long lambdaId = 7573018043185L;
                    Object[] acceptArgs = i.a(value);
                    Method acceptMethod = i.d(-2139237488954144478L, lambdaId);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object T(final l key, final long proxyId) {
        try {
            Object entityMap = i.c(-2614379735230358452L, proxyId).get(this);
            Object[] getArgs = i.a(key);
            Method getMethod = i.d(-2841891093209691506L, proxyId);
            Object entity;
            try {
                entity = getMethod.invoke(entityMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The entry is cast to S before the static call, so a key never set passes null into
            // it rather than failing at the lookup.
            Object[] wrapArgs = i.a((S) entity);
            Method wrapMethod = i.d(-2835087698042714538L, proxyId);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = i.a((Function<S<Object>, Object>) S::T);
            Method mapMethod = i.d(-2830403994362018819L, proxyId);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] defaultArgs = i.a(null);
            Method defaultMethod = i.d(-2627811610803263583L, proxyId);
            try {
                return defaultMethod.invoke(mapped, defaultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public v T(final l key, final l key2, final Function function, final long proxyId) {
        try {
            // XOR and split give the byte, middle int and low 24-bit parts for the five-argument
            // subscribe call, laid out as in the subscribe path's packing.
            long innerId = proxyId ^ 0x25a5c397ffd2L;
            Object[] subscribeArgs = i.a((byte) (int) (innerId >>> 56), (int) (innerId << 8 >>> 32), key2,
                    (int) (innerId << 40 >>> 40), (Consumer<Object>) result -> {
                try {
                    long lambdaId = 92267434931971L;
                    // Split into the byte and two ints that the setter-shaped dispatch call below
                    // expects in positions two, four and five.
                    long dispatchId = lambdaId ^ 0x116fe74549b6L;
                    int dispatchHigh = (int) (dispatchId >>> 56);
                    int dispatchMid = (int) (dispatchId << 8 >>> 32);
                    int dispatchLow = (int) (dispatchId << 40 >>> 40);
                    Object[] applyArgs = i.a(result);
                    Method applyMethod = i.d(-656202746899988193L, lambdaId);
                    Object mapResult;
                    try {
                        mapResult = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Arguments follow the (key, byte, value, int, int) order of the setter
                    // overload, so the mapped result is stored under key and key's listeners are
                    // notified unless the stored value already matches.
                    Object[] dispatchArgs = i.a(key, (byte) dispatchHigh, mapResult, dispatchMid, dispatchLow);
                    Method dispatchMethod = i.d(-694235771853077688L, lambdaId);
                    try {
                        dispatchMethod.invoke(this, dispatchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // No wrapping lambda is needed here: with one source key, undoing the derived value is
            // the same as undoing the single subscription.
            Method subscribeMethod = i.d(7619449928569214570L, proxyId);
            try {
                return (v) subscribeMethod.invoke(this, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public v T(final l key, final l key2, final long proxyId, final l key3, final BiFunction function) {
        try {
            long innerId = proxyId ^ 0x68f2fadbf421L;
            int innerHigh = (int) (innerId >>> 56);
            int innerMid = (int) (innerId << 8 >>> 32);
            int innerLow = (int) (innerId << 40 >>> 40);
            // Runs when key2 changes: queries key3's current value, applies function as (key2
            // value, key3 value) and dispatches the result under key.
            Consumer firstListener = result1 -> {
                try {
                    long lambdaId = 73817908916290L;
                    long queryId = lambdaId ^ 0x19896e3ee96aL;
                    long dispatchId = lambdaId ^ 0x1a65ad68ef7L;
                    int dispatchHigh = (int) (dispatchId >>> 56);
                    int dispatchMid = (int) (dispatchId << 8 >>> 32);
                    int dispatchLow = (int) (dispatchId << 40 >>> 40);
                    // The query id is derived per listener by XOR with the lambda's own constant,
                    // not from proxyId, so the read of the other source does not depend on this
                    // call's parts.
                    Object[] queryArgs = i.a(key3, queryId);
                    Method queryMethod = i.d(3585025638084737140L, lambdaId);
                    Object result2;
                    try {
                        result2 = queryMethod.invoke(this, queryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = i.a(result1, result2);
                    Method applyMethod = i.d(3666640595406779377L, lambdaId);
                    Object result;
                    try {
                        result = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] dispatchArgs = i.a(key, (byte) dispatchHigh, result, dispatchMid, dispatchLow);
                    Method dispatchMethod = i.d(3538849607251903497L, lambdaId);
                    try {
                        dispatchMethod.invoke(this, dispatchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            };
            // Runs when key3 changes and keeps the same argument order as the first listener by
            // querying key2 first, so function always sees (key2 value, key3 value).
            Consumer secondListener = result2 -> {
                try {
                    long lambdaId = 113740661258150L;
                    long queryId = lambdaId ^ 0x3dd833b62e8eL;
                    long dispatchId = lambdaId ^ 0x25f7075e4913L;
                    int dispatchHigh = (int) (dispatchId >>> 56);
                    int dispatchMid = (int) (dispatchId << 8 >>> 32);
                    int dispatchLow = (int) (dispatchId << 40 >>> 40);
                    Object[] queryArgs = i.a(key2, queryId);
                    Method queryMethod = i.d(-710243264669827184L, lambdaId);
                    Object result1;
                    try {
                        result1 = queryMethod.invoke(this, queryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = i.a(result1, result2);
                    Method applyMethod = i.d(-790766148173450219L, lambdaId);
                    Object result;
                    try {
                        result = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] dispatchArgs = i.a(key, (byte) dispatchHigh, result, dispatchMid, dispatchLow);
                    Method dispatchMethod = i.d(-650593509110250515L, lambdaId);
                    try {
                        dispatchMethod.invoke(this, dispatchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            };
            // Both sources are subscribed with the same inner parts; if the second subscription
            // throws, the first is left in place, since no v is returned.
            Object[] firstArgs = i.a((byte) innerHigh, innerMid, key2, innerLow, firstListener);
            Method firstMethod = i.d(7083867545030253977L, proxyId);
            v s;
            try {
                s = (v) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = i.a((byte) innerHigh, innerMid, key3, innerLow, secondListener);
            Method secondMethod = i.d(7083867545030253977L, proxyId);
            v s2;
            try {
                s2 = (v) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Undoes the key2 subscription then the key3 one; an exception from the first stops
            // the second.
            return () -> {
                try {
                    long lambdaId = 103091014057786L;
                    Object[] firstNoArgs = i.d();
                    Method firstUnsubscribe = i.d(-4783990834551601539L, lambdaId);
                    try {
                        firstUnsubscribe.invoke(s, firstNoArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondNoArgs = i.d();
                    Method secondUnsubscribe = i.d(-4783990834551601539L, lambdaId);
                    try {
                        secondUnsubscribe.invoke(s2, secondNoArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <X extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws X {
        // Erasure turns the cast into a no-op, so the throwable is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees the branch end, though the method never returns normally.
        throw (X) thrown;
    }
}
