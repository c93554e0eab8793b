package com.intellij.ide.remote.proxy;

import com.intellij.ide.remote.dialogs.ModelScope;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProxySession extends ModelProxy {
  public static final EventChannel<SessionEvents> sessionEvents = new EventChannel<>();
  public static final EventChannel<PeerEvent> clientJoined = new EventChannel<>(),
    clientLeft = new EventChannel<>(),
    stateChanged = new EventChannel<>(),
    errors = new EventChannel<>(),
    chatMessages = new EventChannel<>(),
    cursorMoves = new EventChannel<>();
  public static final EventChannel<Boolean>
    muted = new EventChannel<>(),
    connected = new EventChannel<>();

  /**
   * The declared IllegalAccessException can only come from the super call argument. Failures in
   * the body leave through rethrow$ instead.
   */
  public ProxySession() throws IllegalAccessException {
    super((ModelScope) MemberLookup.field(-5038628775426017187L, 133132058867833L).get(null),
      133132058867833L ^ 0x16c24dee8e3bL);
    long key = 133132058867833L;
    long setterKey = key ^ 0x3b9071f806ccL;
    int setterKeyHigh = (int) (setterKey >>> 56);
    int setterKeyMid = (int) (setterKey << 8 >>> 32);
    int setterKeyLow = (int) (setterKey << 40 >>> 40);
    long queryKey = key ^ 0x1d685cd8eedcL;
    int queryKeyHigh = (int) (queryKey >>> 56);
    int queryKeyMid = (int) (queryKey << 8 >>> 32);
    int queryKeyLow = (int) (queryKey << 40 >>> 40);
    try {
      // The first setter call writes false before the query runs. The query result then goes to a
      // second property through the same setter method and key parts.
      Object[] setterArgs = MemberLookup.args(MemberLookup.field(-5116064730988904468L,
        key).get(null), (byte) setterKeyHigh, Boolean.valueOf(false), setterKeyMid, setterKeyLow);
      Method setter = MemberLookup.method(-5104901912387826638L, key);
      try {
        setter.invoke(this, setterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The property is fetched before the query, and the query's boolean result is written to it.
      Object property = MemberLookup.field(-5115395734182771106L, key).get(null);
      Object[] queryArgs = MemberLookup.args((byte) queryKeyHigh, queryKeyMid, queryKeyLow);
      Method query = MemberLookup.method(-5115211342511821109L, key);
      boolean enabled;
      try {
        // Unboxing throws NullPointerException if the query returns null.
        enabled = (Boolean) query.invoke(null, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledSetterArgs = MemberLookup.args(property, (byte) setterKeyHigh, Boolean.valueOf(enabled), setterKeyMid, setterKeyLow);
      Method enabledSetter = MemberLookup.method(-5104901912387826638L, key);
      try {
        enabledSetter.invoke(this, enabledSetterArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
