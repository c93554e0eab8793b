/*
 * Forwards feedback-view operations to a session service and its settings. Each public operation
 * takes a long key from its arguments, either directly or by packing them. It resolves the field
 * and method to use from a constant plus that key, invokes them, and lets the callee's own
 * exception escape unchecked. Binding a session runs a prepare step, resolves an optional title
 * from the SessionInfo, sends a request through the service, stores the resulting
 * ConsentPageListener in a field, then wires two of its members and starts it. A scheduled update
 * sends a similar request from the application executor, bounds the wait for its result to one
 * second, and then builds, wires and stores a RemoteSessionHandler on the Swing event thread.
 * Message text comes from a four-entry table that the static initializer unpacks and decodeString
 * decodes lazily, one cached slot at a time.
 */
package com.intellij.ide.remote;

import com.intellij.ide.startup.AccountSession;
import com.intellij.ide.dialogs.AccountState;
import com.intellij.ide.proxy.FeedbackSettings;
import com.intellij.ide.proxy.ListenerList;
import com.intellij.ide.proxy.RemoteResult;
import com.intellij.ide.session.proxy.SessionService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.client.model.SessionInfo;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached reflectively through keys resolved by MemberLookup.
public final class RemoteSessionProxy implements FeedbackView {
    /**
     * Created empty with each instance and package-private, so other classes in the same package
     * can add to it directly. As an ArrayList it keeps insertion order and accepts the same
     * listener twice.
     */
    final Collection<Listener> listeners = new ArrayList<>();
    /**
     * Created empty per instance and package-private like listeners. It keeps ChangeHandler
     * entries in insertion order and does not reject duplicates.
     */
    final Collection<ChangeHandler> handlers = new ArrayList<>();
    /**
     * Set once by the constructor and never reassigned, so every call on this proxy works against
     * the same SessionService instance.
     */
    private final SessionService session;
    /**
     * The only non-final instance field. The constructor leaves it null, so any reader has to
     * expect null until something assigns it.
     */
    private SessionHandle sessionHandle;
    /**
     * Like session, fixed at construction. Its value is whatever FeedbackSettings object the
     * caller handed in, including null.
     */
    private final FeedbackSettings sessionState;
    /**
     * Filled once by the static initializer with the decoded chunks, in the order they were read.
     * decodeString indexes it by slot and expects that slot to be below its length of four.
     */
    private static final String[] strings;
    /**
     * Same length as strings. A null entry means that slot has not been decoded yet, and the first
     * decoded value for a slot stays there for the life of the class.
     */
    private static final String[] stringCache;

    /**
     * Keeps both references exactly as given, with no null check. Neither can be swapped out later
     * because both fields are final.
     */
    public RemoteSessionProxy(SessionService session, FeedbackSettings state) {
        this.session = session;
        this.sessionState = state;
    }

