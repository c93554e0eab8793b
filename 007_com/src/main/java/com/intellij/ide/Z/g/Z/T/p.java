/*
 * Wraps an `a` delegate: the constructor registers three callbacks on this object, and `i()`
 * applies two flags to a looked-up target before passing the call on to the delegate. Every call
 * goes through reflection: `i.d` resolves a Method and `i.c` a Field from a numeric id plus a key,
 * and `i.a` packs the argument array. Each Consumer passed at registration hands its item a
 * Runnable; when run, the Runnable fetches a target through a static method and invokes an action
 * on it. Exceptions thrown by invoked methods are unwrapped and rethrown unchecked.
 */
package com.intellij.ide.Z.g.Z.T;

import com.intellij.ide.Z.g.Z.Ty;
import com.intellij.ide.Z.g.Z.a;
import com.intellij.ide.Z.y;
import com.jetbrains.codeWithMe.model.i;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

public class p extends Z<a> implements a {

  /**
   * The constructor key is passed unchanged to every `i.c` and `i.d` lookup in the constructor
   * body outside the lambdas, and it seeds the three split parts that all three registrations
   * share.
   */
  protected p(a delegate, long key) {
    super(delegate);
    long mixed = key ^ 0x6b753cb18c3fL;
    // the key is split into the parts expected by the reflective lookup table
    int keyHigh = (int) (mixed >>> 56);
    // Worked split: for mixed = 0x0102030405060708, the shift above gives 0x01, this line gives
    // bits 55 to 24 as 0x02030405, and the next gives the low 24 bits as 0x060708.
    int keyMid = (int) (mixed << 8 >>> 32);
    int keyLow = (int) (mixed << 40 >>> 40);
    try {
      String state = T.T();
      // The static field is read with a null receiver, so it is a static value. The Consumer runs
      // later, whenever the registered method passes it an item.
      Object[] firstArgs = i.a((byte) keyHigh, keyMid, i.c(1766139117491172047L, key).get(null), keyLow, (Consumer<Ty>) item -> {
        try {
          // The lambda keys are constants, so the callbacks do not depend on the constructor key.
          long outerKey = 60504745938514L;
          Object[] callArgs = i.a(outerKey ^ 0x4e979fe93485L, (Runnable) () -> {
            try {
              long actionKey = 123145460625288L;
              long mixedAction = actionKey ^ 0x677cc3b7471aL;
              int high = (int) (mixedAction >>> 56);
              int mid = (int) (mixedAction << 8 >>> 32);
              int low = (int) (mixedAction << 40 >>> 40);
              long callKey = actionKey ^ 0x28367d001350L;
              Object[] lookupArgs = i.a((byte) high, mid, low);
              Method lookup = i.d(-5908388101285869886L, actionKey);
              Object target;
              try {
                // The lookup is static, so the receiver is null. The value it returns becomes the
                // receiver of the action below.
                target = lookup.invoke(null, lookupArgs);
              }
              catch (InvocationTargetException e2) {
                // This unwraps the reflective wrapper so that callers see the exception the
                // invoked method actually threw.
                throw e2.getTargetException();
              }
              Object[] actionArgs = i.a(callKey);
              Method action = i.d(-6065138998231343352L, actionKey);
              try {
                action.invoke(target, actionArgs);
                return;
              }
              catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            }
            catch (Throwable thrown) {
              // Consumer and Runnable cannot throw checked exceptions, so any Throwable is passed
              // through `rethrow$` to escape unchanged.
              throw rethrow$(thrown);
            }
          });
          Method register = i.d(-8498683863218884775L, outerKey);
          try {
            register.invoke(item, callArgs);
            return;
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method addHandler = i.d(2266770773888814528L, key);
      try {
        // Invoking on `this` registers the callback on this instance, after the superclass
        // constructor has stored the delegate.
        addHandler.invoke(this, firstArgs);
        String savedState = state;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // The second registration has the same shape as the first. Only the static field id and
        // the constants inside the lambdas differ.
        Object[] secondArgs = i.a((byte) keyHigh, keyMid, i.c(1766913612149203500L, key).get(null), keyLow, (Consumer<Ty>) item -> {
          try {
            long outerKey = 127698949663084L;
            Object[] callArgs = i.a(outerKey ^ 0xdb4fe82d3bbL, (Runnable) () -> {
              try {
                long actionKey = 85900671442183L;
                long mixedAction = actionKey ^ 0x595c85d93595L;
                int high = (int) (mixedAction >>> 56);
                int mid = (int) (mixedAction << 8 >>> 32);
                int low = (int) (mixedAction << 40 >>> 40);
                long callKey = actionKey ^ 0x16163b6e61dfL;
                Object[] lookupArgs = i.a((byte) high, mid, low);
                Method lookup = i.d(-2554088050819304371L, actionKey);
                Object target;
                try {
                  target = lookup.invoke(null, lookupArgs);
                }
                catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                Object[] actionArgs = i.a(callKey);
                Method action = i.d(-2784506499485717113L, actionKey);
                try {
                  action.invoke(target, actionArgs);
                  return;
                }
                catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw rethrow$(thrown);
              }
            });
            Method register = i.d(7868033940011190375L, outerKey);
            try {
              register.invoke(item, callArgs);
              return;
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        // This uses the same method id and key as the first registration, so all three
        // registrations go through one method.
        Method secondAddHandler = i.d(2266770773888814528L, key);
        try {
          secondAddHandler.invoke(this, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] thirdArgs = i.a((byte) keyHigh, keyMid, i.c(1767033878517709476L, key).get(null), keyLow, (Consumer<Ty>) item -> {
          try {
            long outerKey = 3140370966669L;
            long callArgsKey = outerKey ^ 0x7b4be8b8925aL;
            String currentState = T.T();
            try {
              try {
                // The third callback skips an item when `T.T()` returns non-null or the item is
                // null. In that case no Runnable is handed over. For example, a null item returns
                // here before `i.a` is called.
                if (currentState != null || item == null) {
                  return;
                }
              }
              catch (com.intellij.T.Z.T.T failure) {
                throw b(failure);
              }
              Object[] callArgs = i.a(callArgsKey, (Runnable) () -> {
                try {
                  long actionKey = 45881128088115L;
                  long mixedAction = actionKey ^ 0x3ec6428f9aa1L;
                  int high = (int) (mixedAction >>> 56);
                  int mid = (int) (mixedAction << 8 >>> 32);
                  int low = (int) (mixedAction << 40 >>> 40);
                  long callKey = actionKey ^ 0x700ac89d2ac0L;
                  Object[] lookupArgs = i.a((byte) high, mid, low);
                  Method lookup = i.d(8339094113413421945L, actionKey);
                  Object target;
                  try {
                    target = lookup.invoke(null, lookupArgs);
                  }
                  catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  Object[] actionArgs = i.a(callKey);
                  Method action = i.d(8532326798629208074L, actionKey);
                  try {
                    action.invoke(target, actionArgs);
                    return;
                  }
                  catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              });
              Method register = i.d(3229549125551769990L, outerKey);
              try {
                // The registration result is cast to `Ty` but not used afterward.
                Ty result = (Ty) register.invoke(item, callArgs);
                return;
              }
              catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            catch (com.intellij.T.Z.T.T failure) {
              throw b(failure);
            }
          }
          catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        Method thirdAddHandler = i.d(2266770773888814528L, key);
        try {
          thirdAddHandler.invoke(this, thirdArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Marker handling: with a positive key, a null marker ends the constructor before `T.T` is
        // called. A non-null marker is replaced by the literal and then passed on. With a zero or
        // negative key, the marker read here is passed as it is and may be null.
        String marker = y.T();
        if (key > 0L) {
          if (marker == null) {
            return;
          }
          marker = "sOXzp";
        }
        T.T(marker);
        return;
      }
      catch (com.intellij.T.Z.T.T ex) {
        throw b(ex);
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * The flow is: resolve a target statically, read two booleans from this object with different
   * static field arguments, apply both to the target, then forward the call to the delegate. The
   * delegate runs only if every earlier step succeeded.
   */
  @Override
  public void i() {
    try {
      long key = 104052661869120L;
      long mixed = key ^ 0x49de6f2a32d2L;
      int keyHigh = (int) (mixed >>> 56);
      int keyMid = (int) (mixed << 8 >>> 32);
      int keyLow = (int) (mixed << 40 >>> 40);
      // Two derived keys are used: `flagKey` serves both flag reads, and `applyKey` is passed to
      // the apply call.
      long flagKey = key ^ 0x408d9f10368L;
      long applyKey = key ^ 0xb8600935f17L;
      Object[] lookupArgs = i.a((byte) keyHigh, keyMid, keyLow);
      Method lookup = i.d(-2609520485307026678L, key);
      Object target;
      try {
        target = lookup.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstFlagArgs = i.a(i.c(-2744082464741885834L, key).get(null), flagKey);
      // Both flag reads resolve the same getter id. They differ only in the static field passed as
      // the first argument.
      Method flagGetter = i.d(-2442299178058482039L, key);
      Object firstFlagResult;
      try {
        firstFlagResult = flagGetter.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This unboxing cast assumes the getter returns a Boolean. A null result would throw
      // NullPointerException.
      boolean firstFlag = (Boolean) firstFlagResult;
      Object[] secondFlagArgs = i.a(i.c(-2743815173760230790L, key).get(null), flagKey);
      Method secondFlagGetter = i.d(-2442299178058482039L, key);
      Object secondFlagResult;
      try {
        secondFlagResult = secondFlagGetter.invoke(this, secondFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order is the apply key, then the first flag, then the second flag.
      Object[] applyArgs = i.a(applyKey, firstFlag, ((Boolean) secondFlagResult).booleanValue());
      Method apply = i.d(-2609066909878357859L, key);
      try {
        apply.invoke(target, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The delegate is read back from a field of this object through `i.c` and cast to `a`. It
      // then receives a call with no arguments.
      a delegate = (a) i.c(-2443724230821912245L, key).get(this);
      Object[] noArgs = i.d();
      Method delegateCall = i.d(-2442093993060583318L, key);
      try {
        delegateCall.invoke(delegate, noArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so `throw b(x)` rethrows the same instance.
   */
  private static com.intellij.T.Z.T.T b(com.intellij.T.Z.T.T t) {
    return t;
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
