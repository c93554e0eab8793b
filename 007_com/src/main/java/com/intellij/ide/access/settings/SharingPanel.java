/*
 * Builds a banner panel that shows one status component and, depending on flags, two buttons, and
 * rebuilds it when watched values change. The constructor hands BannerPanel three parts of a
 * derived key and gets an ErrorHandler through two chained reflective calls. createMainPanel
 * creates the panel and subscribes three listeners on the RootHandler; each callback invokes a
 * method of this panel with a key and the panel, the same argument shape as buildLayout.
 * buildLayout reads a LicenseItem, a ClientId2 and a Boolean, lays out the component and wires the
 * buttons; the second button's call matches askConfirmation, which may ask yes or no before
 * invoking an action on the RootHandler. Each method that makes reflective calls unwraps
 * InvocationTargetException and rethrows any failure through sneakyThrow.
 */
package com.intellij.ide.access.settings;

import com.intellij.ide.startup.ClientId2;
import com.intellij.ide.startup.ErrorHandler;
import com.intellij.ide.dialogs.ConsentModel;
import com.intellij.ide.remote.proxy.LicenseItem;
import com.intellij.ide.remote.proxy.RootHandler;
import com.intellij.licensing.status.LicenseStatus;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SharingPanel extends BannerPanel<RootHandler> {
  /**
   * Set from the constructor argument before any reflective call, so it is assigned even if a
   * later lookup throws out of the constructor.
   */
  @NotNull
  private final ConsentModel model;
  /**
   * Comes from a two-step chain: a static getter invoked with a null receiver, then a getter
   * invoked on that result; the result is cast to ErrorHandler.
   */
  @NotNull
  private final ErrorHandler service;
  /**
   * Filled once by the static initializer; indexed by the slot that decodeString computes.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; a null entry means that slot has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by decodeString.
  static {
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Pass one starts with a 13-char chunk, XOR key 75 and offset -1. The offset is incremented
    // before each read, so each chunk starts one position past the length character that preceded
    // it.
    int chunkLength = 13;
    int offset = -1;
    int key = 75;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The per-character mask cycles through seven values by position, so the same character at
        // positions 0 and 7 is XOR-ed with the same mask.
        switch (position % 7) {
          case 0:
            mask = 77;
            break;
          case 1:
            mask = 57;
            break;
          case 2:
            mask = 63;
            break;
          case 3:
            mask = 47;
            break;
          case 4:
            mask = 83;
            break;
          case 5:
            mask = 91;
            break;
          default:
            mask = 123;
            break;
        }
        // Each char is XOR-ed with key ^ mask. XOR is its own inverse, so one pass over the chunk
        // restores it in place.
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      // After a chunk, the char at the new offset holds the next chunk's length. The loop
      // continues while the offset is still inside the packed data.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // The second and final pass restarts the offset at -1 and uses chunk length 7 and key 98.
      // lastBlock makes the loop stop once this data runs out.
      packed = "";
      packedLength = packed.length();
      chunkLength = 7;
      offset = -1;
      key = 98;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[12];
  }

  /**
   * The three key parts are the split form of one 64-bit key; combineKey rebuilds it and each
   * derived key is made by XOR-ing it with a constant.
   */
  SharingPanel(byte keyHigh, int keyMiddle, @NotNull RootHandler root, int keyLow, @NotNull ConsentModel model) {
    // The XOR-ed key is split with the inverse of combineKey: >>> 56 takes the top byte, << 8 >>>
    // 32 takes bits 24 to 55 and << 40 >>> 40 takes the low 24 bits.
    super((byte) ((combineKey(keyHigh, keyMiddle, keyLow) ^ 0x5e038a34ea8fL) >>> 56),
        (int) ((combineKey(keyHigh, keyMiddle, keyLow) ^ 0x5e038a34ea8fL) << 8 >>> 32),
        (int) ((combineKey(keyHigh, keyMiddle, keyLow) ^ 0x5e038a34ea8fL) << 40 >>> 40), root);
    long key = combineKey(keyHigh, keyMiddle, keyLow);
    // Two separate derived keys go into the argument arrays for the owner getter and the service
    // getter, each getter with its own array.
    long ownerKey = key ^ 0x13aff84acfe4L;
    long serviceKey = key ^ 0x8f83638e119L;
    try {
      this.model = model;
      // Members are resolved reflectively through lookup keys combined with the call key.
      Object[] ownerArgs = com.jetbrains.codeWithMe.model.i.a(ownerKey);
      Method ownerGetter = com.jetbrains.codeWithMe.model.i.d(968956963403686400L, key);
      Object serviceOwner;
      try {
        // A null receiver means the Method is invoked as a static method.
        serviceOwner = ownerGetter.invoke(null, ownerArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception lets the caller see the exception the reflected method
        // threw, not the reflection wrapper.
        throw e.getTargetException();
      }
      Object[] serviceArgs = com.jetbrains.codeWithMe.model.i.a(serviceKey);
      Method serviceGetter = com.jetbrains.codeWithMe.model.i.d(968999494084551751L, key);
      ErrorHandler handler;
      try {
        handler = (ErrorHandler) serviceGetter.invoke(serviceOwner, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.service = handler;
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves the constructor unchanged. sneakyThrow lets it pass
      // without a throws clause.
      throw sneakyThrow(thrown);
    }
  }

  // Packs the three key parts passed to the constructor back into one key.
  private static long combineKey(byte high, int middle, int low) {
    // Puts high in bits 56 to 63, middle in bits 24 to 55 and the low 24 bits of low in bits 0 to
    // 23. Example: high 1, middle 2, low 3 give 0x0100000002000003, and splitting that gives back
    // 1, 2 and 3.
    return (long) high << 56 | (long) middle << 32 >>> 8 | (long) low << 40 >>> 40;
  }

  /**
   * Overrides the BannerPanel hook. The panel comes from a static factory invoked with the three
   * parts of panelKey, and the same call key resolves every Method used here.
   */
  @Override
  @NotNull
  JPanel createMainPanel(long key) {
    try {
      long panelKey = key ^ 0x31833f56109bL;
      int panelHigh = (int) (panelKey >>> 56);
      int panelMiddle = (int) (panelKey << 8 >>> 32);
      int panelLow = (int) (panelKey << 40 >>> 40);
      long listenerKey = key ^ 0x2b51260db4feL;
      int listenerHigh = (int) (listenerKey >>> 56);
      int listenerMiddle = (int) (listenerKey << 8 >>> 32);
      int listenerLow = (int) (listenerKey << 40 >>> 40);
      Object[] panelArgs = com.jetbrains.codeWithMe.model.i.a((byte) panelHigh, panelMiddle, panelLow);
      Method panelFactory = com.jetbrains.codeWithMe.model.i.d(2419820513737916840L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // The same RootHandler value is read three times, once for each subscription. Each
        // subscription passes the split listenerKey parts, a static value that selects what is
        // watched, and a Consumer.
        RootHandler itemRoot = (RootHandler) com.jetbrains.codeWithMe.model.i.c(2418841945555246653L, key).get(this);
        Object[] itemListenerArgs = com.jetbrains.codeWithMe.model.i.a((byte) listenerHigh, listenerMiddle,
            com.jetbrains.codeWithMe.model.i.c(2428275147099314612L, key).get(null), listenerLow,
            (Consumer<LicenseItem>) changedItem -> {
              try {
                long refreshKey = 107757859095187L;
                Object[] refreshArgs = com.jetbrains.codeWithMe.model.i.a(refreshKey ^ 0x3584395d7684L, panel);
                Method refresh = com.jetbrains.codeWithMe.model.i.d(-4529203561509680716L, refreshKey);
                try {
                  refresh.invoke(this, refreshArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
        // The item, client and option subscriptions all use the Method resolved from the same
        // lookup constant; only the receiver and the argument array differ.
        Method itemSubscribe = com.jetbrains.codeWithMe.model.i.d(2430308432285068064L, key);
        try {
          itemSubscribe.invoke(itemRoot, itemListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        RootHandler clientRoot = (RootHandler) com.jetbrains.codeWithMe.model.i.c(2418841945555246653L, key).get(this);
        Object[] clientListenerArgs = com.jetbrains.codeWithMe.model.i.a((byte) listenerHigh, listenerMiddle,
            com.jetbrains.codeWithMe.model.i.c(2417274988899840210L, key).get(null), listenerLow,
            (Consumer<ClientId2>) changedClient -> {
              try {
                long refreshKey = 12134686915626L;
                Object[] refreshArgs = com.jetbrains.codeWithMe.model.i.a(refreshKey ^ 0x5c8c3e07483dL, panel);
                Method refresh = com.jetbrains.codeWithMe.model.i.d(-28041585663789299L, refreshKey);
                try {
                  refresh.invoke(this, refreshArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
        Method clientSubscribe = com.jetbrains.codeWithMe.model.i.d(2430308432285068064L, key);
        try {
          clientSubscribe.invoke(clientRoot, clientListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        RootHandler optionRoot = (RootHandler) com.jetbrains.codeWithMe.model.i.c(2418841945555246653L, key).get(this);
        Object[] optionListenerArgs = com.jetbrains.codeWithMe.model.i.a((byte) listenerHigh, listenerMiddle,
            com.jetbrains.codeWithMe.model.i.c(2324389099646340565L, key).get(null), listenerLow,
            (Consumer<Boolean>) changedOption -> {
              try {
                long refreshKey = 84411003855388L;
                Object[] refreshArgs = com.jetbrains.codeWithMe.model.i.a(refreshKey ^ 0x1b401a52d60bL, panel);
                Method refresh = com.jetbrains.codeWithMe.model.i.d(7037480934455093563L, refreshKey);
                try {
                  refresh.invoke(this, refreshArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
        Method optionSubscribe = com.jetbrains.codeWithMe.model.i.d(2430308432285068064L, key);
        try {
          optionSubscribe.invoke(optionRoot, optionListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The panel is returned while still empty of content; filling it is left to the refresh
        // callbacks, which receive this same instance.
        return panel;
      } catch (IllegalArgumentException e) {
        // unwrap returns the exception as is, so an IllegalArgumentException from the reflective
        // calls reaches the outer catch unchanged.
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the current values, then builds a GroupLayout with a status component and, when allowed,
   * a row of two buttons. Each derived key is key XOR-ed with its own constant and goes to exactly
   * one call.
   */
  private void buildLayout(long key, @NotNull JPanel panel) {
    try {
      long readKey = key ^ 0xd2f11b76d3fL;
      long statusKey = key ^ 0x79164473aac5L;
      long delegateKey = key ^ 0x539319acab9aL;
      int delegateHigh = (int) (delegateKey >>> 56);
      int delegateMiddle = (int) (delegateKey << 8 >>> 32);
      int delegateLow = (int) (delegateKey << 40 >>> 40);
      long clientKey = key ^ 0x2fd928b1509dL;
      long fontKey = key ^ 0x298144c9aaacL;
      long firstStepKey = key ^ 0x4aec223d6d26L;
      long secondStepKey = key ^ 0x769a5d9e481bL;
      long buildKey = key ^ 0x226d48b1eb7dL;
      long firstLabelKey = key ^ 0x6665b53c7bceL;
      long buttonKey = key ^ 0x44d243cb36ccL;
      long secondLabelKey = key ^ 0xa6fc1ac2ce8L;
      // Read once and reused three times: it gates reading the item, clearing the panel, and the
      // button decision below.
      boolean active = ControlFlags.isActive();
      Object itemValue = panel;
      if (active) {
        RootHandler itemRoot = (RootHandler) com.jetbrains.codeWithMe.model.i.c(-5301231953148180030L, key).get(this);
        Object[] itemArgs = com.jetbrains.codeWithMe.model.i.a(
            com.jetbrains.codeWithMe.model.i.c(-5310384776974823861L, key).get(null), readKey);
        Method itemGetter = com.jetbrains.codeWithMe.model.i.d(-5307290774581604132L, key);
        try {
          // When active, the LicenseItem comes from the RootHandler value of this panel, queried
          // with a static selector and readKey.
          itemValue = itemGetter.invoke(itemRoot, itemArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LicenseItem item = (LicenseItem) itemValue;
      // The ClientId2 and the Boolean option are read through the same getter and readKey as the
      // item; only the static selector differs.
      RootHandler clientRoot = (RootHandler) com.jetbrains.codeWithMe.model.i.c(-5301231953148180030L, key).get(this);
      Object[] clientArgs = com.jetbrains.codeWithMe.model.i.a(
          com.jetbrains.codeWithMe.model.i.c(-5299421175723972819L, key).get(null), readKey);
      Method clientGetter = com.jetbrains.codeWithMe.model.i.d(-5307290774581604132L, key);
      Object clientValue;
      try {
        clientValue = clientGetter.invoke(clientRoot, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ClientId2 clientId = (ClientId2) clientValue;
      RootHandler optionRoot = (RootHandler) com.jetbrains.codeWithMe.model.i.c(-5301231953148180030L, key).get(this);
      Object[] optionArgs = com.jetbrains.codeWithMe.model.i.a(
          com.jetbrains.codeWithMe.model.i.c(-5206532954356950486L, key).get(null), readKey);
      Method optionGetter = com.jetbrains.codeWithMe.model.i.d(-5307290774581604132L, key);
      Object optionValue;
      try {
        optionValue = optionGetter.invoke(optionRoot, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean option = (Boolean) optionValue;
      Object[] statusArgs = com.jetbrains.codeWithMe.model.i.a(statusKey);
      Method statusGetter = com.jetbrains.codeWithMe.model.i.d(-5310777926294466281L, key);
      Object statusValue;
      try {
        // The LicenseStatus is read from the item and later handed to the final builder step, so
        // the shown component depends on it.
        statusValue = statusGetter.invoke(item, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseStatus status = (LicenseStatus) statusValue;
      // When active and there is no status, the method returns before removeAll, so the panel
      // keeps whatever it showed before.
      if (active) {
        if (status == null) {
          return;
        }
        // Clearing first stops repeated refreshes from stacking copies of the component and
        // buttons into the same panel.
        panel.removeAll();
      }
      // Horizontal is a leading-aligned parallel group and vertical a sequential group, so added
      // parts stack top to bottom with their left edges aligned.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      // The Delegate receives the split delegateKey and the ConsentModel value read from this
      // panel. Each of the four steps below is then invoked on the object the previous step
      // returned.
      Delegate delegate = new Delegate((byte) delegateHigh, delegateMiddle, delegateLow,
          (ConsentModel) com.jetbrains.codeWithMe.model.i.c(-5214151827202160923L, key).get(this));
      Object[] clientStepArgs = com.jetbrains.codeWithMe.model.i.a(clientId, clientKey);
      Method clientStep = com.jetbrains.codeWithMe.model.i.d(-5277770032583966336L, key);
      Object withClient;
      try {
        withClient = clientStep.invoke(delegate, clientStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // JBFont.regular().biggerOn(7.0F) is the regular UI font enlarged by 7, passed to the second
      // step of the chain.
      Object[] fontArgs = com.jetbrains.codeWithMe.model.i.a(JBFont.regular().biggerOn(7.0F), fontKey);
      Method fontStep = com.jetbrains.codeWithMe.model.i.d(-5214475130996441947L, key);
      Object withFont;
      try {
        withFont = fontStep.invoke(withClient, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstStepArgs = com.jetbrains.codeWithMe.model.i.a(firstStepKey);
      Method firstStep = com.jetbrains.codeWithMe.model.i.d(-5214575492458081207L, key);
      Object afterFirstStep;
      try {
        afterFirstStep = firstStep.invoke(withFont, firstStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondStepArgs = com.jetbrains.codeWithMe.model.i.a(secondStepKey);
      Method secondStep = com.jetbrains.codeWithMe.model.i.d(-5214325836115594150L, key);
      Object afterSecondStep;
      try {
        afterSecondStep = secondStep.invoke(afterFirstStep, secondStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last step takes the status and returns the JComponent that becomes the first row of
      // the layout.
      Object[] buildArgs = com.jetbrains.codeWithMe.model.i.a(status, buildKey);
      Method build = com.jetbrains.codeWithMe.model.i.d(-5277715783946442865L, key);
      JComponent component;
      try {
        component = (JComponent) build.invoke(afterSecondStep, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean showButtons;
      try {
        horizontal.addComponent(component);
        // JBUI.scale(18) keeps the gap under the component the same on high-DPI screens.
        vertical.addComponent(component).addGap(JBUI.scale(18));
        showButtons = active;
        // For a positive key, an inactive state returns right after adding the component, skipping
        // revalidate; an active state shows the buttons only if option is true. For key <= 0,
        // showButtons stays equal to active.
        if (key > 0L) {
          if (!showButtons) {
            return;
          }
          showButtons = option;
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      if (showButtons) {
        Object firstLabels = com.jetbrains.codeWithMe.model.i.c(-5214273824632284773L, key).get(this);
        // Both button labels come from the same value of this panel and depend on the clientId;
        // each uses its own getter and key.
        Object[] firstLabelArgs = com.jetbrains.codeWithMe.model.i.a(clientId, firstLabelKey);
        Method firstLabelGetter = com.jetbrains.codeWithMe.model.i.d(-5330322436499361776L, key);
        Object firstLabel;
        try {
          firstLabel = firstLabelGetter.invoke(firstLabels, firstLabelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] firstButtonArgs = com.jetbrains.codeWithMe.model.i.a(firstLabel, buttonKey);
        Method firstButtonFactory = com.jetbrains.codeWithMe.model.i.d(-5277134561411575514L, key);
        JButton firstButton;
        try {
          // Both buttons come from the same factory Method on this panel with the same buttonKey;
          // only the label differs.
          firstButton = (JButton) firstButtonFactory.invoke(this, firstButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The first button invokes an action on a RootHandler value of this panel, with a fixed
        // key derived inside the listener rather than from key.
        firstButton.addActionListener(event -> {
          try {
            long actionKey = 67779727366561L;
            long actionCallKey = actionKey ^ 0x1f6dbc5a001fL;
            RootHandler actionRoot = (RootHandler) com.jetbrains.codeWithMe.model.i.c(-7216922193723054988L,
                actionKey).get(this);
            Object[] actionArgs = com.jetbrains.codeWithMe.model.i.a(actionCallKey);
            Method action = com.jetbrains.codeWithMe.model.i.d(-7343980170436842471L, actionKey);
            try {
              action.invoke(actionRoot, actionArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Object secondLabels = com.jetbrains.codeWithMe.model.i.c(-5214273824632284773L, key).get(this);
        Object[] secondLabelArgs = com.jetbrains.codeWithMe.model.i.a(clientId, secondLabelKey);
        Method secondLabelGetter = com.jetbrains.codeWithMe.model.i.d(-5330754842098275101L, key);
        Object secondLabel;
        try {
          secondLabel = secondLabelGetter.invoke(secondLabels, secondLabelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondButtonArgs = com.jetbrains.codeWithMe.model.i.a(secondLabel, buttonKey);
        Method secondButtonFactory = com.jetbrains.codeWithMe.model.i.d(-5277134561411575514L, key);
        JButton secondButton;
        try {
          secondButton = (JButton) secondButtonFactory.invoke(this, secondButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The second button invokes a method of this panel with a derived key, a value read from
        // this panel and the clientId, the same shape as askConfirmation.
        secondButton.addActionListener(event -> {
          try {
            long confirmKey = 72149314772570L;
            Object[] confirmArgs = com.jetbrains.codeWithMe.model.i.a(confirmKey ^ 0x6d8486d938b9L,
                com.jetbrains.codeWithMe.model.i.c(2156813631383858344L, confirmKey).get(this), clientId);
            Method confirm = com.jetbrains.codeWithMe.model.i.d(2156235648540044212L, confirmKey);
            try {
              confirm.invoke(this, confirmArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        // The buttons sit side by side with a scaled 16-pixel gap. In the vertical group they
        // share one baseline-aligned row under the component.
        horizontal.addGroup(layout.createSequentialGroup().addComponent(firstButton).addGap(JBUI.scale(16))
            .addComponent(secondButton));
        vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(firstButton)
            .addComponent(secondButton));
      }
      // After children change on a Swing container that may already be showing, revalidate
      // recomputes the layout and repaint redraws it.
      panel.revalidate();
      panel.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gets a name, optionally asks the user yes or no, and on consent or when inactive invokes an
   * action on a RootHandler value of this panel. The consentModel argument is only used as the
   * starting value of name.
   */
  private void askConfirmation(long key, @NotNull ConsentModel consentModel, @Nullable ClientId2 clientId) {
    try {
      long nameKey = key ^ 0x76b0689dffcbL;
      long titleKey = key ^ 0x63b080d56e16L;
      long messageKey = key ^ 0x3408c720e98eL;
      long bundleKey = key ^ 0x22c3c4b7e51fL;
      long bundleStepKey = key ^ 0x39940ac5cbe2L;
      long yesKey = key ^ 0x71f0b886be1cL;
      long noKey = key ^ 0x62dbb59c225cL;
      long actionKey = key ^ 0x90a8b238596L;
      int actionHigh = (int) (actionKey >>> 56);
      int actionMiddle = (int) (actionKey << 8 >>> 32);
      int actionLow = (int) (actionKey << 40 >>> 40);
      boolean active = ControlFlags.isActive();
      Object nameValue = consentModel;
      // When active, the name comes from the RootHandler value, queried with a static selector and
      // nameKey, and is later passed into the dialog message.
      if (active) {
        RootHandler nameRoot = (RootHandler) com.jetbrains.codeWithMe.model.i.c(2637497769409747766L, key).get(this);
        Object[] nameArgs = com.jetbrains.codeWithMe.model.i.a(
            com.jetbrains.codeWithMe.model.i.c(2637236573599142724L, key).get(null), nameKey);
        Method nameGetter = com.jetbrains.codeWithMe.model.i.d(2642712170335404584L, key);
        try {
          nameValue = nameGetter.invoke(nameRoot, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String name = (String) nameValue;
      // A key of zero or below ends the call before any dialog or action, so nothing happens.
      if (key <= 0L) {
        return;
      }
      // Only the active path shows a dialog. When inactive, the code falls through and runs the
      // action without asking.
      if (active) {
        Object titleTexts = com.jetbrains.codeWithMe.model.i.c(2690713904400976751L, key).get(this);
        Object[] titleArgs = com.jetbrains.codeWithMe.model.i.a(clientId, titleKey);
        Method titleGetter = com.jetbrains.codeWithMe.model.i.d(2662045738874349208L, key);
        String title;
        try {
          title = (String) titleGetter.invoke(titleTexts, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object messageTexts = com.jetbrains.codeWithMe.model.i.c(2690713904400976751L, key).get(this);
        Object[] messageArgs = com.jetbrains.codeWithMe.model.i.a(messageKey, clientId, name);
        Method messageGetter = com.jetbrains.codeWithMe.model.i.d(2662057655288038936L, key);
        String message;
        try {
          message = (String) messageGetter.invoke(messageTexts, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Title and message come from the same text source; the message also gets the clientId and
        // the name.
        MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
        Object[] bundleArgs = com.jetbrains.codeWithMe.model.i.a(bundleKey);
        Method bundleGetter = com.jetbrains.codeWithMe.model.i.d(2848909760683329787L, key);
        Object bundleOwner;
        try {
          // The yes text comes from a static getter, then a second step on its result, then a
          // getter taking the clientId.
          bundleOwner = bundleGetter.invoke(null, bundleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] bundleStepArgs = com.jetbrains.codeWithMe.model.i.a(bundleStepKey);
        Method bundleStep = com.jetbrains.codeWithMe.model.i.d(2848986960738668220L, key);
        Object bundle;
        try {
          bundle = bundleStep.invoke(bundleOwner, bundleStepArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] yesArgs = com.jetbrains.codeWithMe.model.i.a(clientId, yesKey);
        Method yesGetter = com.jetbrains.codeWithMe.model.i.d(2661945317097963031L, key);
        String yesText;
        try {
          yesText = (String) yesGetter.invoke(bundle, yesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        MessageDialogBuilder.YesNo withYes = dialog.yesText(yesText);
        // The no text comes from a static method that receives noKey, a lookup string from
        // decodeString and an empty argument array.
        Object[] noArgs = com.jetbrains.codeWithMe.model.i.a(noKey,
            decodeString(345893730 + 6010, 345893730 + (char) -27823, (int) key), new Object[0]);
        Method noGetter = com.jetbrains.codeWithMe.model.i.d(2862661597336731878L, key);
        String noText;
        try {
          noText = (String) noGetter.invoke(null, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // ask(this) shows a modal dialog parented to this panel and returns true only for the yes
        // choice. Any other answer returns without invoking the action.
        if (!withYes.noText(noText).ask(this)) {
          return;
        }
      }
      RootHandler actionRoot = (RootHandler) com.jetbrains.codeWithMe.model.i.c(2637497769409747766L, key).get(this);
      // The action receives the three parts of actionKey, split the same way as the constructor's
      // key.
      Object[] actionArgs = com.jetbrains.codeWithMe.model.i.a((byte) actionHigh, actionMiddle, actionLow);
      Method action = com.jetbrains.codeWithMe.model.i.d(2690811507891084182L, key);
      try {
        action.invoke(actionRoot, actionArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument as is; callers write throw unwrap(e), so the same exception object is
   * rethrown.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes an entry of the string table on first use and caches the result.
  private static String decodeString(int index, int seed, int key) {
    // Only the low 16 bits of index ^ key ^ 0x243f are kept, and the result indexes arrays of
    // length 12. A slot is decoded at most once while it stays non-null.
    int slot = (index ^ key ^ 0x243f) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int mix;
      // The low byte of the first encoded char picks a mix value from a fixed 256-entry table; any
      // value not listed takes the default.
      switch (chars[0] & 0xff) {
        case 0: mix = 246; break;
        case 1: mix = 83; break;
        case 2: mix = 218; break;
        case 3: mix = 87; break;
        case 4: mix = 251; break;
        case 5: mix = 205; break;
        case 6: mix = 38; break;
        case 7: mix = 163; break;
        case 8: mix = 31; break;
        case 9: mix = 70; break;
        case 10: mix = 220; break;
        case 11: mix = 193; break;
        case 12: mix = 232; break;
        case 13: mix = 74; break;
        case 14: mix = 241; break;
        case 15: mix = 98; break;
        case 16: mix = 71; break;
        case 17: mix = 180; break;
        case 18: mix = 40; break;
        case 19: mix = 212; break;
        case 20: mix = 123; break;
        case 21: mix = 211; break;
        case 22: mix = 156; break;
        case 23: mix = 181; break;
        case 24: mix = 226; break;
        case 25: mix = 23; break;
        case 26: mix = 103; break;
        case 27: mix = 171; break;
        case 28: mix = 39; break;
        case 29: mix = 185; break;
        case 30: mix = 249; break;
        case 31: mix = 110; break;
        case 32: mix = 97; break;
        case 33: mix = 29; break;
        case 34: mix = 252; break;
        case 35: mix = 22; break;
        case 36: mix = 9; break;
        case 37: mix = 52; break;
        case 38: mix = 84; break;
        case 39: mix = 26; break;
        case 40: mix = 28; break;
        case 41: mix = 139; break;
        case 42: mix = 213; break;
        case 43: mix = 179; break;
        case 44: mix = 27; break;
        case 45: mix = 191; break;
        case 46: mix = 72; break;
        case 47: mix = 25; break;
        case 48: mix = 145; break;
        case 49: mix = 155; break;
        case 50: mix = 210; break;
        case 51: mix = 15; break;
        case 52: mix = 12; break;
        case 53: mix = 177; break;
        case 54: mix = 221; break;
        case 55: mix = 35; break;
        case 56: mix = 195; break;
        case 57: mix = 44; break;
        case 58: mix = 197; break;
        case 59: mix = 242; break;
        case 60: mix = 117; break;
        case 61: mix = 176; break;
        case 62: mix = 41; break;
        case 63: mix = 148; break;
        case 64: mix = 60; break;
        case 65: mix = 53; break;
        case 66: mix = 162; break;
        case 67: mix = 153; break;
        case 68: mix = 4; break;
        case 69: mix = 18; break;
        case 70: mix = 236; break;
        case 71: mix = 92; break;
        case 72: mix = 81; break;
        case 73: mix = 42; break;
        case 74: mix = 141; break;
        case 75: mix = 48; break;
        case 76: mix = 133; break;
        case 77: mix = 82; break;
        case 78: mix = 120; break;
        case 79: mix = 127; break;
        case 80: mix = 174; break;
        case 81: mix = 112; break;
        case 82: mix = 247; break;
        case 83: mix = 45; break;
        case 84: mix = 62; break;
        case 85: mix = 7; break;
        case 86: mix = 215; break;
        case 87: mix = 154; break;
        case 88: mix = 37; break;
        case 89: mix = 119; break;
        case 90: mix = 157; break;
        case 91: mix = 19; break;
        case 92: mix = 47; break;
        case 93: mix = 164; break;
        case 94: mix = 46; break;
        case 95: mix = 198; break;
        case 96: mix = 102; break;
        case 97: mix = 33; break;
        case 98: mix = 239; break;
        case 99: mix = 114; break;
        case 100: mix = 175; break;
        case 101: mix = 149; break;
        case 102: mix = 57; break;
        case 103: mix = 131; break;
        case 104: mix = 255; break;
        case 105: mix = 90; break;
        case 106: mix = 151; break;
        case 107: mix = 85; break;
        case 108: mix = 173; break;
        case 109: mix = 135; break;
        case 110: mix = 79; break;
        case 111: mix = 137; break;
        case 112: mix = 189; break;
        case 113: mix = 66; break;
        case 114: mix = 21; break;
        case 115: mix = 238; break;
        case 116: mix = 63; break;
        case 117: mix = 115; break;
        case 118: mix = 43; break;
        case 119: mix = 13; break;
        case 120: mix = 122; break;
        case 121: mix = 67; break;
        case 122: mix = 222; break;
        case 123: mix = 124; break;
        case 124: mix = 188; break;
        case 125: mix = 111; break;
        case 126: mix = 206; break;
        case 127: mix = 49; break;
        case 128: mix = 244; break;
        case 129: mix = 129; break;
        case 130: mix = 204; break;
        case 131: mix = 65; break;
        case 132: mix = 140; break;
        case 133: mix = 105; break;
        case 134: mix = 96; break;
        case 135: mix = 75; break;
        case 136: mix = 17; break;
        case 137: mix = 200; break;
        case 138: mix = 184; break;
        case 139: mix = 50; break;
        case 140: mix = 93; break;
        case 141: mix = 208; break;
        case 142: mix = 109; break;
        case 143: mix = 253; break;
        case 144: mix = 248; break;
        case 145: mix = 147; break;
        case 146: mix = 138; break;
        case 147: mix = 24; break;
        case 148: mix = 192; break;
        case 149: mix = 100; break;
        case 150: mix = 254; break;
        case 151: mix = 224; break;
        case 152: mix = 108; break;
        case 153: mix = 136; break;
        case 154: mix = 59; break;
        case 155: mix = 230; break;
        case 156: mix = 86; break;
        case 157: mix = 134; break;
        case 158: mix = 101; break;
        case 159: mix = 20; break;
        case 160: mix = 227; break;
        case 161: mix = 165; break;
        case 162: mix = 128; break;
        case 163: mix = 10; break;
        case 164: mix = 209; break;
        case 165: mix = 223; break;
        case 166: mix = 55; break;
        case 167: mix = 202; break;
        case 168: mix = 170; break;
        case 169: mix = 167; break;
        case 170: mix = 196; break;
        case 171: mix = 203; break;
        case 172: mix = 118; break;
        case 173: mix = 106; break;
        case 174: mix = 250; break;
        case 175: mix = 11; break;
        case 176: mix = 199; break;
        case 177: mix = 150; break;
        case 178: mix = 51; break;
        case 179: mix = 30; break;
        case 180: mix = 91; break;
        case 181: mix = 235; break;
        case 182: mix = 172; break;
        case 183: mix = 233; break;
        case 184: mix = 142; break;
        case 185: mix = 201; break;
        case 186: mix = 186; break;
        case 187: mix = 160; break;
        case 188: mix = 214; break;
        case 189: mix = 99; break;
        case 190: mix = 161; break;
        case 191: mix = 169; break;
        case 192: mix = 234; break;
        case 193: mix = 132; break;
        case 194: mix = 107; break;
        case 195: mix = 159; break;
        case 196: mix = 69; break;
        case 197: mix = 166; break;
        case 198: mix = 73; break;
        case 199: mix = 54; break;
        case 200: mix = 126; break;
        case 201: mix = 14; break;
        case 202: mix = 16; break;
        case 203: mix = 130; break;
        case 204: mix = 116; break;
        case 205: mix = 146; break;
        case 206: mix = 152; break;
        case 207: mix = 8; break;
        case 208: mix = 219; break;
        case 209: mix = 207; break;
        case 210: mix = 194; break;
        case 211: mix = 2; break;
        case 212: mix = 58; break;
        case 213: mix = 32; break;
        case 214: mix = 61; break;
        case 215: mix = 228; break;
        case 216: mix = 80; break;
        case 217: mix = 229; break;
        case 218: mix = 240; break;
        case 219: mix = 34; break;
        case 220: mix = 158; break;
        case 221: mix = 144; break;
        case 222: mix = 78; break;
        case 223: mix = 3; break;
        case 224: mix = 77; break;
        case 225: mix = 187; break;
        case 226: mix = 64; break;
        case 227: mix = 89; break;
        case 228: mix = 0; break;
        case 229: mix = 245; break;
        case 230: mix = 104; break;
        case 231: mix = 168; break;
        case 232: mix = 190; break;
        case 233: mix = 217; break;
        case 234: mix = 225; break;
        case 235: mix = 121; break;
        case 236: mix = 183; break;
        case 237: mix = 243; break;
        case 238: mix = 113; break;
        case 239: mix = 231; break;
        case 240: mix = 237; break;
        case 241: mix = 125; break;
        case 242: mix = 36; break;
        case 243: mix = 76; break;
        case 244: mix = 5; break;
        case 245: mix = 95; break;
        case 246: mix = 143; break;
        case 247: mix = 178; break;
        case 248: mix = 56; break;
        case 249: mix = 68; break;
        case 250: mix = 216; break;
        case 251: mix = 94; break;
        case 252: mix = 88; break;
        case 253: mix = 6; break;
        case 254: mix = 182; break;
        default: mix = 1; break;
      }
      // The low byte of seed ^ key gives the starting key for even positions and the next byte the
      // one for odd positions, each minus mix and wrapped into 0 to 255. Example: low byte 10 and
      // mix 31 give -21, then 235.
      int combined = seed ^ key;
      int evenKey = (combined & 0xff) - mix;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - mix;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each decoded char depends on the
      // earlier decoded chars of the same parity.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then XOR-ed with the just-decoded
          // char. Example: key 1 becomes 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance, and the cache makes later calls
      // return that same object.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * T is inferred as RuntimeException at each throw site, so the compiler does not require a
   * throws clause. Because of erasure the cast is not checked, so the original Throwable is thrown
   * unchanged and the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