    /**
     * Resolves a service object from a field of this and a method on it. It calls that method with
     * arguments rebuilt from a masked form of the packed key and returns the resulting future,
     * which may be null.
     */
    @Override
    @NotNull
    public CompletableFuture invokeRemote(byte props, int id, int serviceId) {
        try {
            // Packs the three inputs into one long: props fills the top 8 bits, id bits 24 to 55,
            // and serviceId only its low 24 bits. For props 1, id 2 and serviceId 3 the key is
            // 0x0100000002000003. A serviceId of 0x01000005 would contribute only 5.
            long key = (long) props << 56 | (long) id << 32 >>> 8 | (long) serviceId << 40 >>> 40;
            // The mask reaches only the low 48 bits, so callKey's top byte still equals props.
            // Only the middle and low parts change.
            long callKey = key ^ 0x16afbc713d15L;
            // Splits callKey back along the packing boundaries: the top byte, the 32 bits from 24
            // to 55, and the low 24 bits. MemberLookup.args then receives these as byte, int and
            // int.
            int keyHigh = (int) (callKey >>> 56);
            int keyMiddle = (int) (callKey << 8 >>> 32);
            int keyLow = (int) (callKey << 40 >>> 40);
            try {
                // The unmasked key goes to the lookups, while the masked key supplies the call
                // arguments. Changing either the packing or the mask therefore affects different
                // things.
                Object service = MemberLookup.field(6398853699687658299L, key).get(this);
                Object[] arguments = MemberLookup.args((byte) keyHigh, keyMiddle, keyLow);
                Method method = MemberLookup.method(6401671042284976875L, key);
                CompletableFuture completableFuture;
                try {
                    // InvocationTargetException is peeled off so the callee's own exception
                    // reaches the caller instead of the reflective wrapper. Every invoke in this
                    // class follows the same pattern.
                    completableFuture = (CompletableFuture) method.invoke(service, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null future is reported through a static method with argument 0 only when
                // props is zero or positive. Either way the null is still returned to the caller.
                if (props >= 0 && completableFuture == null) {
                    Object[] reportArguments = MemberLookup.args(0);
                    Method reportMethod = MemberLookup.method(6398002589752301831L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The future is handed back as the resolved method produced it; nothing here waits
                // on it or attaches a stage.
                return completableFuture;
            } catch (IllegalStateException e) {
                // unwrapState returns the same object, so an IllegalStateException from the
                // lookups or the report call is rethrown unchanged.
                throw unwrapState(e);
            }
        } catch (Throwable th) {
            // Every Throwable, checked or not, leaves through sneakyThrow. The method declares no
            // exceptions yet can throw anything the reflective calls raise.
            throw sneakyThrow(th);
        }
    }

    /**
     * Runs the binding sequence in a fixed order: prepare, title, request, then creating, storing,
     * wiring and starting the ConsentPageListener. A failure at any step leaves the later steps
     * undone and any earlier field write in place.
     */
    @Override
    public void bindSession(SessionInfo info, long timeout) {
        try {
            // Four working keys come from timeout XORed with distinct 48-bit masks, so each step
            // gets its own argument from one input.
            long prepareKey = timeout ^ 0x356c540dd4c1L;
            long titleKey = timeout ^ 0x7a400f04d5c2L;
            long requestKey = timeout ^ 0x6db909615f57L;
            // requestKey is split the same way as in invokeRemote. Because its mask stays below
            // bit 48, keyHigh is simply the top byte of timeout.
            int keyHigh = (int) (requestKey >>> 56);
            int keyMiddle = (int) (requestKey << 8 >>> 32);
            int keyLow = (int) (requestKey << 40 >>> 40);
            long startKey = timeout ^ 0x3776f8df0ceaL;
            // Tested against null below. When timeout is zero or negative, it is also passed on
            // unchanged as the argument array of the title call.
            AccountSession[] sessions = ConfigItem.sessions();
            Object[] prepareArguments = MemberLookup.args(prepareKey);
            Method prepareMethod = MemberLookup.method(6566431275134880716L, timeout);
            AccountSession[] checked;
            try {
                // The prepare step runs on this before anything else. checked is assigned only
                // once that call returns normally.
                prepareMethod.invoke(this, prepareArguments);
                checked = sessions;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title;
            // Three outcomes are possible here. A zero or negative timeout jumps past the titleKey
            // step and calls the title method with checked as its argument array. A positive
            // timeout with checked non-null but info null yields a null title and skips the call.
            // Every other positive case calls it with titleKey.
            resolved: {
                SessionInfo target;
                Object[] titleArguments;
                prepared: {
                    try {
                        target = info;
                        titleArguments = checked;
                        // Checked first, so a non-positive timeout never reaches the null test on
                        // info.
                        if (timeout <= 0L) {
                            break prepared;
                        }
                        if (titleArguments != null) {
                            if (target == null) {
                                title = null;
                                break resolved;
                            }
                            target = info;
                        }
                    } catch (IllegalStateException e) {
                        throw unwrapState(e);
                    }
                    titleArguments = MemberLookup.args(titleKey);
                }
                Method titleMethod = MemberLookup.method(6567490855267033392L, timeout);
                try {
                    // Invoked on the SessionInfo. The String it returns becomes the first argument
                    // of the request below.
                    title = (String) titleMethod.invoke(target, titleArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Two fields of this supply the receiver of the request and one of its arguments. Both
            // are read at this point, after prepare has run.
            Object service = MemberLookup.field(6566611478335434967L, timeout).get(this);
            Object settings = MemberLookup.field(6566714185537693497L, timeout).get(this);
            byte high = (byte) keyHigh;
            Object[] contextArguments = MemberLookup.noArgs();
            Method contextMethod = MemberLookup.method(6566543358211466725L, timeout);
            Object context;
            try {
                // A static method with no arguments supplies the context value. It is invoked on
                // every binding rather than kept in state.
                context = contextMethod.invoke(null, contextArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Argument order is title, the top byte of requestKey, its middle part, settings,
            // context, then its low part. The positions must match the resolved method's
            // parameters.
            Object[] requestArguments = MemberLookup.args(title, high, keyMiddle, settings, context, keyLow);
            Method requestMethod = MemberLookup.method(6567544692929173044L, timeout);
            RemoteResult remoteResult;
            try {
                remoteResult = (RemoteResult) requestMethod.invoke(service, requestArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The listener is built from this proxy and the request's RemoteResult before anything
            // is wired.
            ConsentPageListener consentPageListener = new ConsentPageListener(this, remoteResult);
            // The listener is written into the field and then read back, so the later wiring and
            // start calls act on whatever that field holds rather than on the local variable.
            MemberLookup.field(6567586963950544670L, timeout).set(this, consentPageListener);
            Object handle = MemberLookup.field(6567586963950544670L, timeout).get(this);
            // firstTarget is one member of the stored listener and receives a field of this
            // through the looked-up method.
            Object firstTarget = MemberLookup.field(6567412335610627577L, timeout).get(handle);
            Object[] firstArguments = MemberLookup.args(MemberLookup.field(6566277953464513444L,
                    timeout).get(this));
            Method firstMethod = MemberLookup.method(6567712545748572282L, timeout);
            try {
                firstMethod.invoke(firstTarget, firstArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The second wiring uses the same method constant as the first but a different member
            // of the listener and a different field of this.
            Object secondHandle = MemberLookup.field(6567586963950544670L, timeout).get(this);
            Object secondTarget = MemberLookup.field(6568461161824210876L, timeout).get(secondHandle);
            Object[] secondArguments = MemberLookup.args(MemberLookup.field(6567325638189710793L,
                    timeout).get(this));
            Method secondMethod = MemberLookup.method(6567712545748572282L, timeout);
            try {
                secondMethod.invoke(secondTarget, secondArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Start comes last, after both members are wired, and uses its own key derived from
            // timeout.
            Object startTarget = MemberLookup.field(6567586963950544670L, timeout).get(this);
            Object[] startArguments = MemberLookup.args(startKey);
            Method startMethod = MemberLookup.method(6567734951053194697L, timeout);
            try {
                startMethod.invoke(startTarget, startArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Runs prepare on the calling thread, then submits a task and returns without waiting. refresh
     * and sessionToken are captured by the lambdas and used only later, on the Swing event thread.
     */
    @Override
    public void scheduleUpdate(long timeout, @Nullable boolean refresh, @Nullable String sessionToken) {
        try {
            Object[] prepareArguments = MemberLookup.args(timeout ^ 0x480c5daf43b7L);
            Method prepareMethod = MemberLookup.method(-3722547161858270022L, timeout);
            try {
                prepareMethod.invoke(this, prepareArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The application executor runs the request and the bounded wait, which keeps both off
            // the caller's thread.
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // This task runs on a pool thread. Its lookups use the fixed key below rather than
            // timeout, so they resolve against the same value whatever the caller passed.
            Object[] taskArguments = MemberLookup.args((Runnable) () -> {
                try {
                    long taskKey = 130604179069780L;
                    // requestKey is also fixed. It is the first request argument, and the second
                    // argument is always null here.
                    long requestKey = taskKey ^ 0x5fa9aa1c1b3dL;
                    Object service = MemberLookup.field(1882287871407550953L, taskKey).get(this);
                    Object settings = MemberLookup.field(1882459852128937479L, taskKey).get(this);
                    Object[] contextArguments = MemberLookup.noArgs();
                    Method contextMethod = MemberLookup.method(1882360492925609179L, taskKey);
                    Object context;
                    try {
                        context = contextMethod.invoke(null, contextArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Request arguments are requestKey, null, settings and context. Unlike
                    // bindSession's request, no title or split key parts are passed.
                    Object[] requestArguments = MemberLookup.args(requestKey, null, settings, context);
                    Method requestMethod = MemberLookup.method(1882383773375760377L, taskKey);
                    RemoteResult remoteResult;
                    try {
                        remoteResult = (RemoteResult) requestMethod.invoke(service, requestArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The wait on the RemoteResult is bounded to 1000 milliseconds. If that call
                    // throws, the task ends before invokeLater, so no handler is created or
                    // stored.
                    Object[] waitArguments = MemberLookup.args(1000L, TimeUnit.MILLISECONDS);
                    Method waitMethod = MemberLookup.method(1882101330332851821L, taskKey);
                    Object value;
                    try {
                        value = waitMethod.invoke(remoteResult, waitArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The waited value must be a ListenerList. Any other non-null type fails this
                    // cast with ClassCastException inside the task.
                    ListenerList listenerList = (ListenerList) value;
                    // Handler creation and wiring move to the Swing event thread, after the pool
                    // task has finished its own work.
                    SwingUtilities.invokeLater(() -> {
                        try {
                            // Fixed key for the UI step. handlerKey, firstKey and secondKey are
                            // each that key XORed with a different mask, used for the constructor
                            // and the third and fourth calls.
                            long uiKey = 34330008528065L;
                            long handlerKey = uiKey ^ 0x105c60f81b00L;
                            long firstKey = uiKey ^ 0x2e06c8f0f241L;
                            long secondKey = uiKey ^ 0x68b28d588b5fL;
                            // The handler gets this proxy, the waited listeners, the captured
                            // refresh and sessionToken, and its own key.
                            RemoteSessionHandler remoteSessionHandler = new RemoteSessionHandler(this, listenerList,
                                    refresh, sessionToken, handlerKey);
                            // The same method is applied twice: first to one member of the handler
                            // with one field of this, then to another member with a second field.
                            Object firstTarget = MemberLookup.field(-6516924401077126318L, uiKey).get(remoteSessionHandler);
                            Object[] firstArguments = MemberLookup.args(MemberLookup.field(-6518113345418769137L,
                                    uiKey).get(this));
                            Method firstMethod = MemberLookup.method(-6517224660657527087L, uiKey);
                            try {
                                firstMethod.invoke(firstTarget, firstArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object secondTarget = MemberLookup.field(-6517617062774001385L, uiKey).get(remoteSessionHandler);
                            Object[] secondArguments = MemberLookup.args(MemberLookup.field(-6518737606095469726L,
                                    uiKey).get(this));
                            Method secondMethod = MemberLookup.method(-6517224660657527087L, uiKey);
                            try {
                                secondMethod.invoke(secondTarget, secondArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Two further calls on the handler itself run only after both members
                            // are wired, each with its own derived key.
                            Object[] thirdArguments = MemberLookup.args(firstKey);
                            Method thirdMethod = MemberLookup.method(-6516342766227766809L, uiKey);
                            try {
                                thirdMethod.invoke(remoteSessionHandler, thirdArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] fourthArguments = MemberLookup.args(secondKey);
                            Method fourthMethod = MemberLookup.method(-6516264480589198046L, uiKey);
                            try {
                                fourthMethod.invoke(remoteSessionHandler, fourthArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The handler is stored only after all four calls succeed. If any of
                            // them throws, the field keeps its previous value.
                            MemberLookup.field(-6516751558369224267L, uiKey).set(this, remoteSessionHandler);
                        } catch (Throwable th) {
                            // An exception here is raised on the event thread, outside the
                            // scheduleUpdate call that queued the work.
                            throw sneakyThrow(th);
                        }
                    });
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            });
            Method submitMethod = MemberLookup.method(-3722730278160906928L, timeout);
            try {
                // The task is submitted through a looked-up method on the executor, with the task
                // as its only argument. Nothing here keeps or waits on what submission returns.
                submitMethod.invoke(appExecutorService, taskArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Optionally unwires the stored SessionHandle's two members and optionally checks the handle,
     * then calls a close method on it. Which path runs depends on whether ConfigItem.sessions() is
     * null and on the sign of timeout.
     */
    private void disposeSession(long timeout) {
        try {
            // checkKey is split into byte, middle and low parts exactly as in invokeRemote, for
            // the boolean check further down.
            long checkKey = timeout ^ 0x38ba5a51e754L;
            int keyHigh = (int) (checkKey >>> 56);
            int keyMiddle = (int) (checkKey << 8 >>> 32);
            int keyLow = (int) (checkKey << 40 >>> 40);
            long closeKey = timeout ^ 0x64cd0a265a15L;
            AccountSession[] sessions = ConfigItem.sessions();
            SessionHandle handle;
            try {
                // The handle is read before the null test. When sessions is non-null, a missing
                // handle ends the method with nothing closed.
                handle = (SessionHandle) MemberLookup.field(-8077781112538008609L, timeout).get(this);
                if (sessions != null) {
                    if (handle == null) {
                        return;
                    }
                    // Each member is reached through a fresh read of the same field. One looked-up
                    // method is applied to both members, each paired with its own field of this.
                    Object current = MemberLookup.field(-8077781112538008609L, timeout).get(this);
                    Object firstTarget = MemberLookup.field(-8078024151251889864L, timeout).get(current);
                    Object[] firstArguments = MemberLookup.args(MemberLookup.field(-8079125206465583259L,
                            timeout).get(this));
                    Method firstMethod = MemberLookup.method(-8078149440886477005L, timeout);
                    try {
                        firstMethod.invoke(firstTarget, firstArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object again = MemberLookup.field(-8077781112538008609L, timeout).get(this);
                    Object secondTarget = MemberLookup.field(-8077511817993741443L, timeout).get(again);
                    Object[] secondArguments = MemberLookup.args(MemberLookup.field(-8078641124126676728L,
                            timeout).get(this));
                    Method secondMethod = MemberLookup.method(-8078149440886477005L, timeout);
                    try {
                        secondMethod.invoke(secondTarget, secondArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Re-read after unwiring so the steps below see the field's current value.
                    handle = (SessionHandle) MemberLookup.field(-8077781112538008609L, timeout).get(this);
                }
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }
            Object[] closeArguments;
            try {
                closeArguments = sessions;
                // With timeout zero or above, a non-null sessions adds a boolean check that can
                // end the method early, and the close call gets closeKey. With a negative timeout,
                // sessions itself becomes the close arguments.
                if (timeout >= 0L) {
                    if (closeArguments != null) {
                        Object[] checkArguments = MemberLookup.args((byte) keyHigh, keyMiddle, keyLow);
                        Method checkMethod = MemberLookup.method(-8078104977643420628L, timeout);
                        boolean booleanValue;
                        try {
                            // The check's result is cast to Boolean and unboxed. A true result
                            // returns at once and leaves the handle without the close call.
                            booleanValue = (Boolean) checkMethod.invoke(handle, checkArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (booleanValue) {
                            return;
                        }
                        handle = (SessionHandle) MemberLookup.field(-8077781112538008609L, timeout).get(this);
                    }
                    // Reached whenever timeout is zero or above and the check did not return.
                    // sessions being null skips the check but still gets closeKey.
                    closeArguments = MemberLookup.args(closeKey);
                }
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }
            // The close method is applied to whichever handle the most recent read produced.
            Method closeMethod = MemberLookup.method(-8071843023414351251L, timeout);
            try {
                closeMethod.invoke(handle, closeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Calls one target with arguments from the masked key. It then hands each element of a
     * looked-up ChangeHandler collection a state computed just for that element.
     */
    @Override
    public void notifyListeners(byte props, int id, int changeType) {
        try {
            // Same packing as invokeRemote, with changeType in the low 24 bits. Only the mask
            // differs, and it also stays below bit 48, so keyHigh equals props.
            long key = (long) props << 56 | (long) id << 32 >>> 8 | (long) changeType << 40 >>> 40;
            long callKey = key ^ 0x692c422c8c0dL;
            int keyHigh = (int) (callKey >>> 56);
            int keyMiddle = (int) (callKey << 8 >>> 32);
            int keyLow = (int) (callKey << 40 >>> 40);
            // The target comes from a field of this and receives the split parts of callKey as
            // byte, int and int.
            Object target = MemberLookup.field(-7066622628251339240L, key).get(this);
            Object[] arguments = MemberLookup.args((byte) keyHigh, keyMiddle, keyLow);
            Method method = MemberLookup.method(-7068237066151485717L, key);
            try {
                method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((Collection) MemberLookup.field(-7066427699274451605L, key).get(this))
                    .forEach((Consumer<ChangeHandler>) handler -> {
                // Runs once per handler in collection order. The state is recomputed on each pass,
                // so handlers can see different values if it changes in between. An exception for
                // one handler stops the remaining ones.
                try {
                    // The per-handler key is a constant, so the state lookup and the notify method
                    // do not depend on props, id or changeType.
                    long handlerKey = 43693804074109L;
                    Object[] stateArguments = MemberLookup.args(handlerKey ^ 0x61ddad3e5de8L);
                    Method stateMethod = MemberLookup.method(-5391912573791824815L, handlerKey);
                    Object state;
                    try {
                        state = stateMethod.invoke(this, stateArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] notifyArguments = MemberLookup.args(state);
                    Method notifyMethod = MemberLookup.method(-5391380179466051177L, handlerKey);
                    try {
                        // Each handler receives only the state value. Which method runs is fixed
                        // by the constant key, not by the handler's own type.
                        notifyMethod.invoke(handler, notifyArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            });
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Calls a method on this and asks the result for a String. It returns one of two ConfigItem
     * values held in static fields: one when that String is null, the other otherwise.
     */
    @Override
    public ConfigItem getSession(long timeout) {
        try {
            long lookupKey = timeout ^ 0x22c879eba970L;
            try {
                Object[] arguments = MemberLookup.args(lookupKey);
                Method method = MemberLookup.method(-1668108121221343555L, timeout);
                Object source;
                try {
                    source = method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArguments = MemberLookup.noArgs();
                Method nameMethod = MemberLookup.method(-1668068675280811136L, timeout);
                String str;
                try {
                    str = (String) nameMethod.invoke(source, nameArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (str == null) {
                    // get(null) reads a static field, so the answer is a value already held by
                    // that field rather than a newly built object.
                    return (ConfigItem) MemberLookup.field(-1668481771468537179L, timeout).get(null);
                }
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }
            return (ConfigItem) MemberLookup.field(-1668555093083135172L, timeout).get(null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Reads a source field and asks it for an AccountState using a key derived from timeout, then
     * returns that state. When timeout is positive and the state is null, the null is reported
     * through a static method with argument 1.
     */
    @Override
    @NotNull
    public AccountState getStatus(long timeout) {
        try {
            long statusKey = timeout ^ 0x39e046da7009L;
            try {
                Object source = MemberLookup.field(4732765031677602392L, timeout).get(this);
                Object[] arguments = MemberLookup.args(statusKey);
                Method method = MemberLookup.method(4731384118808957913L, timeout);
                AccountState status;
                try {
                    status = (AccountState) method.invoke(source, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A zero or negative timeout skips the report, and in every case the state, null
                // or not, is what gets returned.
                if (timeout > 0L && status == null) {
                    Object[] reportArguments = MemberLookup.args(1);
                    Method reportMethod = MemberLookup.method(4731354957283590244L, timeout);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return status;
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Packs props, id and changeType as in invokeRemote but applies no mask. The key is used only
     * for the lookups, and the listener is the sole argument.
     */
    @Override
    public void registerHandler(byte props, int id, Listener listener, int changeType) {
        try {
            long key = (long) props << 56 | (long) id << 32 >>> 8 | (long) changeType << 40 >>> 40;
            Object target = MemberLookup.field(3609304677014213884L, key).get(this);
            Object[] arguments = MemberLookup.args(listener);
            Method method = MemberLookup.method(3609241793894161398L, key);
            try {
                method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Packs the same three values the same way as registerHandler, even though changeType and
     * listener come in the other order. It then passes the listener to a different looked-up field
     * and method.
     */
    @Override
    public void attachHandler(byte props, int id, int changeType, Listener listener) {
        try {
            long key = (long) props << 56 | (long) id << 32 >>> 8 | (long) changeType << 40 >>> 40;
            Object target = MemberLookup.field(3703352580424373646L, key).get(this);
            Object[] arguments = MemberLookup.args(listener);
            Method method = MemberLookup.method(3709985826358346555L, key);
            try {
                method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * timeout serves only as the lookup key here. The ChangeHandler itself is the sole argument of
     * the resolved method.
     */
    @Override
    public void addListener(ChangeHandler changeHandler, long timeout) {
        try {
            Object target = MemberLookup.field(1610714037031501534L, timeout).get(this);
            Object[] arguments = MemberLookup.args(changeHandler);
            Method method = MemberLookup.method(1610571290266058681L, timeout);
            try {
                method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Same shape as addListener, with its own field and method constants, and again passes only
     * the ChangeHandler.
     */
    @Override
    public void removeListener(ChangeHandler changeHandler, long timeout) {
        try {
            Object target = MemberLookup.field(1837838858777948421L, timeout).get(this);
            Object[] arguments = MemberLookup.args(changeHandler);
            Method method = MemberLookup.method(1845050426095036893L, timeout);
            try {
                method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * When decoding succeeds, this ends by throwing IllegalStateException with a message formatted
     * from decoded table entries. The second format argument depends on errorCode and stays null
     * when ConfigItem.sessions() returns null.
     */
    private static void throwError(int errorCode) {
        // Only the low 32 bits of seed reach decodeString because of the int casts below.
        long seed = 5379651688749L;
        AccountSession[] sessions = ConfigItem.sessions();
        String format;
        Object[] formatArguments;
        try {
            format = decodeString(-1942326330 - 26193, -1942326330 - 11790, (int) seed);
            formatArguments = new Object[2];
            formatArguments[0] = decodeString(-1942326330 - 26194, 1942326330 - 2280, (int) seed);
            if (sessions != null) {
                // errorCode 1 selects one table entry; every other value, including 0 and
                // negatives, selects a different entry.
                switch (errorCode) {
                    case 1:
                        formatArguments[1] = decodeString(-1942326330 - 26192, 1942326330 - 141, (int) seed);
                        break;
                    default:
                        formatArguments[1] = decodeString(-1942326330 - 26191, -1942326330 - 10067, (int) seed);
                        break;
                }
            }
        } catch (IllegalStateException e) {
            throw unwrapState(e);
        }
        // Reached after every non-throwing path. The format and its two arguments go to
        // String.format, so a null second argument is printed as null by conversions that accept
        // it.
        throw new IllegalStateException(String.format(format, formatArguments));
    }

    /**
     * Returns its argument unchanged, so every catch block that uses it rethrows the same
     * exception object.
     */
    private static IllegalStateException unwrapState(IllegalStateException e) {
        return e;
    }

    // Decodes one entry of the string table and caches the result.
    private static String decodeString(int id, int key, int seed) {
        // The slot mixes id with seed and a constant, then keeps the low 16 bits. It must land
        // inside the four-entry table, or the array access throws ArrayIndexOutOfBoundsException.
        int slot = (id ^ seed ^ 0x5458) & 0xffff;
        // Only the first call for a slot decodes. Later calls return the cached string even when
        // they pass a different key or seed.
        if (stringCache[slot] == null) {
            // toCharArray returns a fresh array, so decoding in place leaves the table entry
            // itself unchanged for any later read.
            char[] chars = strings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char picks an offset from this fixed 256-way
            // table. That char is still decoded with the rest below.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 250;
                    break;
                case 1:
                    shift = 232;
                    break;
                case 2:
                    shift = 196;
                    break;
                case 3:
                    shift = 186;
                    break;
                case 4:
                    shift = 132;
                    break;
                case 5:
                    shift = 67;
                    break;
                case 6:
                    shift = 87;
                    break;
                case 7:
                    shift = 149;
                    break;
                case 8:
                    shift = 228;
                    break;
                case 9:
                    shift = 127;
                    break;
                case 10:
                    shift = 146;
                    break;
                case 11:
                    shift = 182;
                    break;
                case 12:
                    shift = 198;
                    break;
                case 13:
                    shift = 152;
                    break;
                case 14:
                    shift = 237;
                    break;
                case 15:
                    shift = 28;
                    break;
                case 16:
                    shift = 48;
                    break;
                case 17:
                    shift = 180;
                    break;
                case 18:
                    shift = 242;
                    break;
                case 19:
                    shift = 37;
                    break;
                case 20:
                    shift = 128;
                    break;
                case 21:
                    shift = 236;
                    break;
                case 22:
                    shift = 245;
                    break;
                case 23:
                    shift = 41;
                    break;
                case 24:
                    shift = 199;
                    break;
                case 25:
                    shift = 167;
                    break;
                case 26:
                    shift = 214;
                    break;
                case 27:
                    shift = 115;
                    break;
                case 28:
                    shift = 133;
                    break;
                case 29:
                    shift = 22;
                    break;
                case 30:
                    shift = 104;
                    break;
                case 31:
                    shift = 36;
                    break;
                case 32:
                    shift = 80;
                    break;
                case 33:
                    shift = 118;
                    break;
                case 34:
                    shift = 210;
                    break;
                case 35:
                    shift = 157;
                    break;
                case 36:
                    shift = 102;
                    break;
                case 37:
                    shift = 121;
                    break;
                case 38:
                    shift = 29;
                    break;
                case 39:
                    shift = 105;
                    break;
                case 40:
                    shift = 126;
                    break;
                case 41:
                    shift = 246;
                    break;
                case 42:
                    shift = 33;
                    break;
                case 43:
                    shift = 8;
                    break;
                case 44:
                    shift = 120;
                    break;
                case 45:
                    shift = 192;
                    break;
                case 46:
                    shift = 200;
                    break;
                case 47:
                    shift = 83;
                    break;
                case 48:
                    shift = 164;
                    break;
                case 49:
                    shift = 208;
                    break;
                case 50:
                    shift = 96;
                    break;
                case 51:
                    shift = 176;
                    break;
                case 52:
                    shift = 72;
                    break;
                case 53:
                    shift = 158;
                    break;
                case 54:
                    shift = 0;
                    break;
                case 55:
                    shift = 81;
                    break;
                case 56:
                    shift = 51;
                    break;
                case 57:
                    shift = 134;
                    break;
                case 58:
                    shift = 144;
                    break;
                case 59:
                    shift = 138;
                    break;
                case 60:
                    shift = 46;
                    break;
                case 61:
                    shift = 141;
                    break;
                case 62:
                    shift = 155;
                    break;
                case 63:
                    shift = 7;
                    break;
                case 64:
                    shift = 17;
                    break;
                case 65:
                    shift = 117;
                    break;
                case 66:
                    shift = 193;
                    break;
                case 67:
                    shift = 54;
                    break;
                case 68:
                    shift = 139;
                    break;
                case 69:
                    shift = 184;
                    break;
                case 70:
                    shift = 100;
                    break;
                case 71:
                    shift = 202;
                    break;
                case 72:
                    shift = 2;
                    break;
                case 73:
                    shift = 129;
                    break;
                case 74:
                    shift = 63;
                    break;
                case 75:
                    shift = 235;
                    break;
                case 76:
                    shift = 15;
                    break;
                case 77:
                    shift = 211;
                    break;
                case 78:
                    shift = 187;
                    break;
                case 79:
                    shift = 251;
                    break;
                case 80:
                    shift = 148;
                    break;
                case 81:
                    shift = 59;
                    break;
                case 82:
                    shift = 93;
                    break;
                case 83:
                    shift = 243;
                    break;
                case 84:
                    shift = 89;
                    break;
                case 85:
                    shift = 112;
                    break;
                case 86:
                    shift = 19;
                    break;
                case 87:
                    shift = 1;
                    break;
                case 88:
                    shift = 12;
                    break;
                case 89:
                    shift = 125;
                    break;
                case 90:
                    shift = 212;
                    break;
                case 91:
                    shift = 61;
                    break;
                case 92:
                    shift = 24;
                    break;
                case 93:
                    shift = 3;
                    break;
                case 94:
                    shift = 159;
                    break;
                case 95:
                    shift = 60;
                    break;
                case 96:
                    shift = 38;
                    break;
                case 97:
                    shift = 82;
                    break;
                case 98:
                    shift = 253;
                    break;
                case 99:
                    shift = 13;
                    break;
                case 100:
                    shift = 254;
                    break;
                case 101:
                    shift = 177;
                    break;
                case 102:
                    shift = 62;
                    break;
                case 103:
                    shift = 190;
                    break;
                case 104:
                    shift = 27;
                    break;
                case 105:
                    shift = 233;
                    break;
                case 106:
                    shift = 92;
                    break;
                case 107:
                    shift = 194;
                    break;
                case 108:
                    shift = 47;
                    break;
                case 109:
                    shift = 40;
                    break;
                case 110:
                    shift = 103;
                    break;
                case 111:
                    shift = 10;
                    break;
                case 112:
                    shift = 143;
                    break;
                case 113:
                    shift = 205;
                    break;
                case 114:
                    shift = 130;
                    break;
                case 115:
                    shift = 224;
                    break;
                case 116:
                    shift = 42;
                    break;
                case 117:
                    shift = 249;
                    break;
                case 118:
                    shift = 169;
                    break;
                case 119:
                    shift = 140;
                    break;
                case 120:
                    shift = 113;
                    break;
                case 121:
                    shift = 185;
                    break;
                case 122:
                    shift = 213;
                    break;
                case 123:
                    shift = 74;
                    break;
                case 124:
                    shift = 207;
                    break;
                case 125:
                    shift = 25;
                    break;
                case 126:
                    shift = 45;
                    break;
                case 127:
                    shift = 98;
                    break;
                case 128:
                    shift = 71;
                    break;
                case 129:
                    shift = 35;
                    break;
                case 130:
                    shift = 56;
                    break;
                case 131:
                    shift = 32;
                    break;
                case 132:
                    shift = 111;
                    break;
                case 133:
                    shift = 156;
                    break;
                case 134:
                    shift = 90;
                    break;
                case 135:
                    shift = 30;
                    break;
                case 136:
                    shift = 95;
                    break;
                case 137:
                    shift = 218;
                    break;
                case 138:
                    shift = 150;
                    break;
                case 139:
                    shift = 238;
                    break;
                case 140:
                    shift = 163;
                    break;
                case 141:
                    shift = 145;
                    break;
                case 142:
                    shift = 122;
                    break;
                case 143:
                    shift = 116;
                    break;
                case 144:
                    shift = 66;
                    break;
                case 145:
                    shift = 191;
                    break;
                case 146:
                    shift = 64;
                    break;
                case 147:
                    shift = 227;
                    break;
                case 148:
                    shift = 234;
                    break;
                case 149:
                    shift = 142;
                    break;
                case 150:
                    shift = 78;
                    break;
                case 151:
                    shift = 136;
                    break;
                case 152:
                    shift = 73;
                    break;
                case 153:
                    shift = 119;
                    break;
                case 154:
                    shift = 18;
                    break;
                case 155:
                    shift = 79;
                    break;
                case 156:
                    shift = 4;
                    break;
                case 157:
                    shift = 153;
                    break;
                case 158:
                    shift = 209;
                    break;
                case 159:
                    shift = 226;
                    break;
                case 160:
                    shift = 220;
                    break;
                case 161:
                    shift = 70;
                    break;
                case 162:
                    shift = 131;
                    break;
                case 163:
                    shift = 123;
                    break;
                case 164:
                    shift = 44;
                    break;
                case 165:
                    shift = 34;
                    break;
                case 166:
                    shift = 26;
                    break;
                case 167:
                    shift = 178;
                    break;
                case 168:
                    shift = 154;
                    break;
                case 169:
                    shift = 75;
                    break;
                case 170:
                    shift = 52;
                    break;
                case 171:
                    shift = 147;
                    break;
                case 172:
                    shift = 97;
                    break;
                case 173:
                    shift = 219;
                    break;
                case 174:
                    shift = 68;
                    break;
                case 175:
                    shift = 57;
                    break;
                case 176:
                    shift = 179;
                    break;
                case 177:
                    shift = 161;
                    break;
                case 178:
                    shift = 239;
                    break;
                case 179:
                    shift = 77;
                    break;
                case 180:
                    shift = 109;
                    break;
                case 181:
                    shift = 124;
                    break;
                case 182:
                    shift = 223;
                    break;
                case 183:
                    shift = 16;
                    break;
                case 184:
                    shift = 39;
                    break;
                case 185:
                    shift = 174;
                    break;
                case 186:
                    shift = 165;
                    break;
                case 187:
                    shift = 166;
                    break;
                case 188:
                    shift = 240;
                    break;
                case 189:
                    shift = 91;
                    break;
                case 190:
                    shift = 14;
                    break;
                case 191:
                    shift = 188;
                    break;
                case 192:
                    shift = 230;
                    break;
                case 193:
                    shift = 5;
                    break;
                case 194:
                    shift = 69;
                    break;
                case 195:
                    shift = 135;
                    break;
                case 196:
                    shift = 221;
                    break;
                case 197:
                    shift = 23;
                    break;
                case 198:
                    shift = 225;
                    break;
                case 199:
                    shift = 173;
                    break;
                case 200:
                    shift = 189;
                    break;
                case 201:
                    shift = 137;
                    break;
                case 202:
                    shift = 217;
                    break;
                case 203:
                    shift = 215;
                    break;
                case 204:
                    shift = 170;
                    break;
                case 205:
                    shift = 201;
                    break;
                case 206:
                    shift = 197;
                    break;
                case 207:
                    shift = 20;
                    break;
                case 208:
                    shift = 162;
                    break;
                case 209:
                    shift = 65;
                    break;
                case 210:
                    shift = 248;
                    break;
                case 211:
                    shift = 107;
                    break;
                case 212:
                    shift = 6;
                    break;
                case 213:
                    shift = 168;
                    break;
                case 214:
                    shift = 181;
                    break;
                case 215:
                    shift = 21;
                    break;
                case 216:
                    shift = 252;
                    break;
                case 217:
                    shift = 216;
                    break;
                case 218:
                    shift = 49;
                    break;
                case 219:
                    shift = 85;
                    break;
                case 220:
                    shift = 244;
                    break;
                case 221:
                    shift = 206;
                    break;
                case 222:
                    shift = 58;
                    break;
                case 223:
                    shift = 241;
                    break;
                case 224:
                    shift = 247;
                    break;
                case 225:
                    shift = 175;
                    break;
                case 226:
                    shift = 151;
                    break;
                case 227:
                    shift = 222;
                    break;
                case 228:
                    shift = 204;
                    break;
                case 229:
                    shift = 231;
                    break;
                case 230:
                    shift = 99;
                    break;
                case 231:
                    shift = 172;
                    break;
                case 232:
                    shift = 108;
                    break;
                case 233:
                    shift = 84;
                    break;
                case 234:
                    shift = 11;
                    break;
                case 235:
                    shift = 9;
                    break;
                case 236:
                    shift = 86;
                    break;
                case 237:
                    shift = 31;
                    break;
                case 238:
                    shift = 101;
                    break;
                case 239:
                    shift = 50;
                    break;
                case 240:
                    shift = 229;
                    break;
                case 241:
                    shift = 53;
                    break;
                case 242:
                    shift = 94;
                    break;
                case 243:
                    shift = 203;
                    break;
                case 244:
                    shift = 183;
                    break;
                case 245:
                    shift = 114;
                    break;
                case 246:
                    shift = 43;
                    break;
                case 247:
                    shift = 76;
                    break;
                case 248:
                    shift = 160;
                    break;
                case 249:
                    shift = 255;
                    break;
                case 250:
                    shift = 55;
                    break;
                case 251:
                    shift = 110;
                    break;
                case 252:
                    shift = 195;
                    break;
                case 253:
                    shift = 171;
                    break;
                case 254:
                    shift = 88;
                    break;
                // Only low byte 255 reaches the default, because the selector is masked to 0
                // through 255 and the cases cover 0 to 254.
                default:
                    shift = 106;
                    break;
            }
            int offset = shift;
            int mixed;
            // The even key is the low byte of key XOR seed minus the offset, wrapped back into 0
            // to 255. For example, a byte of 10 with offset 30 gives -20, which becomes 236.
            int evenKey = ((mixed = key ^ seed) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // (mixed & 0xffff) >>> 8 isolates bits 8 to 15. A mixed value of 0x1234 gives 0x12
            // before the same offset is subtracted and wrapped.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey, so the two interleaved
            // halves of the string form separate key chains.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    // After each char, the key rotates right by 3 within 8 bits and mixes in the
                    // just-decoded char. Key 0x01 rotates to 0x20 before that XOR and the byte
                    // mask. Each char therefore depends on every earlier char of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned, so equal decoded strings share one instance. The cache write happens only
            // after the whole array is decoded.
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time. Callers infer
        // T as RuntimeException, which lets checked exceptions pass without a throws clause. The
        // declared return value is never produced; it only lets callers write throw
        // sneakyThrow(th).
        throw (T) th;
    }

    // Unpacks the string table used by decodeString.
    static {
        // Holds four entries. The chunks from both packed sources together must not exceed that,
        // because count only grows.
        String[] table = new String[4];
        int count = 0;
        // packed is read as chunks, each preceded by one char whose value is the next chunk's
        // length. The first chunk's length comes from chunkLength instead of from packed.
        String packed = "";
        int packedLength = ""
                .length();
        // The char '*' is 42, used here as a length, so the first chunk read from packed is 42
        // chars long.
        char chunkLength = '*';
        int offset = -1;
        outer: while (true) {
            // First phase: chunks are decoded with key 2 and, because pass starts at -1, handled
            // by the default branch of the switch below.
            int key = 2;
            // offset points at the length char, or at -1 before the first chunk, so stepping one
            // past it lands on the chunk's first char.
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                int modeCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int pending;
                // A one-char chunk goes straight to decoding its single char. A longer chunk first
                // passes through the bound check, which fails at position 0 and also leads to
                // decoding.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    // pending means a char was just decoded or the loop is starting, so the end of
                    // the chunk is checked before another char is decoded.
                    if (pending != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = currentKey;
                        limit = remaining;
                        // Once position reaches the chunk length, the decoded chunk is interned
                        // and appended to table in reading order.
                        if (remaining <= position) {
                            String value = new String(buffer).intern();
                            int limitCopy = limit;
                            // mode -1 is the first phase and mode 0 the second. The first phase
                            // switches to the second source when its chunks run out, and the
                            // second phase publishes the table when its own chunks run out.
                            switch (mode) {
                                case 0:
                                    table[count++] = value;
                                    // Moving offset past the chunk lands on the next length char.
                                    // Reading it here is what lets the following offset++ skip it.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // strings and stringCache are assigned together, and only
                                    // after the last chunk of the second source has been stored.
                                    strings = table;
                                    stringCache = new String[4];
                                    break outer;
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001b';
                                    offset = -1;
                                    break;
                            }
                            // Reached on entering the second phase and after every second-phase
                            // chunk that has a successor. pass 0 makes the next chunk take the
                            // mode 0 branch.
                            key = 93;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    // Decodes the char at position by XOR with the key XOR a salt that cycles
                    // through seven values by position. With key 2 at position 3 the salt is 88,
                    // so the char is XORed with 90.
                    int xorKey = currentKey;
                    char[] target = buffer;
                    int at = position;
                    while (true) {
                        char[] out = target;
                        int outAt = at;
                        int outKey = xorKey;
                        char ch = target[at];
                        int salt;
                        // The salt follows position, which counts across the whole chunk, so the
                        // seven-value cycle restarts only when a new chunk resets position to 0.
                        switch (position % 7) {
                            case 0:
                                salt = 44;
                                break;
                            case 1:
                                salt = 38;
                                break;
                            case 2:
                                salt = 7;
                                break;
                            case 3:
                                salt = 88;
                                break;
                            case 4:
                                salt = 59;
                                break;
                            case 5:
                                salt = 46;
                                break;
                            default:
                                salt = 76;
                                break;
                        }
                        out[outAt] = (char) (ch ^ (outKey ^ salt));
                        position++;
                        // A nonzero key sends control back to the bound check after each char.
                        // Both phase keys, 2 and 93, are nonzero, so every char passes through
                        // that check.
                        if (currentKey != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = currentKey;
                        target = buffer;
                        at = currentKey;
                    }
                }
            }
        }
    }
}
