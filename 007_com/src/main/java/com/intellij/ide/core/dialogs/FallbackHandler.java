/*
 * Runs a client-access flow for a session. show2 gets an AccountSession and runs a chain of
 * Boolean checks through reflectively invoked methods. Depending on the results it shows the
 * ProjectAccessDialog, the SizedDialog panel, or a MessageBox followed by the access dialog. Once
 * that flow starts, normal completion and any throwable both end by reporting a presence value
 * back to the session. The private helpers build the two dialogs, test for a client delegate, ask
 * for a yes/no confirmation, and produce error messages from a string table that is decoded once
 * and then cached. Every method derives its per-call values by XOR-ing its long key argument with
 * fixed constants.
 */
package com.intellij.ide.core.dialogs;

import com.intellij.client.delegates.IJTentativeDelegate;
import com.intellij.ide.startup.AccountSession;
import com.intellij.ide.startup.ClientId2;
import com.intellij.ide.startup.HandleResult;
import com.intellij.ide.core.dialogs.panels.ActionPanel;
import com.intellij.ide.dialogs.SizedDialog;
import com.intellij.ide.remote.proxy.ExecutorBridge;
import com.intellij.ide.remote.proxy.HandlerEntry;
import com.intellij.ide.remote.proxy.ProjectSession;
import com.intellij.ide.bridge.ReflectiveDelegate;
import com.intellij.ide.fuseventlog.EventContext;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FallbackHandler implements ProductAction {
  /**
   * Filled lazily by decrypt, one slot per table index. A null slot means that entry has not been
   * decoded yet, and a filled slot is returned as is on later calls.
   */
  private static final String[] STRING_CACHE;
  /**
   * Holds the still-masked table entries produced by the static initializer. decrypt reads from it
   * by the same index it uses for STRING_CACHE.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Set to 860 by 580 pixels in the static initializer.
   */
  private static final Dimension MIN_SIZE;
  /**
   * Forwards each submitted runnable to SwingUtilities.invokeLater. Work passed here therefore
   * runs later on the event dispatch thread, not on the submitting thread.
   */
  private static final Executor EDT_EXECUTOR;
  /**
   * Assigned once in the constructor and never reassigned, so every call on this instance shares
   * the same bridge.
   */
  private final ExecutorBridge bridge;


  /**
   * Wraps the Executor value read with get(null) in an ExecutorBridge. If the read or the cast
   * fails, sneakyThrow passes the original throwable out of the constructor unchanged rather than
   * wrapped.
   */
  public FallbackHandler() {
    try {
      long key = 47652807621823L;
      bridge = new ExecutorBridge((Executor) com.jetbrains.codeWithMe.model.i.c(-4745503569061290543L, key)
          .get(null));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Entry point of the flow. It first calls a check on the account session. With the flag off and
   * a non-negative key, a true result shows the access dialog at once. Otherwise a second check, a
   * skip test and a presence test decide between the panel dialog, a confirmation followed by a
   * message box, and the access dialog. The labelled blocks below replace nested ifs, and break
   * body always leads to the presence report. The report inverts the looked-up value when
   * NotificationHelper.isEnabled() is false.
   */
  @Override
  public void show2(ClientSession2 clientSession2, long key) {
    try {
      // Each derived value is key XOR a fixed constant, computed once before any call. The same
      // derived value is reused wherever its call appears twice, as wrapperKey and presenceKey are
      // below.
      long sessionKey = key ^ 0x20d413fa69b5L;
      long loginKey = key ^ 0x5bfa6bfce3ddL;
      long wrapperKey = key ^ 0x61afb38f2c1bL;
      long presenceKey = key ^ 0x1f3f26b0148bL;
      long resultKey = key ^ 0x2e27cfbec719L;
      long fallbackKey = key ^ 0x32045a02e392L;
      long skipKey = key ^ 0x3e4ca9a38d8dL;
      long dialogKey = key ^ 0x3663f8cb4cf8L;
      long clientIdKey = key ^ 0x23aa6dc927d5L;
      long confirmKey = key ^ 0x3adf6bb7849fL;
      // Splits confirmKey so it can travel as a byte and two ints: bits 63 to 56, bits 55 to 24,
      // and bits 23 to 0. For example, 0x0102030405060708 becomes 0x01, 0x02030405 and 0x060708.
      // The inverse shifts in confirmAction rebuild exactly that long from such parts.
      int confirmHigh = (int) (confirmKey >>> 56);
      int confirmMid = (int) (confirmKey << 8 >>> 32);
      int confirmLow = (int) (confirmKey << 40 >>> 40);
      long messageKey = key ^ 0x55389a90cf34L;
      boolean flag = NotificationHelper.isEnabled();
      // The Method obtained for this call is invoked with a null receiver, so it is static. Its
      // result is cast to AccountSession. A failure here happens before the try block, so no
      // presence value is reported for it.
      Object[] args = com.jetbrains.codeWithMe.model.i.a(sessionKey);
      Method method = com.jetbrains.codeWithMe.model.i.d(-6114940228829330351L, key);
      AccountSession accountSession;
      try {
        accountSession = (AccountSession) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets the outer catch see the callee's own exception
        // rather than the reflection wrapper. Every reflective call in this class follows the same
        // pattern.
        throw e.getTargetException();
      }
      // presenceKnown is set only on the negative-key path. There the presence lookup after the
      // body is skipped, and present keeps the flag value it starts with here.
      boolean presenceKnown = false;
      boolean present = flag;
      try {
        body:
        {
          ActionHandler actionHandler = new ActionHandler();
          boolean accepted;
          boolean bypass;
          // First check, invoked on the account session. Its Boolean result decides whether the
          // access dialog can be shown immediately.
          args = com.jetbrains.codeWithMe.model.i.a(loginKey);
          method = com.jetbrains.codeWithMe.model.i.d(-6068276146081749595L, key);
          try {
            accepted = (Boolean) method.invoke(accountSession, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          bypass = flag;
          // A negative key skips this whole branch. accepted then keeps the account-session
          // result, and bypass keeps the flag.
          if (key >= 0L) {
            if (!bypass) {
              if (accepted) {
                // The arguments line up with createWrapper's parameters: key, session, handler.
                // The returned dialog is shown, and break body goes straight to the presence
                // report.
                args = com.jetbrains.codeWithMe.model.i.a(wrapperKey, clientSession2, actionHandler);
                method = com.jetbrains.codeWithMe.model.i.d(-6281621118955850038L, key);
                DialogWrapper wrapper;
                try {
                  wrapper = (DialogWrapper) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                wrapper.show();
                break body;
              }
              // Reached when the account check returned false. A second static check replaces
              // accepted and decides whether the panel or the confirmation stage can follow.
              args = com.jetbrains.codeWithMe.model.i.a(fallbackKey);
              method = com.jetbrains.codeWithMe.model.i.d(-6282388189590256973L, key);
              try {
                accepted = (Boolean) method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            bypass = flag;
          }

          // The labelled blocks choose where target comes from. break fetch and break confirm both
          // lead to target being the session and then the client-id lookup. break resolved skips
          // that lookup. break body ends the flow.
          Object target;
          resolved:
          {
            fetch:
            {
              confirm:
              {
                if (!bypass) {
                  if (!accepted) {
                    // A false second check still goes on to the client-id lookup and the
                    // confirmation stage. Only a true result reaches the skip test.
                    break confirm;
                  }
                  target = clientSession2;
                  if (key <= 0L) {
                    break resolved;
                  }
                  if (flag) {
                    break fetch;
                  }
                  // The arguments line up with shouldSkip(key, session). Its Boolean replaces
                  // accepted: false opens the panel dialog below, and true continues to the
                  // client-id lookup.
                  args = com.jetbrains.codeWithMe.model.i.a(skipKey, target);
                  method = com.jetbrains.codeWithMe.model.i.d(-6281480649376455773L, key);
                  try {
                    accepted = (Boolean) method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                if (!accepted) {
                  // The argument order matches createDialog(session, key, handler). After show()
                  // returns, break body jumps to the presence report, so neither the message box
                  // nor the access dialog is shown on this path.
                  args = com.jetbrains.codeWithMe.model.i.a(clientSession2, dialogKey, actionHandler);
                  method = com.jetbrains.codeWithMe.model.i.d(-6281453649247642916L, key);
                  DialogWrapper wrapper;
                  try {
                    wrapper = (DialogWrapper) method.invoke(this, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  wrapper.show();
                  break body;
                }
              }
              target = clientSession2;
            }
            // Every path that reaches this lookup has set target to the session, so the client id
            // is always read from clientSession2 here.
            args = com.jetbrains.codeWithMe.model.i.a(clientIdKey);
            method = com.jetbrains.codeWithMe.model.i.d(-6114408808943721001L, key);
            try {
              target = method.invoke(target, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          ClientId2 clientId = (ClientId2) target;

          notice:
          {
            shown:
            {
              // A negative key ends the body here and marks presence as known, so the later lookup
              // is skipped. With the flag on, the body also ends here, without the confirmation or
              // any dialog.
              if (key < 0L) {
                presenceKnown = true;
                break body;
              }
              if (flag) {
                break body;
              }
              // The argument shape matches isPresent(key, session). A client that is already
              // present skips confirmation and goes straight to the access dialog.
              args = com.jetbrains.codeWithMe.model.i.a(presenceKey, clientSession2);
              method = com.jetbrains.codeWithMe.model.i.d(-6281566465598944236L, key);
              boolean alreadyPresent;
              try {
                alreadyPresent = (Boolean) method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!alreadyPresent) {
                // The split confirm key is passed as a byte and two ints together with the client
                // id. A true answer breaks to the message-box step. A false or already-present
                // result breaks to the access dialog alone.
                args = com.jetbrains.codeWithMe.model.i.a((byte) confirmHigh, clientId, confirmMid, confirmLow);
                method = com.jetbrains.codeWithMe.model.i.d(-6282322163135830266L, key);
                Boolean confirmed;
                try {
                  confirmed = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (confirmed) {
                  break shown;
                }
              }
              break notice;
            }
            // Reached only after a positive confirmation. The message text is built by a method on
            // the session for this client id and shown before the access dialog.
            args = com.jetbrains.codeWithMe.model.i.a(clientId);
            method = com.jetbrains.codeWithMe.model.i.d(-6332597573638260180L, key);
            String text;
            try {
              text = (String) method.invoke(clientSession2, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            new MessageBox(text, messageKey).show();
          }
          // Both the confirmed and the unconfirmed paths end here. The access dialog is built with
          // the same wrapperKey as the early branch above.
          args = com.jetbrains.codeWithMe.model.i.a(wrapperKey, clientSession2, actionHandler);
          method = com.jetbrains.codeWithMe.model.i.d(-6281621118955850038L, key);
          DialogWrapper wrapper;
          try {
            wrapper = (DialogWrapper) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          wrapper.show();
        }
      } catch (Throwable failure) {
        // The presence result is passed to the session on failure as well
        boolean failedPresent;
        // Mirrors the report after the body: presence lookup, inversion when the flag is off, and
        // a report with resultKey. The original throwable is then rethrown so the failure is not
        // swallowed. If this lookup itself fails, that newer exception replaces the original one.
        args = com.jetbrains.codeWithMe.model.i.a(presenceKey, clientSession2);
        method = com.jetbrains.codeWithMe.model.i.d(-6281566465598944236L, key);
        try {
          failedPresent = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!flag) {
          failedPresent = !failedPresent;
        }
        args = com.jetbrains.codeWithMe.model.i.a(failedPresent, resultKey);
        method = com.jetbrains.codeWithMe.model.i.d(-6282306183151700718L, key);
        try {
          method.invoke(clientSession2, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      // Skipped only when the negative-key branch set presenceKnown. In that case present still
      // holds the flag value from before the body.
      if (!presenceKnown) {
        args = com.jetbrains.codeWithMe.model.i.a(presenceKey, clientSession2);
        method = com.jetbrains.codeWithMe.model.i.d(-6281566465598944236L, key);
        try {
          present = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With the flag off, the reported value is the negation of the lookup. For example, a lookup
      // result of true is reported as false.
      if (!flag) {
        present = !present;
      }
      // Reports the final value to the session with resultKey. This happens only after the show()
      // call of whichever dialog was chosen has returned.
      args = com.jetbrains.codeWithMe.model.i.a(present, resultKey);
      method = com.jetbrains.codeWithMe.model.i.d(-6282306183151700718L, key);
      try {
        method.invoke(clientSession2, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any throwable, checked ones included, leaves show2 unchanged through sneakyThrow, even
      // though show2 declares no checked exceptions.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a SizedDialog around an ActionPanel. It reads session data from the session, creates
   * the panel through a bridge instance read from this object, attaches the action handler with a
   * static value, and wraps the panel with dialogKey. A negative key returns the dialog as is.
   * When isActive() is true, the dialog is set to 720 by 562 scaled pixels. Otherwise only the
   * scaled width goes to a static call.
   */
  @NotNull
  private DialogWrapper createDialog(ClientSession2 clientSession2, @NotNull long key, @NotNull ActionHandler actionHandler) {
    try {
      long sessionKey = key ^ 0x15c995026b2dL;
      long panelKey = key ^ 0x32c1987f35d6L;
      // Both panelKey and handlerKey are split the same way as in show2: the top byte, bits 55 to
      // 24, and the low 24 bits.
      int panelHigh = (int) (panelKey >>> 56);
      int panelMid = (int) (panelKey << 8 >>> 32);
      int panelLow = (int) (panelKey << 40 >>> 40);
      long handlerKey = key ^ 0x5aeb73f35804L;
      int handlerHigh = (int) (handlerKey >>> 56);
      int handlerMid = (int) (handlerKey << 8 >>> 32);
      int handlerLow = (int) (handlerKey << 40 >>> 40);
      long dialogKey = key ^ 0x5e111927dad1L;
      // This method reads isActive(), while show2 and createWrapper read isEnabled(), so the two
      // flags can differ within one flow.
      boolean flag = NotificationHelper.isActive();
      // The bridge instance is read with get(this), so it is per instance. The panel-creation
      // method is invoked on it.
      Object bridgeInstance = com.jetbrains.codeWithMe.model.i.c(-2005924077604909288L, key).get(this);
      byte panelByte = (byte) panelHigh;
      Object[] args = com.jetbrains.codeWithMe.model.i.a(sessionKey);
      Method method = com.jetbrains.codeWithMe.model.i.d(-1739101980306396881L, key);
      Object sessionData;
      try {
        sessionData = method.invoke(clientSession2, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The panel factory receives the split panel key around the session and the session data.
      // The order is byte, session, mid, low, data, so reordering these arguments changes which
      // values reach which parameter.
      args = com.jetbrains.codeWithMe.model.i.a(panelByte, clientSession2, panelMid, panelLow, sessionData);
      method = com.jetbrains.codeWithMe.model.i.d(-2005731203731160865L, key);
      ActionPanel actionPanel;
      try {
        actionPanel = (ActionPanel) method.invoke(bridgeInstance, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The handler is attached to the panel before the dialog wraps it, so the panel already
      // carries the handler when the dialog is built.
      args = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-1954058765246069031L,
          key).get(null), (byte) handlerHigh, actionHandler, handlerMid, handlerLow);
      method = com.jetbrains.codeWithMe.model.i.d(-1953812527277465648L, key);
      try {
        method.invoke(actionPanel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final SizedDialog wrapper = new SizedDialog(dialogKey, actionPanel, clientSession2);
      if (key < 0L) {
        return wrapper;
      }
      // JBUI.scale converts 720 base pixels to the current UI scale; at a scale of 2 the width
      // becomes 1440.
      int width = JBUI.scale(720);
      if (flag) {
        wrapper.setSize(width, JBUI.scale(562));
        return wrapper;
      }
      // Only the width is passed to this static call. Its return value is ignored, and this method
      // does not resize the dialog on this path.
      args = com.jetbrains.codeWithMe.model.i.a(width);
      method = com.jetbrains.codeWithMe.model.i.d(-2005937737102330318L, key);
      try {
        method.invoke(null, args);
        return wrapper;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the ProjectAccessDialog. With the flag off, it collects the client id (when non-null)
   * and an action from the session into a list. A bridge instance turns that list into a
   * ProjectSession, and the handler is attached. The dialog is then packed and enlarged to at
   * least a static minimum Dimension. For positive keys, the flag off makes the dialog modal,
   * while the flag on sends the modality value to a static call instead.
   */
  @NotNull
  private DialogWrapper createWrapper(long key, @NotNull ClientSession2 clientSession2, @NotNull ActionHandler actionHandler) {
    try {
      long clientIdKey = key ^ 0x4205de460bceL;
      long actionKey = key ^ 0x46bbb27de647L;
      int actionHigh = (int) (actionKey >>> 56);
      int actionMid = (int) (actionKey << 8 >>> 32);
      int actionLow = (int) (actionKey << 40 >>> 40);
      long sessionKey = key ^ 0x62cde8c6cf54L;
      long handlerKey = key ^ 0xd2738b738e7L;
      int handlerHigh = (int) (handlerKey >>> 56);
      int handlerMid = (int) (handlerKey << 8 >>> 32);
      int handlerLow = (int) (handlerKey << 40 >>> 40);
      long dialogKey = key ^ 0x2d4db1bfb794L;
      boolean flag = NotificationHelper.isEnabled();

      // Raw list whose entries are added through reflective calls, so no element types are
      // checked. With the flag on, it stays empty when handed to the bridge.
      final ArrayList actions = new ArrayList<>();
      Object[] args = com.jetbrains.codeWithMe.model.i.a(clientIdKey);
      Method method = com.jetbrains.codeWithMe.model.i.d(-8701481993316283956L, key);
      final ClientId2 clientId;
      try {
        clientId = (ClientId2) method.invoke(clientSession2, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The client id is added only when it is non-null, while the action is added in every
      // flag-off case. The list therefore holds one or two entries.
      if (!flag) {
        if (clientId != null) {
          args = com.jetbrains.codeWithMe.model.i.a(clientId);
          method = com.jetbrains.codeWithMe.model.i.d(-8716502439302164558L, key);
          try {
            method.invoke(actions, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The split action key is passed as a byte and two ints to a session method, whose result
        // becomes the second list entry.
        args = com.jetbrains.codeWithMe.model.i.a((byte) actionHigh, actionMid, actionLow);
        method = com.jetbrains.codeWithMe.model.i.d(-8928821220569061291L, key);
        Object action;
        try {
          action = method.invoke(clientSession2, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = com.jetbrains.codeWithMe.model.i.a(action);
        method = com.jetbrains.codeWithMe.model.i.d(-8916627183663823423L, key);
        try {
          method.invoke(actions, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Read with get(this), like the bridge in createDialog. The ProjectSession is created from
      // the session key, the session and the collected list.
      Object bridgeInstance = com.jetbrains.codeWithMe.model.i.c(-8878053498035326981L, key).get(this);
      args = com.jetbrains.codeWithMe.model.i.a(sessionKey, clientSession2, actions);
      method = com.jetbrains.codeWithMe.model.i.d(-8878124885464352159L, key);
      final ProjectSession projectSession;
      try {
        projectSession = (ProjectSession) method.invoke(bridgeInstance, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.i.a(com.jetbrains.codeWithMe.model.i.c(-8934404800141760966L,
          key).get(null), (byte) handlerHigh, actionHandler, handlerMid, handlerLow);
      method = com.jetbrains.codeWithMe.model.i.d(-8934580806782845133L, key);
      try {
        method.invoke(projectSession, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final ProjectAccessDialog projectAccessDialog = new ProjectAccessDialog(dialogKey, projectSession, clientSession2);
      // pack() sets the preferred size first, so the max() calls below only enlarge, never shrink.
      // For example, a packed size of 700 by 600 against a minimum of 860 by 580 gives 860 by 600.
      projectAccessDialog.pack();
      Dimension size = projectAccessDialog.getSize();
      projectAccessDialog.setSize(Math.max(size.width,
          ((Dimension) com.jetbrains.codeWithMe.model.i.c(-8877912184369703975L, key).get(null)).width),
          Math.max(size.height,
          ((Dimension) com.jetbrains.codeWithMe.model.i.c(-8877912184369703975L, key).get(null)).height)); // with minimum constraints
      // Zero and negative keys return the sized dialog without touching modality.
      if (key <= 0L) {
        return projectAccessDialog;
      }
      // The value 1 becomes setModal(true) through the != 0 test in the flag-off case.
      int modality = 1;
      if (!flag) {
        projectAccessDialog.setModal(modality != 0);
        return projectAccessDialog;
      }
      args = com.jetbrains.codeWithMe.model.i.a(modality);
      method = com.jetbrains.codeWithMe.model.i.d(-8878233628552554799L, key);
      try {
        method.invoke(null, args);
        return projectAccessDialog;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * For a positive key, walks from session to client id, then to HandleResult, then to
   * IJTentativeDelegate, then to a Boolean. A null client id returns true. When isEnabled() is
   * false, a null HandleResult returns true and a null delegate returns false. Otherwise a present
   * flag gives false and an absent flag gives true. When isEnabled() is true, the Boolean is
   * returned unchanged.
   */
  private static boolean shouldSkip(long key, ClientSession2 clientSession2) {
    try {
      long clientIdKey = key ^ 0x3c954b79335eL;
      long resultKey = key ^ 0x6bb2d565b0f1L;
      // resultKey is split into a byte and two ints like the keys in show2. The three parts go
      // with the client id to the HandleResult lookup.
      int resultHigh = (int) (resultKey >>> 56);
      int resultMid = (int) (resultKey << 8 >>> 32);
      int resultLow = (int) (resultKey << 40 >>> 40);
      long delegateKey = key ^ 0x4a7619aac59bL;
      long presentKey = key ^ 0x53dfc172d042L;
      boolean flag = NotificationHelper.isEnabled();
      Object[] args = com.jetbrains.codeWithMe.model.i.a(clientIdKey);
      Method method = com.jetbrains.codeWithMe.model.i.d(-4634662880840257188L, key);
      ClientId2 clientId;
      try {
        clientId = (ClientId2) method.invoke(clientSession2, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // result is reused across the steps so that a non-positive key leaves the previous value in
      // place instead of calling the next lookup.
      Object result = clientId;
      if (key > 0L) {
        if (result == null) {
          return true;
        }
        args = com.jetbrains.codeWithMe.model.i.a((byte) resultHigh, resultMid, resultLow, clientId);
        method = com.jetbrains.codeWithMe.model.i.d(-4630310569732831922L, key);
        try {
          result = method.invoke(clientSession2, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      HandleResult handleResult = (HandleResult) result;

      Object delegateResult = handleResult;
      if (key > 0L) {
        // A null HandleResult short-circuits to true only when the flag is off. With the flag on,
        // the lookup still runs on it.
        if (!flag && delegateResult == null) {
          return true;
        }
        args = com.jetbrains.codeWithMe.model.i.a(delegateKey);
        method = com.jetbrains.codeWithMe.model.i.d(-4664775722384531865L, key);
        try {
          delegateResult = method.invoke(handleResult, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      IJTentativeDelegate delegate = (IJTentativeDelegate) delegateResult;

      Object presentResult = delegate;
      // Unlike the two checks above, this one also runs for a zero key. A null delegate returns
      // false, the opposite of the null cases above.
      if (key >= 0L) {
        if (!flag && presentResult == null) {
          return false;
        }
        args = com.jetbrains.codeWithMe.model.i.a(presentKey);
        method = com.jetbrains.codeWithMe.model.i.d(-4630173095776153996L, key);
        try {
          presentResult = method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean present = (Boolean) presentResult;
      // The final inversion applies only with the flag off. For example, a delegate reporting true
      // gives false here.
      if (flag) {
        return present;
      }
      if (present) {
        return false;
      }
      return true;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * For a positive key, reads the client id and passes it with delegateKey and the session to a
   * static lookup. It reports whether a non-null IJTentativeDelegate came back. When isActive() is
   * true, a null client id returns false before the lookup. When it is false, the null id is
   * passed on.
   */
  private static boolean isPresent(@NotNull long key, @NotNull ClientSession2 clientSession2) {
    try {
      long clientIdKey = key ^ 0x1de6c46aaa58L;
      long delegateKey = key ^ 0x111d377520afL;
      boolean flag = NotificationHelper.isActive();
      Object[] args = com.jetbrains.codeWithMe.model.i.a(clientIdKey);
      Method method = com.jetbrains.codeWithMe.model.i.d(2785616943183325274L, key);
      ClientId2 clientId;
      try {
        clientId = (ClientId2) method.invoke(clientSession2, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object result = clientId;
      if (key > 0L) {
        if (flag && result == null) {
          return false;
        }
        args = com.jetbrains.codeWithMe.model.i.a(result, delegateKey, clientSession2);
        method = com.jetbrains.codeWithMe.model.i.d(2693010605168828631L, key);
        try {
          result = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Only nullness matters; the delegate itself is not used further.
      final IJTentativeDelegate delegate = (IJTentativeDelegate) result;
      if (delegate != null) {
        return true;
      }
      return false;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the long key from three parts and asks the session first. When isActive() is false,
   * the session's answer is returned as is. Otherwise true returns at once, and false leads to a
   * yes/no dialog built from four strings fetched by a static lookup with bundleKey. Only a click
   * on the yes label returns true.
   */
  private static boolean confirmAction(ClientSession2 clientSession2, Component component, byte keyHigh, int keyMid, int keyLow) {
    try {
      // (long) keyHigh sign-extends, but << 56 discards the extension. keyMid << 32 >>> 8 places
      // its 32 bits at positions 55 to 24, and keyLow << 40 >>> 40 keeps only its low 24 bits. For
      // example, 0x01, 0x02030405 and 0x060708 give back 0x0102030405060708.
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long bundleKey = key ^ 0x44d5f792b05cL;
      boolean flag = NotificationHelper.isActive();
      Object[] args = com.jetbrains.codeWithMe.model.i.d();
      Method method = com.jetbrains.codeWithMe.model.i.d(-5283717722627029295L, key);
      boolean confirmed;
      try {
        confirmed = (Boolean) method.invoke(clientSession2, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!flag) {
        return confirmed;
      }
      if (confirmed) {
        return true;
      }

      String productName = ApplicationNamesInfo.getInstance().getFullProductName();
      // Each decrypt call passes (int) key. The table index is derived from id ^ key, so the same
      // rebuilt key must reach decrypt for these four strings to come from their slots. The same
      // static lookup is then applied to each result.
      args = com.jetbrains.codeWithMe.model.i.a(bundleKey,
          decrypt(-1452386670 - -(char) -8981, -1452386670 - -(char) -351, (int) key), new Object[]{});
      method = com.jetbrains.codeWithMe.model.i.d(-5351945965598797082L, key);
      String message;
      try {
        message = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.i.a(bundleKey,
          decrypt(-1452386670 - -(char) -8982, 1452386670 - (char) -6492, (int) key), new Object[0]);
      method = com.jetbrains.codeWithMe.model.i.d(-5351945965598797082L, key);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.i.a(bundleKey,
          decrypt(-1452386670 - -(char) -8979, -1452386670 - -(char) -16974, (int) key), new Object[0]);
      method = com.jetbrains.codeWithMe.model.i.d(-5351945965598797082L, key);
      String yesText;
      try {
        yesText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.i.a(bundleKey,
          decrypt(-1452386670 - -(char) -8980, 1452255600 + (char) -1436, (int) key), new Object[0]);
      method = com.jetbrains.codeWithMe.model.i.d(-5351945965598797082L, key);
      String noText;
      try {
        noText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // MessageDialogBuilder.Message.show returns the text of the chosen button. Comparing it with
      // yesText turns that into a Boolean, and the no label is the default button.
      return yesText.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{yesText, noText})
          .defaultButton(noText).show(null, component));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }


  /**
   * With isEnabled() false, an entry that is not a ReflectiveDelegate gives null. Otherwise the
   * entry is cast, and a method invoked on it with queryKey supplies the EventContext.
   */
  @Nullable
  private static EventContext asQuery(HandlerEntry handlerEntry, long key) {
    try {
      long queryKey = key ^ 0x2b936e3db4c2L;
      boolean flag = NotificationHelper.isEnabled();
      if (!flag && !(handlerEntry instanceof ReflectiveDelegate)) {
        return null;
      }
      ReflectiveDelegate delegate = (ReflectiveDelegate) handlerEntry;
      Object[] args = com.jetbrains.codeWithMe.model.i.a(queryKey);
      Method method = com.jetbrains.codeWithMe.model.i.d(-5562517576224210675L, key);
      try {
        return (EventContext) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never returns normally: codes 1 and 3 end in IllegalStateException, and every other code in
   * IllegalArgumentException. The template and parameters are decoded table strings picked per
   * code, with the same fixed int key used for every lookup.
   */
  private static void failWithCode(int failureCode) {
    long key = 134666134958683L;
    boolean flag = NotificationHelper.isEnabled();

    String messageTemplate;

    // Codes 1 and 3 share one template, and all other codes use a second one.
    switch (failureCode) {
      case 1:
      case 3:
        messageTemplate = decrypt(-1730386140 - -20124, 1730386140 - 29959, (int) key);
        break;

      default:
        messageTemplate = decrypt(-1730386140 - -20125, -1730386140 - -6814, (int) key);
    }

    // With isEnabled() false, the array size is fixed per code: 2 for codes 1 and 3, and 3 for the
    // rest. That matches the slots filled below. For example, code 2 gets slots 0, 1 and 2, while
    // code 1 gets only 0 and 1.
    int paramCount = failureCode;
    if (!flag) {
      switch (failureCode) {
        case 1:
        case 3:
          paramCount = 2;
          break;

        default:
          paramCount = 3;
      }
    }

    Object[] messageParams = new Object[paramCount];

    // Slot 0 is written only with the flag off. Codes 1 and 3, code 4 and all other codes each get
    // their own string.
    if (!flag) {
      switch (failureCode) {
        case 1:
        case 3:
          messageParams[0] = decrypt(-1730386140 - -20126, 1730386140 - (char) -30744, (int) key);
          break;

        case 4:
          messageParams[0] = decrypt(-1730386140 - -20137, 1730386140 - 12125, (int) key);
          break;

        default:
          messageParams[0] = decrypt(-1730386140 - -20127, -1730386140 - -29442, (int) key);
      }
    }

    // With the flag off, each branch stops after its own assignment, so slot 1 is written once.
    // Codes 1 and 3 and all other codes each get a different string.
    switch (failureCode) {
      default:
        messageParams[1] = decrypt(-1730386140 - -20136, 1730386140 - (char) -29829, (int) key);
        if (!flag) {
          break;
        }
      case 1:
        messageParams[1] = decrypt(-1730386140 - -20139, -1730386140 - -23513, (int) key);
        if (!flag) {
          break;
        }
      case 3:
        messageParams[1] = decrypt(-1730386140 - -20138, -1730386140 - -22774, (int) key);
    }

    // Codes 1 and 3 break without touching slot 2, which their two-element array does not have
    // when the flag is off. Code 2, code 4 and the rest each write slot 2 once.
    switch (failureCode) {
      default:
        messageParams[2] = decrypt(-1730386140 - -20133, -1730386140 - -14069, (int) key);
        if (!flag) {
          break;
        }
      case 1:
      case 3:
        if (!flag) {
          break;
        }
      case 2:
        messageParams[2] = decrypt(-1730386140 - -20132, -1730386140 - -11417, (int) key);
        if (!flag) {
          break;
        }
      case 4:
        messageParams[2] = decrypt(-1730386140 - -20135, 1730386140 - (char) -31727, (int) key);
    }

    // String.format ignores surplus arguments. A template with fewer placeholders than entries in
    // messageParams therefore still formats.
    String message = String.format(messageTemplate, messageParams);

    switch (failureCode) {
      case 1:
      case 3:
        throw new IllegalStateException(message);

      default:
        throw new IllegalArgumentException(message);
    }
  }

  // Decodes the encrypted string table: two blobs of length-prefixed chunks, XOR-ed with a per-blob key.
  static {
    // Holds up to fifteen entries. count is the next free slot and is shared by both passes, so
    // second-pass entries follow the first pass's entries.
    String[] decoded = new String[15];
    int count = 0;
    String buffer = "";
    int length = ""
        .length();
    // chunkLength holds the first chunk's length. bufferIndex starts at -1 because each pass
    // through the loop pre-increments past the length character before reading a chunk.
    char chunkLength = '!';
    int bufferIndex = -1;
    int key = 105;
    boolean secondBlob = false;
    while (true) {
      bufferIndex++;
      char[] current = buffer.substring(bufferIndex, bufferIndex + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // Each character's XOR value is the pass key XOR one of seven constants chosen by position
        // mod 7, so the pattern repeats every seven characters. For example, with key 105,
        // position 0 uses 105 ^ 113 = 24.
        switch (position % 7) {
          case 0:
            mask = 113;
            break;
          case 1:
            mask = 125;
            break;
          case 2:
            mask = 126;
            break;
          case 3:
            mask = 75;
            break;
          case 4:
            mask = 4;
            break;
          case 5:
            mask = 84;
            break;
          default:
            mask = 75;
            break;
        }
        current[position] = (char) (current[position] ^ (key ^ mask));
        position++;
      } while (position < current.length);
      // intern() makes equal decoded strings share one instance.
      decoded[count++] = new String(current).intern();
      // When data remains, the character right after this chunk gives the next chunk's length.
      // Otherwise the second pass starts, and finishing the second pass ends the loop.
      if ((bufferIndex += chunkLength) < length) {
        chunkLength = buffer.charAt(bufferIndex);
        continue;
      }
      if (secondBlob) {
        break;
      }
      // Second pass: a new buffer, a first chunk length of 25 and pass key 53. count is not reset,
      // so entries continue in the same array.
      buffer = "";
      length = ""
          .length();
      chunkLength = '\u0019';
      bufferIndex = -1;
      key = 53;
      secondBlob = true;
    }
    ENCRYPTED_STRINGS = decoded;
    // Created empty, so decrypt decodes each entry on first use and stores it here.
    STRING_CACHE = new String[15];
    MIN_SIZE = new Dimension(860, 580);
    EDT_EXECUTOR = runnable -> SwingUtilities.invokeLater(runnable);
  }

  // Decodes one entry of the string table and caches it.
  private static String decrypt(int id, int salt, int key) {
    // The slot index is id ^ key ^ 0xffff879e, masked to 16 bits, so only the low 16 bits of each
    // operand matter. An index of 15 or more would throw ArrayIndexOutOfBoundsException on the
    // arrays of size fifteen.
    int index = (id ^ key ^ 0xffff879e) & 0xffff;
    // Each slot is decoded at most once. Later calls with the same index return the cached string,
    // whatever salt they pass.
    if (STRING_CACHE[index] == null) {
      char[] seq = ENCRYPTED_STRINGS[index].toCharArray();

      int seed;
      // The low byte of the first stored character selects a seed from a fixed 256-way table. That
      // character is then decoded below like all the others.
      switch (seq[0] & 0xff) {
        case 0:
          seed = 234;
          break;
        case 1:
          seed = 191;
          break;
        case 2:
          seed = 31;
          break;
        case 3:
          seed = 206;
          break;
        case 4:
          seed = 194;
          break;
        case 5:
          seed = 12;
          break;
        case 6:
          seed = 233;
          break;
        case 7:
          seed = 57;
          break;
        case 8:
          seed = 203;
          break;
        case 9:
          seed = 64;
          break;
        case 10:
          seed = 235;
          break;
        case 11:
          seed = 215;
          break;
        case 12:
          seed = 21;
          break;
        case 13:
          seed = 8;
          break;
        case 14:
          seed = 52;
          break;
        case 15:
          seed = 85;
          break;
        case 16:
          seed = 242;
          break;
        case 17:
          seed = 165;
          break;
        case 18:
          seed = 97;
          break;
        case 19:
          seed = 122;
          break;
        case 20:
          seed = 198;
          break;
        case 21:
          seed = 112;
          break;
        case 22:
          seed = 223;
          break;
        case 23:
          seed = 252;
          break;
        case 24:
          seed = 26;
          break;
        case 25:
          seed = 88;
          break;
        case 26:
          seed = 63;
          break;
        case 27:
          seed = 82;
          break;
        case 28:
          seed = 84;
          break;
        case 29:
          seed = 58;
          break;
        case 30:
          seed = 186;
          break;
        case 31:
          seed = 90;
          break;
        case 32:
          seed = 17;
          break;
        case 33:
          seed = 187;
          break;
        case 34:
          seed = 116;
          break;
        case 35:
          seed = 39;
          break;
        case 36:
          seed = 111;
          break;
        case 37:
          seed = 171;
          break;
        case 38:
          seed = 44;
          break;
        case 39:
          seed = 130;
          break;
        case 40:
          seed = 167;
          break;
        case 41:
          seed = 214;
          break;
        case 42:
          seed = 189;
          break;
        case 43:
          seed = 115;
          break;
        case 44:
          seed = 102;
          break;
        case 45:
          seed = 229;
          break;
        case 46:
          seed = 47;
          break;
        case 47:
          seed = 219;
          break;
        case 48:
          seed = 146;
          break;
        case 49:
          seed = 222;
          break;
        case 50:
          seed = 231;
          break;
        case 51:
          seed = 166;
          break;
        case 52:
          seed = 9;
          break;
        case 53:
          seed = 40;
          break;
        case 54:
          seed = 196;
          break;
        case 55:
          seed = 59;
          break;
        case 56:
          seed = 243;
          break;
        case 57:
          seed = 184;
          break;
        case 58:
          seed = 104;
          break;
        case 59:
          seed = 23;
          break;
        case 60:
          seed = 30;
          break;
        case 61:
          seed = 137;
          break;
        case 62:
          seed = 183;
          break;
        case 63:
          seed = 150;
          break;
        case 64:
          seed = 253;
          break;
        case 65:
          seed = 181;
          break;
        case 66:
          seed = 143;
          break;
        case 67:
          seed = 175;
          break;
        case 68:
          seed = 67;
          break;
        case 69:
          seed = 246;
          break;
        case 70:
          seed = 25;
          break;
        case 71:
          seed = 14;
          break;
        case 72:
          seed = 32;
          break;
        case 73:
          seed = 65;
          break;
        case 74:
          seed = 225;
          break;
        case 75:
          seed = 190;
          break;
        case 76:
          seed = 177;
          break;
        case 77:
          seed = 36;
          break;
        case 78:
          seed = 95;
          break;
        case 79:
          seed = 176;
          break;
        case 80:
          seed = 75;
          break;
        case 81:
          seed = 210;
          break;
        case 82:
          seed = 185;
          break;
        case 83:
          seed = 220;
          break;
        case 84:
          seed = 80;
          break;
        case 85:
          seed = 180;
          break;
        case 86:
          seed = 74;
          break;
        case 87:
          seed = 163;
          break;
        case 88:
          seed = 216;
          break;
        case 89:
          seed = 217;
          break;
        case 90:
          seed = 109;
          break;
        case 91:
          seed = 213;
          break;
        case 92:
          seed = 161;
          break;
        case 93:
          seed = 3;
          break;
        case 94:
          seed = 249;
          break;
        case 95:
          seed = 66;
          break;
        case 96:
          seed = 155;
          break;
        case 97:
          seed = 93;
          break;
        case 98:
          seed = 56;
          break;
        case 99:
          seed = 178;
          break;
        case 100:
          seed = 68;
          break;
        case 101:
          seed = 117;
          break;
        case 102:
          seed = 160;
          break;
        case 103:
          seed = 250;
          break;
        case 104:
          seed = 6;
          break;
        case 105:
          seed = 244;
          break;
        case 106:
          seed = 125;
          break;
        case 107:
          seed = 221;
          break;
        case 108:
          seed = 73;
          break;
        case 109:
          seed = 128;
          break;
        case 110:
          seed = 120;
          break;
        case 111:
          seed = 118;
          break;
        case 112:
          seed = 105;
          break;
        case 113:
          seed = 77;
          break;
        case 114:
          seed = 108;
          break;
        case 115:
          seed = 139;
          break;
        case 116:
          seed = 55;
          break;
        case 117:
          seed = 208;
          break;
        case 118:
          seed = 247;
          break;
        case 119:
          seed = 5;
          break;
        case 120:
          seed = 212;
          break;
        case 121:
          seed = 172;
          break;
        case 122:
          seed = 195;
          break;
        case 123:
          seed = 132;
          break;
        case 124:
          seed = 179;
          break;
        case 125:
          seed = 145;
          break;
        case 126:
          seed = 169;
          break;
        case 127:
          seed = 94;
          break;
        case 128:
          seed = 28;
          break;
        case 129:
          seed = 205;
          break;
        case 130:
          seed = 241;
          break;
        case 131:
          seed = 60;
          break;
        case 132:
          seed = 27;
          break;
        case 133:
          seed = 182;
          break;
        case 134:
          seed = 129;
          break;
        case 135:
          seed = 19;
          break;
        case 136:
          seed = 100;
          break;
        case 137:
          seed = 79;
          break;
        case 138:
          seed = 188;
          break;
        case 139:
          seed = 42;
          break;
        case 140:
          seed = 230;
          break;
        case 141:
          seed = 37;
          break;
        case 142:
          seed = 121;
          break;
        case 143:
          seed = 151;
          break;
        case 144:
          seed = 159;
          break;
        case 145:
          seed = 29;
          break;
        case 146:
          seed = 201;
          break;
        case 147:
          seed = 119;
          break;
        case 148:
          seed = 24;
          break;
        case 149:
          seed = 45;
          break;
        case 150:
          seed = 240;
          break;
        case 151:
          seed = 101;
          break;
        case 152:
          seed = 153;
          break;
        case 153:
          seed = 209;
          break;
        case 154:
          seed = 199;
          break;
        case 155:
          seed = 254;
          break;
        case 156:
          seed = 197;
          break;
        case 157:
          seed = 173;
          break;
        case 158:
          seed = 15;
          break;
        case 159:
          seed = 154;
          break;
        case 160:
          seed = 0;
          break;
        case 161:
          seed = 193;
          break;
        case 162:
          seed = 123;
          break;
        case 163:
          seed = 255;
          break;
        case 164:
          seed = 156;
          break;
        case 165:
          seed = 54;
          break;
        case 166:
          seed = 87;
          break;
        case 167:
          seed = 149;
          break;
        case 168:
          seed = 110;
          break;
        case 169:
          seed = 245;
          break;
        case 170:
          seed = 7;
          break;
        case 171:
          seed = 41;
          break;
        case 172:
          seed = 142;
          break;
        case 173:
          seed = 34;
          break;
        case 174:
          seed = 35;
          break;
        case 175:
          seed = 71;
          break;
        case 176:
          seed = 10;
          break;
        case 177:
          seed = 4;
          break;
        case 178:
          seed = 113;
          break;
        case 179:
          seed = 228;
          break;
        case 180:
          seed = 83;
          break;
        case 181:
          seed = 11;
          break;
        case 182:
          seed = 53;
          break;
        case 183:
          seed = 174;
          break;
        case 184:
          seed = 140;
          break;
        case 185:
          seed = 22;
          break;
        case 186:
          seed = 131;
          break;
        case 187:
          seed = 211;
          break;
        case 188:
          seed = 69;
          break;
        case 189:
          seed = 157;
          break;
        case 190:
          seed = 70;
          break;
        case 191:
          seed = 72;
          break;
        case 192:
          seed = 124;
          break;
        case 193:
          seed = 38;
          break;
        case 194:
          seed = 114;
          break;
        case 195:
          seed = 92;
          break;
        case 196:
          seed = 49;
          break;
        case 197:
          seed = 16;
          break;
        case 198:
          seed = 78;
          break;
        case 199:
          seed = 133;
          break;
        case 200:
          seed = 96;
          break;
        case 201:
          seed = 236;
          break;
        case 202:
          seed = 89;
          break;
        case 203:
          seed = 43;
          break;
        case 204:
          seed = 99;
          break;
        case 205:
          seed = 1;
          break;
        case 206:
          seed = 86;
          break;
        case 207:
          seed = 135;
          break;
        case 208:
          seed = 51;
          break;
        case 209:
          seed = 106;
          break;
        case 210:
          seed = 62;
          break;
        case 211:
          seed = 239;
          break;
        case 212:
          seed = 48;
          break;
        case 213:
          seed = 103;
          break;
        case 214:
          seed = 248;
          break;
        case 215:
          seed = 204;
          break;
        case 216:
          seed = 238;
          break;
        case 217:
          seed = 251;
          break;
        case 218:
          seed = 134;
          break;
        case 219:
          seed = 232;
          break;
        case 220:
          seed = 207;
          break;
        case 221:
          seed = 200;
          break;
        case 222:
          seed = 226;
          break;
        case 223:
          seed = 18;
          break;
        case 224:
          seed = 158;
          break;
        case 225:
          seed = 50;
          break;
        case 226:
          seed = 81;
          break;
        case 227:
          seed = 170;
          break;
        case 228:
          seed = 224;
          break;
        case 229:
          seed = 136;
          break;
        case 230:
          seed = 33;
          break;
        case 231:
          seed = 152;
          break;
        case 232:
          seed = 61;
          break;
        case 233:
          seed = 192;
          break;
        case 234:
          seed = 202;
          break;
        case 235:
          seed = 76;
          break;
        case 236:
          seed = 107;
          break;
        case 237:
          seed = 147;
          break;
        case 238:
          seed = 138;
          break;
        case 239:
          seed = 162;
          break;
        case 240:
          seed = 91;
          break;
        case 241:
          seed = 168;
          break;
        case 242:
          seed = 237;
          break;
        case 243:
          seed = 227;
          break;
        case 244:
          seed = 126;
          break;
        case 245:
          seed = 148;
          break;
        case 246:
          seed = 127;
          break;
        case 247:
          seed = 20;
          break;
        case 248:
          seed = 141;
          break;
        case 249:
          seed = 144;
          break;
        case 250:
          seed = 13;
          break;
        case 251:
          seed = 98;
          break;
        case 252:
          seed = 2;
          break;
        case 253:
          seed = 164;
          break;
        case 254:
          seed = 46;
          break;
        default:
          seed = 218;
          break;
      }

      // The starting keys for even and odd positions come from salt ^ key: its low byte and its
      // second byte, each minus the seed and wrapped into 0 to 255. For example, mixed 0x1234 with
      // seed 0x10 gives 0x24 and 0x02. With seed 0x40, the even key becomes 0x34 - 0x40 = -12,
      // wrapped to 244.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys. After each character is decoded, its key
      // is rotated right by three within eight bits and XOR-ed with the decoded character. Every
      // output therefore depends on all earlier outputs of the same parity. For example, an even
      // key of 0x24 rotates to 0x84 before that XOR.
      for (int i = 0; i < seq.length; i++) {
        if (i % 2 == 0) {
          seq[i] = (char) (seq[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ seq[i]) & 0xff;
        }
        else {
          seq[i] = (char) (seq[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ seq[i]) & 0xff;
        }
      }
      STRING_CACHE[index] = new String(seq).intern();
    }
    return STRING_CACHE[index];
  }

  /**
   * Rethrows any throwable without wrapping. The cast to T is erased at run time, so checked
   * exceptions leave methods that do not declare them. Callers write throw sneakyThrow(...) only
   * to satisfy the compiler, since no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
