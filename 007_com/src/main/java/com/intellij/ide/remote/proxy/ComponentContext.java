package com.intellij.ide.remote.proxy;

import com.intellij.ide.dialogs.AccountState;
import com.intellij.ide.remote.CardStep;
import com.intellij.ide.remote.FeedbackView;
import com.intellij.ide.remote.model.StepListener;
import com.intellij.licensing.core.errors.BridgeException;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public interface ComponentContext extends HandlerEntry {
    /**
     * Interface fields are implicitly public static final, so every implementation shares these
     * two channels.
     */
    EventChannel<LicenseItem<CardStep>> subscribers = new EventChannel<>();
    EventChannel<LicenseItem<AccountState>> statusListeners = new EventChannel<>();

    void onKeepAlive(long timestamp);

    void onFrameAcked(long acked);

    void onTimeout(long timeout);

    void onStatus(byte status, int admin, int auth);

    static Unsubscriber bindCallback(byte status, int admin, HandlerEntry entry, FeedbackView feedbackView, int auth) {
        try {
            // the split parameters are recombined into the lookup key
            long key = (long) status << 56 | (long) admin << 32 >>> 8 | (long) auth << 40 >>> 40;
            long registerKey = key ^ 0x28ce352823ceL;
            // These three shifts undo the packing above: the top 8 bits, the middle 32 bits and
            // the low 24 bits.
            int registerKeyHigh = (int) (registerKey >>> 56);
            int registerKeyMid = (int) (registerKey << 8 >>> 32);
            int registerKeyLow = (int) (registerKey << 40 >>> 40);
            long listenerKey = key ^ 0x5489e5660781L;
            ViewListener viewListener = new ViewListener(entry, feedbackView);
            // With tags present, the step is ignored and a fixed field value is forwarded.
            // Otherwise only the one matching step is converted and forwarded, and any other step
            // returns without a call.
            StepListener stepListener = step -> {
                try {
                    long callKey = 97006497298512L;
                    long forwardKey = callKey ^ 0x1abf5d2446e5L;
                    int forwardKeyHigh = (int) (forwardKey >>> 56);
                    int forwardKeyMid = (int) (forwardKey << 8 >>> 32);
                    int forwardKeyLow = (int) (forwardKey << 40 >>> 40);
                    String[] tags = EventChannel.tags();
                    forwardStep: {
                        BridgeException failure;
                        try {
                            if (tags != null) {
                                break forwardStep;
                            }
                            if (step != (CardStep) MemberLookup.field(-496166777861090464L,
                                    callKey).get(null)) {
                                return;
                            }
                        } catch (BridgeException caught) {
                            // The same exception is thrown on either path, so callers see it
                            // unchanged.
                            try {
                                throw passThrough(caught);
                            } catch (BridgeException rethrown) {
                                failure = rethrown;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            Object target = MemberLookup.field(-416480368507441740L, callKey).get(null);
                            Object[] convertArgs = MemberLookup.args(step);
                            Method convert = MemberLookup.method(-428859979377575987L, callKey);
                            Object value;
                            try {
                                value = convert.invoke(null, convertArgs);
                            } catch (InvocationTargetException e) {
                                // Unwrapping rethrows the callee's own exception, not the
                                // reflection wrapper.
                                throw e.getTargetException();
                            }
                            Object[] forwardArgs = MemberLookup.args(target, (byte) forwardKeyHigh, value, forwardKeyMid, forwardKeyLow);
                            Method forward = MemberLookup.method(-431244336236330703L, callKey);
                            try {
                                forward.invoke(entry, forwardArgs);
                                break forwardStep;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (BridgeException caught) {
                            failure = caught;
                        }
                        // Reached only when forwarding failed. A successful forward leaves the
                        // block by the break.
                        throw passThrough(failure);
                    }
                    Object target = MemberLookup.field(-429188838858887611L, callKey).get(null);
                    Object[] convertArgs = MemberLookup.args(MemberLookup.field(-354332370431778030L,
                            callKey).get(null));
                    Method convert = MemberLookup.method(-428859979377575987L, callKey);
                    Object value;
                    try {
                        value = convert.invoke(null, convertArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] forwardArgs = MemberLookup.args(target, (byte) forwardKeyHigh, value, forwardKeyMid, forwardKeyLow);
                    Method forward = MemberLookup.method(-431244336236330703L, callKey);
                    try {
                        forward.invoke(entry, forwardArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    // Any Throwable, checked ones included, leaves the lambda unwrapped.
                    throw rethrow$(undeclared$);
                }
            };
            // The key parts are passed in the same split layout that the packing produces.
            Object[] registerViewArgs = MemberLookup.args((byte) registerKeyHigh, registerKeyMid, viewListener, registerKeyLow);
            Method registerView = MemberLookup.method(1289347542401679210L, key);
            try {
                registerView.invoke(feedbackView, registerViewArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] registerListenerArgs = MemberLookup.args(stepListener, listenerKey);
            Method registerListener = MemberLookup.method(1295430170100184456L, key);
            try {
                registerListener.invoke(feedbackView, registerListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The returned unsubscriber captures the same listener instances that were registered,
            // so exactly those are removed.
            return () -> {
                try {
                    long callKey = 138202287942884L;
                    long unregisterKey = callKey ^ 0x5bab0f3a9ec9L;
                    int unregisterKeyHigh = (int) (unregisterKey >>> 56);
                    int unregisterKeyMid = (int) (unregisterKey << 8 >>> 32);
                    int unregisterKeyLow = (int) (unregisterKey << 40 >>> 40);
                    long listenerUnregisterKey = callKey ^ 0x304ea2fbb42fL;
                    Object[] unregisterViewArgs = MemberLookup.args((byte) unregisterKeyHigh, unregisterKeyMid, unregisterKeyLow, viewListener);
                    Method unregisterView = MemberLookup.method(-6299535471034386605L, callKey);
                    try {
                        unregisterView.invoke(feedbackView, unregisterViewArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] unregisterListenerArgs = MemberLookup.args(stepListener, listenerUnregisterKey);
                    Method unregisterListener = MemberLookup.method(-5822967691988717340L, callKey);
                    try {
                        unregisterListener.invoke(feedbackView, unregisterListenerArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            };
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private static BridgeException passThrough(BridgeException t) {
        return t;
    }

    /**
     * Always throws and never returns. The return type only lets callers write "throw
     * rethrow$(...)" so the compiler sees the branch end. The unchecked cast lets checked
     * exceptions pass without a declaration.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
