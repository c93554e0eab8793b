/*
 * Converts between object graphs and XML text by reflection, and also pulls response codes and
 * names out of text. On the way in, parseXml borrows a DocumentBuilder from a pool, parses the
 * string, returns the builder, and hands the root element to deserializeElement.
 * deserializeElement maps each element name to a class and fills fields from child elements of the
 * same name, recursing for nested objects and collections. On the way out, serializeObject writes
 * a class-name wrapper, then either escaped text or one child per accepted field. Most steps call
 * Method objects that ReflectionHelper resolves from a numeric id and a key; lookupString decodes
 * message and feature texts into a shared lazily filled cache.
 */
package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.ls.DateFormats;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlReflectCodec {
  /**
   * Built once in the static block from a DocumentBuilderProvider, a constant 1 and the three
   * parts of the static key.
   */
  private static final FeatureFlags<DocumentBuilder> documentBuilder;
  /**
   * Maps each listed class's simple name to the class, for String, the eight primitive kinds
   * except char with their wrappers, and Date. "long" and "Long" are distinct keys, so
   * Collectors.toMap sees no duplicate. Adding a class whose simple name is already present would
   * throw IllegalStateException during class initialisation.
   */
  private static final Map<String, Class<?>> primitiveTypes;
  /**
   * Encoded texts produced by the static block. lookupString indexes into this array, and the
   * array must stay the same length as decodedStrings.
   */
  private static final String[] strings;
  /**
   * Per-index cache for lookupString, null until first use. There is no lock, so two threads can
   * decode the same slot at once; each stores an equal interned string.
   */
  private static final String[] decodedStrings;

  static {
    // Combines two constants into one key by XOR. Both constants are below 2^48, so the result is
    // too, and its top byte (keyA) is zero.
    long key = 0x4d7dac4ea9f1L ^ 0x1076a81300d3L;
    // Splits the 64-bit key into three parts: the top 8 bits, bits 55..24 and the low 24 bits. For
    // example, 0x0102030405060708 gives keyA 0x01, keyB 0x02030405 and keyC 0x060708. The packing
    // expressions elsewhere in this class rebuild the long exactly from these three parts.
    int keyA = (int) (key >>> 56);
    int keyB = (int) (key << 8 >>> 32);
    int keyC = (int) (key << 40 >>> 40);
    // One slot per encoded text. This must match the length of decodedStrings, since both are
    // indexed by the same number in lookupString.
    String[] decrypted = new String[13];
    int count = 0;
    String source = "";
    int sourceLength = source.length();
    // Length of the first chunk. Later chunks take their length from the character that precedes
    // them in the source.
    char chunkLength = '\u001a';
    // Starts at -1 because the loop increments position before reading. The first read is at 0,
    // and each later increment steps over a length character.
    int position = -1;
    int chunkKey = 31;
    boolean lastSource = false;

    // each source holds length-prefixed chunks, every char XOR-ed with the chunk key and a 7-step pattern
    while (true) {
      // Steps past the length character that was just read, or from -1 to 0 on the first pass.
      position++;
      String chunk = source.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk. It combines with the
        // per-source chunkKey, so equal plain characters encode differently at different offsets.
        switch (index % 7) {
          case 0:
            mask = 16;
            break;
          case 1:
            mask = 87;
            break;
          case 2:
            mask = 39;
            break;
          case 3:
            mask = 80;
            break;
          case 4:
            mask = 48;
            break;
          case 5:
            mask = 12;
            break;
          default:
            mask = 33;
            break;
        }

        // XOR with the same value is its own inverse, so this one step both encodes and decodes.
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);

      // Interning means identical decoded texts share one String instance.
      decrypted[count++] = new String(chars).intern();
      // Moves to the character right after the chunk. If that character exists, it is the next
      // chunk's length and the loop continues in the same source.
      if ((position += chunkLength) < sourceLength) {
        chunkLength = source.charAt(position);
        continue;
      }

      // Two sources are processed. After the second is exhausted, the loop ends.
      if (lastSource) {
        break;
      }

      // Switches to the second source, which has its own first-chunk length and its own XOR key.
      lastSource = true;
      source = "";
      sourceLength = source.length();
      chunkLength = '4';
      position = -1;
      chunkKey = 20;
    }

    // Both arrays are assigned only after decoding completes, so lookupString never sees a partly
    // filled table during class initialisation.
    strings = decrypted;
    decodedStrings = new String[13];
    // The builder holder receives the key split into byte/int/int parts, the same argument shape
    // used by several reflective calls below.
    documentBuilder = new FeatureFlags<>(1, new DocumentBuilderProvider(), (byte) keyA, keyB, keyC);
    // Collects the classes into the simple-name map. Ordering does not matter because lookups are
    // by key or by value membership.
    primitiveTypes = Stream.<Class<?>>of(String.class, long.class, Long.class, int.class, Integer.class, short.class, Short.class, float.class, Float.class, double.class, Double.class, byte.class, Byte.class, boolean.class, Boolean.class, Date.class).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Calls a static method resolved from a fixed id and the caller's key. It passes str, a derived
   * key and a looked-up text, and returns whatever that method returns.
   */
  public static Object invokeStaticMethod(long key, String str) {
    try {
      // The third argument is decoded with (int) key, so it is only meaningful when the caller
      // passes the key it was given.
      Object[] args = ReflectionHelper.args(str, key ^ 0x11a977e806acL,
          lookupString(495182460 + (char) -27143, -495182460 - 14453, (int) key));
      Method method = ReflectionHelper.method(3563270681612733032L, key);
      try {
        // A null receiver means the resolved method must be static. Otherwise Method.invoke throws
        // NullPointerException.
        return method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper, so callers see the invoked method's own exception rather
        // than InvocationTargetException.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Rethrows any throwable, checked or not, without declaring it, so this method's signature
      // stays free of throws clauses.
      throw sneakyThrow(t);
    }
  }

  /**
   * Parses xml into a DOM document and converts its root element into an object. Classes resolved
   * by element name are looked up relative to packageName. Each reflective step is keyed from key
   * XOR a fixed constant, so every derived key changes if the caller's key changes.
   */
  public static Object parseXml(String xml, long key, String packageName) {
    try {
      // key1 is split into byte/int/int for the pool acquisition call; key2 to key4 go whole to
      // the get, release and deserialize steps.
      long key1 = key ^ 0xe0b2862213fL;
      int keyA = (int) (key1 >>> 56);
      int keyB = (int) (key1 << 8 >>> 32);
      int keyC = (int) (key1 << 40 >>> 40);
      long key2 = key ^ 0x193ee733e2edL;
      long key3 = key ^ 0x40ed0917687L;
      long key4 = key ^ 0x69c47c7c100aL;

      try {
        // Reads a static field holding the builder pool. Method.invoke on it then needs the pool
        // instance as receiver.
        Object pool = ReflectionHelper.field(4025994990292983442L, key).get(null);
        Object[] acquireArgs = ReflectionHelper.args((byte) keyA, keyB, keyC);
        Method acquireMethod = ReflectionHelper.method(4026169019723601220L, key);
        PooledInstance documentBuilderWrapper;
        try {
          // Borrows a wrapper from the pool. The builder inside is used only between this point
          // and the release in the finally block below.
          documentBuilderWrapper = (PooledInstance) acquireMethod.invoke(pool, acquireArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Document document;
        try {
          Object[] getArgs = ReflectionHelper.args(key2);
          Method getMethod = ReflectionHelper.method(4026134343734835303L, key);
          Object builder;
          try {
            // Takes the DocumentBuilder out of the borrowed wrapper.
            builder = getMethod.invoke(documentBuilderWrapper, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Wraps the string in an InputSource so the parser reads characters directly with no
          // file or URL. Malformed XML throws SAXException here, and the finally block still
          // releases the wrapper.
          document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
        } finally {
          Object[] releaseArgs = ReflectionHelper.args(key3);
          Method releaseMethod = ReflectionHelper.method(4021807328121635468L, key);
          try {
            releaseMethod.invoke(documentBuilderWrapper, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // Only the document element is converted, and any nodes outside it are ignored.
        // packageName is passed down for class resolution in every recursive call.
        Object[] deserializeArgs = ReflectionHelper.args(key4, document.getDocumentElement(), packageName);
        Method deserializeMethod = ReflectionHelper.method(4024687143704858906L, key);
        try {
          // Static call, so the resolved method must take (long, Element, String) in that order.
          return deserializeMethod.invoke(null, deserializeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        // Checked exceptions, including those unwrapped from reflective calls, end up wrapped in
        // RuntimeException. Errors skip this catch and are rethrown unchanged by the outer
        // handler.
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      // Reached only by non-Exception throwables such as Error, which are rethrown as they are.
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds an object from one element. The element name selects the class. Simple types are parsed
   * from the element text; other types are instantiated and filled field by field from child
   * elements named after the fields. The method calls itself through reflection, with key7 equal
   * to key, for collection items and nested objects, so recursion depth follows XML nesting depth.
   */
  private static Object deserializeElement(long key, Element element, String packageName) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long key1 = key ^ 0x4325f74a17b9L;
      long key2 = key ^ 0x685514d4b5f8L;
      long key3 = key ^ 0x7b6d3e2027b3L;
      int keyA = (int) (key3 >>> 56);
      int keyB = (int) (key3 << 8 >>> 32);
      int keyC = (int) (key3 << 40 >>> 40);
      long key4 = key ^ 0x23bc014ab4f0L;
      long key5 = key ^ 0x60e438f14e86L;
      int keyAa = (int) (key5 >>> 56);
      int keyBa = (int) (key5 << 8 >>> 32);
      int keyCa = (int) (key5 << 40 >>> 40);
      long key6 = key ^ 0x39ba3336d2eaL;
      long key7 = key ^ 0L;
      long key8 = key ^ 0x677f34dba270L;
      long key9 = key ^ 0x3f558cdb784aL;
      // The element name is the only input to class selection. Attributes are never read.
      String elementName = element.getNodeName();
      Class clazz;

      // A static name-to-class map is consulted first, so names present there need no package
      // qualification.
      if (((Map) ReflectionHelper.field(2869127441652153340L, key).get(null)).containsKey(elementName)) {
        clazz = (Class) ((Map) ReflectionHelper.field(2869127441652153340L, key).get(null)).get(elementName);
      } else {
        // For names missing from the map, a resolved method combines the element name with
        // packageName into a class name for Class.forName. An unknown name throws
        // ClassNotFoundException, which is rethrown unchecked.
        Object[] nameArgs = ReflectionHelper.args(elementName, packageName);
        Method nameMethod = ReflectionHelper.method(2869161789996623763L, key);
        String clsName;
        try {
          clsName = (String) nameMethod.invoke(null, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        clazz = Class.forName(clsName);
      }

      // Decides between the text path and the field-filling path for the selected class.
      Object[] simpleArgs = ReflectionHelper.args(clazz, key1);
      Method simpleMethod = ReflectionHelper.method(2869230032055431811L, key);
      boolean simpleType;
      try {
        simpleType = (Boolean) simpleMethod.invoke(null, simpleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (simpleType) {
        // The whole text content of the element, including text of any descendants, passes through
        // a key2-keyed transform before parsing.
        Object[] textArgs = ReflectionHelper.args(element.getTextContent(), key2);
        Method textMethod = ReflectionHelper.method(2869340799317084352L, key);
        Object text;
        try {
          text = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Parses the transformed text into the target class. The byte/int/int key parts follow the
        // argument order (value, byte, class, int, int).
        Object[] parseArgs = ReflectionHelper.args(text, (byte) keyA, clazz, keyB, keyC);
        Method parseMethod = ReflectionHelper.method(2870482695906316964L, key);
        try {
          return parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Requires an accessible no-argument constructor. Class.newInstance also lets checked
      // exceptions from the constructor escape without wrapping.
      Object value = clazz.newInstance();
      // The field descriptors for the class come from a resolved method. Their order sets the
      // order in which children are matched, but not the result, since each field finds its own
      // child.
      Object[] fieldsArgs = ReflectionHelper.args(key4, clazz);
      Method fieldsMethod = ReflectionHelper.method(2359448365364879146L, key);
      List fields;
      try {
        fields = (List) fieldsMethod.invoke(null, fieldsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Fields with no matching child element keep whatever value the constructor gave them.
      Iterator iterator = fields.iterator();
      while (iterator.hasNext()) {
        FieldInfo fieldInfo = (FieldInfo) iterator.next();
        Node childNode = null;

        // Linear search over direct children for the first node whose name equals the field name.
        // If two children share a name, only the first is used. Text and other non-element nodes
        // are compared by their DOM names too.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
          String nodeName = node.getNodeName();
          Object[] fieldNameArgs = ReflectionHelper.args((byte) keyAa, keyBa, keyCa);
          // The field name is resolved again on each child visited. The cost is one reflective
          // call per child per field.
          Method fieldNameMethod = ReflectionHelper.method(2359528973379721362L, key);
          String fieldName;
          try {
            fieldName = (String) fieldNameMethod.invoke(fieldInfo, fieldNameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (nodeName.equals(fieldName)) {
            childNode = node;
            break;
          }
        }

        // No matching child means the field is skipped, not cleared.
        if (childNode == null) {
          continue;
        }

        // Collection fields are detected by the declared field type being assignable to
        // Collection, not by the XML shape.
        Object[] collectionArgs = ReflectionHelper.args(fieldInfo, key6);
        Method collectionMethod = ReflectionHelper.method(2870578499394445849L, key);
        boolean collection;
        try {
          collection = (Boolean) collectionMethod.invoke(null, collectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object parsedValue;
        // Builds an ArrayList whatever the declared collection type is. The setter must accept an
        // ArrayList, so a Set-typed field would fail at the setter.
        if (collection) {
          ArrayList<Object> list = new ArrayList<>();
          // Every direct Element child becomes one item, in document order. Each item's own
          // element name picks its class, so a list can hold mixed types.
          for (Node item = childNode.getFirstChild(); item != null; item = item.getNextSibling()) {
            // Skips text, whitespace and other non-element nodes between items.
            if (item instanceof Element) {
              Object[] itemArgs = ReflectionHelper.args(key7, (Element) item, packageName);
              Method itemMethod = ReflectionHelper.method(2869046289752916240L, key);
              Object parsedItem;
              try {
                parsedItem = itemMethod.invoke(null, itemArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              list.add(parsedItem);
            }
          }
          // An empty wrapper element yields an empty list, not null.
          parsedValue = list;
        } else {
          // Non-collection fields take their declared type from the descriptor, and that type
          // drives both the simple-type check and parsing.
          Object[] typeArgs = ReflectionHelper.args(key8);
          Method typeMethod = ReflectionHelper.method(2870657543344272571L, key);
          Object fieldType;
          try {
            fieldType = typeMethod.invoke(fieldInfo, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] simpleFieldArgs = ReflectionHelper.args(fieldType, key1);
          Method simpleFieldMethod = ReflectionHelper.method(2869230032055431811L, key);
          boolean simpleField;
          try {
            simpleField = (Boolean) simpleFieldMethod.invoke(null, simpleFieldArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Simple field values come from the child element's text. Nested objects come from the
          // element inside the child.
          if (simpleField) {
            Object[] textArgs = ReflectionHelper.args(childNode.getTextContent(), key2);
            Method textMethod = ReflectionHelper.method(2869340799317084352L, key);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] typeArgs2 = ReflectionHelper.args(key8);
            Method typeMethod2 = ReflectionHelper.method(2870657543344272571L, key);
            Object valueType;
            try {
              valueType = typeMethod2.invoke(fieldInfo, typeArgs2);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Parses into the field's declared type, for example text "42" with an int field
            // becomes Integer 42 through parseValue's rules.
            Object[] parseArgs = ReflectionHelper.args(text, (byte) keyA, valueType, keyB, keyC);
            Method parseMethod = ReflectionHelper.method(2870482695906316964L, key);
            try {
              parsedValue = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            // A nested object must be the first child node of the field element. An empty field
            // element has no first child and is reported below.
            Node firstContent = childNode.getChildNodes().item(0);
            if (firstContent == null) {
              // The message is a looked-up prefix followed by the DOM node's string form.
              throw new RuntimeException(lookupString(370141680 + (char) -31518, 370141680 + (char) -31706, (int) key) + childNode);
            }
            // The cast requires that first child to be an Element. A leading text node causes
            // ClassCastException.
            Object[] nestedArgs = ReflectionHelper.args(key7, (Element) childNode.getChildNodes().item(0), packageName);
            Method nestedMethod = ReflectionHelper.method(2869046289752916240L, key);
            try {
              parsedValue = nestedMethod.invoke(null, nestedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        // Gets the write accessor for the field from its descriptor.
        Object[] setterArgs = ReflectionHelper.args(key9);
        Method setterMethod = ReflectionHelper.method(2870715474145458433L, key);
        Object setter;
        try {
          setter = setterMethod.invoke(fieldInfo, setterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Calls the accessor on the new instance with one argument, parsedValue, following the
        // Method.invoke(target, args) shape.
        Object[] invokeArgs = ReflectionHelper.args(value, new Object[]{parsedValue});
        Method invokeMethod = ReflectionHelper.method(2442688223482744534L, key);
        try {
          invokeMethod.invoke(setter, invokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Returns the instance after every field that had a matching child has been set.
      return value;
    } catch (Throwable t) {
      // Checked exceptions from reflection or parsing escape unchecked even though the method also
      // declares some of them.
      throw sneakyThrow(t);
    }
  }

  /**
   * Packs the three parameters back into one long key, resolves a static method from it and
   * returns that method's String result. The arguments passed are fieldAccessor, a derived key and
   * the value of a static field.
   */
  public static String describeObject(byte classIndex, int fieldIndex, Object fieldAccessor, int componentType) {
    try {
      // Packs byte, int and int into one long: the byte in bits 63..56, fieldIndex in bits 55..24
      // and the low 24 bits of componentType. For example, 0x01, 0x02030405 and 0x060708 give
      // 0x0102030405060708, which is the inverse of the three-way split used elsewhere.
      long key = (long) classIndex << 56 | (long) fieldIndex << 32 >>> 8 | (long) componentType << 40 >>> 40;
      // The third argument is read from a static field with a null receiver, so that field must be
      // static.
      Object[] args = ReflectionHelper.args(fieldAccessor, key ^ 0x71a24af455b5L,
          ReflectionHelper.field(3082183069130799302L, key).get(null));
      Method method = ReflectionHelper.method(3082390415239963031L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Public entry for turning an object into text. It splits the derived key into byte/int/int and
   * forwards, with value and typeIndex, to a static method whose argument order matches
   * serializeObject's parameters.
   */
  public static String serialize(Object value, long encodedPackagePrefixHash, FieldFilter typeIndex) {
    try {
      // XORs with a fixed constant first, so the parts passed on are not the caller's raw key.
      long key = encodedPackagePrefixHash ^ 0x42527b28ba69L;
      Object[] args = ReflectionHelper.args((byte) (int) (key >>> 56), value, (int) (key << 8 >>> 32), typeIndex,
          (int) (key << 40 >>> 40));
      // Resolves with the caller's original key, not the XOR-ed one.
      Method method = ReflectionHelper.method(9186831415531775328L, encodedPackagePrefixHash);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Writes one object as text. A class-name wrapper encloses either the escaped text of a simple
   * value or one section per accepted, non-null field. Nested objects and collection items are
   * written by calling this method again through reflection with the same typeIndex, so the filter
   * applies at every depth.
   */
  private static String serializeObject(byte classIndex, Object value, int encodedPackageNameLength, FieldFilter typeIndex, int encodedXmlEscapedValueIndex) {
    try {
      // Rebuilds the long key from the three parts, using the same packing as describeObject.
      long key = (long) classIndex << 56 | (long) encodedPackageNameLength << 32 >>> 8 | (long) encodedXmlEscapedValueIndex << 40 >>> 40;
      long key1 = key ^ 0x363b2d42f579L;
      long key2 = key ^ 0x639278611f8cL;
      int keyA = (int) (key2 >>> 56);
      int keyB = (int) (key2 << 8 >>> 32);
      int keyC = (int) (key2 << 40 >>> 40);
      long key3 = key ^ 0x783578158d29L;
      long key4 = key ^ 0x56a2db425630L;
      long key5 = key ^ 0x77a4b6e9211aL;
      int keyAa = (int) (key5 >>> 56);
      int keyBa = (int) (key5 << 8 >>> 32);
      int keyCa = (int) (key5 << 40 >>> 40);
      long key6 = key ^ 0x15fae2f9ac46L;
      int keyAb = (int) (key6 >>> 56);
      int keyBb = (int) (key6 << 8 >>> 32);
      int keyCb = (int) (key6 << 40 >>> 40);
      long key7 = key ^ 0x4ca4e93e302aL;
      long key8 = key ^ 0L;
      int keyAc = (int) (key8 >>> 56);
      int keyBc = (int) (key8 << 8 >>> 32);
      int keyCc = (int) (key8 << 40 >>> 40);
      long key9 = key ^ 0x1261eed340b0L;

      try {
        // One builder collects the whole output for this object. Nested calls return their own
        // strings, which are appended here.
        StringBuilder res = new StringBuilder();
        // A null value throws NullPointerException here. The catch below wraps it in
        // RuntimeException.
        Class valueClass = value.getClass();
        // The wrapper name is derived from the runtime class name through a resolved static
        // method, not from the declared field type.
        Object[] classNameArgs = ReflectionHelper.args(valueClass.getName());
        Method classNameMethod = ReflectionHelper.method(-4244907442321810169L, key);
        String className;
        try {
          className = (String) classNameMethod.invoke(null, classNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Opening wrapper around the class name.
        res.append("").append(className).append("");
        Object[] simpleArgs = ReflectionHelper.args(value.getClass(), key1);
        Method simpleMethod = ReflectionHelper.method(-4246339616186888125L, key);
        boolean simpleType;
        try {
          simpleType = (Boolean) simpleMethod.invoke(null, simpleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Simple types, meaning enums or members of the simple-type map, are written as text with
        // no field sections.
        if (simpleType) {
          // Converts the value to text in the way valueToString does, for example a Date through
          // the shared date format.
          Object[] textArgs = ReflectionHelper.args((byte) keyA, keyB, value, keyC);
          Method textMethod = ReflectionHelper.method(-4244663720599300593L, key);
          Object text;
          try {
            text = textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Escapes the text with a key3-keyed transform before it is appended, so markup
          // characters in values do not break the structure.
          Object[] escapeArgs = ReflectionHelper.args(text, key3);
          Method escapeMethod = ReflectionHelper.method(-4244761245158810274L, key);
          String escaped;
          try {
            escaped = (String) escapeMethod.invoke(null, escapeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          res.append(escaped);
        } else {
          // Obtains the field descriptors for the runtime class, the same way deserializeElement
          // does on the way back in.
          Object[] fieldsArgs = ReflectionHelper.args(key4, valueClass);
          Method fieldsMethod = ReflectionHelper.method(-4432099660588646934L, key);
          List fieldsInfo;
          try {
            fieldsInfo = (List) fieldsMethod.invoke(null, fieldsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Output order follows the descriptor list order.
          Iterator iterator = fieldsInfo.iterator();
          while (iterator.hasNext()) {
            FieldInfo fieldInfo = (FieldInfo) iterator.next();
            // typeIndex is the receiver of the accept call, so each FieldFilter decides per field
            // whether it is written at all.
            Object[] acceptArgs = ReflectionHelper.args(fieldInfo);
            Method acceptMethod = ReflectionHelper.method(-4245639778309175262L, key);
            boolean accepted;
            try {
              accepted = (Boolean) acceptMethod.invoke(typeIndex, acceptArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Rejected fields produce no output, so on reading back they keep their constructor
            // defaults.
            if (!accepted) {
              continue;
            }

            // Gets the read accessor for the field from its descriptor.
            Object[] getterArgs = ReflectionHelper.args((byte) keyAa, keyBa, keyCa);
            Method getterMethod = ReflectionHelper.method(-4431910367997057200L, key);
            Object getter;
            try {
              getter = getterMethod.invoke(fieldInfo, getterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Invokes the accessor on value with no arguments.
            Object[] readArgs = ReflectionHelper.args(value, new Object[0]);
            Method readMethod = ReflectionHelper.method(-4384712864394318826L, key);
            Object fieldValue;
            try {
              fieldValue = readMethod.invoke(getter, readArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // null values and class references are not written
            if (fieldValue == null || fieldValue instanceof Class) {
              continue;
            }

            // Starts the field section. res.append returns res itself, so openTag is the same
            // builder.
            StringBuilder openTag = res.append("");
            Object[] nameArgs = ReflectionHelper.args((byte) keyAb, keyBb, keyCb);
            Method nameMethod = ReflectionHelper.method(-4431878452525483438L, key);
            String fieldName;
            try {
              fieldName = (String) nameMethod.invoke(fieldInfo, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The field name written here is what deserializeElement matches child element names
            // against.
            openTag.append(fieldName).append("");

            // The collection check is based on the field's declared type. A Collection-typed field
            // must therefore hold a Collection at runtime, or the cast below fails.
            Object[] collectionArgs = ReflectionHelper.args(fieldInfo, key7);
            Method collectionMethod = ReflectionHelper.method(-4245167178282745639L, key);
            boolean collection;
            try {
              collection = (Boolean) collectionMethod.invoke(null, collectionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Collection items are written one after another inside the field section with no
            // extra wrapper. Each carries its own class-name wrapper.
            if (collection) {
              for (Object item : (Collection) fieldValue) {
                // Recursive call for each item with the byte/int/int parts of key8, which equals
                // key, so nested calls rebuild the same key.
                Object[] itemArgs = ReflectionHelper.args((byte) keyAc, item, keyBc, typeIndex, keyCc);
                Method itemMethod = ReflectionHelper.method(-4244805179401887991L, key);
                String serializedItem;
                try {
                  serializedItem = (String) itemMethod.invoke(null, itemArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                res.append(serializedItem);
              }
            } else {
              // Gets the field's declared type for the simple-type check.
              Object[] typeArgs = ReflectionHelper.args(key9);
              Method typeMethod = ReflectionHelper.method(-4244947431002974597L, key);
              Object fieldType;
              try {
                fieldType = typeMethod.invoke(fieldInfo, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] simpleFieldArgs = ReflectionHelper.args(fieldType, key1);
              Method simpleFieldMethod = ReflectionHelper.method(-4246339616186888125L, key);
              boolean simpleField;
              try {
                simpleField = (Boolean) simpleFieldMethod.invoke(null, simpleFieldArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // The check uses the declared type, but text conversion uses the runtime value.
              if (simpleField) {
                Object[] fieldTextArgs = ReflectionHelper.args((byte) keyA, keyB, fieldValue, keyC);
                Method fieldTextMethod = ReflectionHelper.method(-4244663720599300593L, key);
                Object fieldText;
                try {
                  fieldText = fieldTextMethod.invoke(null, fieldTextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] escapeArgs = ReflectionHelper.args(fieldText, key3);
                Method escapeMethod = ReflectionHelper.method(-4244761245158810274L, key);
                String escaped;
                try {
                  escaped = (String) escapeMethod.invoke(null, escapeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                res.append(escaped);
              } else {
                // A non-simple field value is written as a full nested object inside the field
                // section.
                Object[] nestedArgs = ReflectionHelper.args((byte) keyAc, fieldValue, keyBc, typeIndex, keyCc);
                Method nestedMethod = ReflectionHelper.method(-4244805179401887991L, key);
                String nested;
                try {
                  nested = (String) nestedMethod.invoke(null, nestedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                res.append(nested);
              }
            }

            // The closing marker starts with a looked-up text, followed by the field name again,
            // so open and close names always agree.
            StringBuilder closeTag = res.append(lookupString(-870829080 - -22569, 870829080 - 32510, (int) key));
            Object[] closeNameArgs = ReflectionHelper.args((byte) keyAb, keyBb, keyCb);
            Method closeNameMethod = ReflectionHelper.method(-4431878452525483438L, key);
            String closeName;
            try {
              closeName = (String) closeNameMethod.invoke(fieldInfo, closeNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closeTag.append(closeName).append("");
          }
        }

        // Closing wrapper, with the same class name as the opening one.
        res.append(lookupString(-870829080 - -22568, -870829080 - -26805, (int) key)).append(className).append("");
        return res.toString();
      } catch (Exception e) {
        // Checked exceptions become RuntimeException. Errors pass through to sneakyThrow.
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true when the descriptor's type is Collection or any subtype, such as List or Set.
   * Arrays and Map types return false.
   */
  private static boolean isCollectionType(FieldInfo fieldInfo, long key) {
    try {
      // Derived key for resolving the type accessor on the descriptor.
      long typeKey = key ^ 0x5ec507ed709aL;
      Class collectionClass = Collection.class;
      Object[] args = ReflectionHelper.args(typeKey);
      Method method = ReflectionHelper.method(-775562062861277615L, key);
      Class fieldType;
      try {
        fieldType = (Class) method.invoke(fieldInfo, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Checks assignability in this direction so that subtypes of Collection qualify.
      return collectionClass.isAssignableFrom(fieldType);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the part after the last separator. When the separator is absent, lastIndexOf gives -1
   * and the whole name is returned.
   */
  private static String shortName(String name) {
    return name.substring(name.lastIndexOf("") + 1);
  }

  /**
   * Joins package and name with a separator. packageName must not already end with that separator,
   * or the name is doubled.
   */
  private static String qualifiedName(String name, String packageName) {
    return packageName + "" + name;
  }

  /**
   * Decides whether a class is written and read as plain text. Enums always qualify; other types
   * qualify only if they are values in a static class map.
   */
  private static boolean isSimpleType(Class type, long key) {
    try {
      // Enums are checked first because they are never map entries. parseValue handles them by
      // constant name.
      if (type.isEnum()) {
        return true;
      }
      // containsValue scans the map, so the cost grows with the number of entries. Array and
      // collection types are not simple.
      return ((Map) ReflectionHelper.field(3488164428254964805L, key).get(null)).containsValue(type);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Produces the text form of a simple value. Date uses the shared DateFormats format, which
   * parseValue also uses, so dates round-trip through one pattern. An enum round-trips only while
   * its toString returns the constant name, because parseValue uses Enum.valueOf.
   */
  private static String valueToString(byte key, int key1, @NotNull Object value, int key2) {
    // Checked before toString because Date.toString output would not match the shared parse
    // format.
    if (value instanceof Date) {
      return DateFormats.getDateFormat().format(value);
    }
    return value.toString();
  }

  /**
   * Parses text into the requested simple type by testing the type against a fixed sequence of
   * classes. The first match wins, and each primitive kind accepts both its primitive and wrapper
   * class. The key parts are used only to decode error messages.
   */
  public static Object parseValue(String value, byte key, Class type, int key1, int key2) {
    // Packs the parts as elsewhere. Only its low 32 bits reach lookupString.
    long fullKey = (long) key << 56 | (long) key1 << 32 >>> 8 | (long) key2 << 40 >>> 40;
    // Strings are returned unchanged, including null.
    if (String.class.equals(type)) {
      return value;
    }
    // Matches by exact constant name, for example "RED" for a constant RED. Unknown names throw
    // IllegalArgumentException and a null name throws NullPointerException.
    if (type.isEnum()) {
      return Enum.valueOf(type, value);
    }
    // Numeric parsers throw NumberFormatException on bad or out-of-range text. For example, "4x"
    // fails, and "200" fails for byte because its range is -128 to 127.
    if (long.class.equals(type) || Long.class.equals(type)) {
      return Long.parseLong(value);
    }
    if (int.class.equals(type) || Integer.class.equals(type)) {
      return Integer.parseInt(value);
    }
    if (short.class.equals(type) || Short.class.equals(type)) {
      return Short.parseShort(value);
    }
    if (float.class.equals(type) || Float.class.equals(type)) {
      return Float.parseFloat(value);
    }
    if (double.class.equals(type) || Double.class.equals(type)) {
      return Double.parseDouble(value);
    }
    if (byte.class.equals(type) || Byte.class.equals(type)) {
      return Byte.parseByte(value);
    }
    // Boolean parsing never throws: only "true", in any case, gives true, while "yes" or null
    // gives false.
    if (boolean.class.equals(type) || Boolean.class.equals(type)) {
      return Boolean.parseBoolean(value);
    }
    // Dates use the same shared format as valueToString. Text that does not match falls through to
    // the exception with the value in its message.
    if (Date.class.equals(type)) {
      try {
        // Returns the parsed Date. On ParseException, control reaches the throw below.
        return DateFormats.getDateFormat().parse(value);
      } catch (ParseException e) {
        // reported by the exception below
      }
      throw new RuntimeException(lookupString(674224080 + 29076, -674224080 - 21359, (int) fullKey) + value + "");
    }

    // Reached for any type not listed above. The message contains the class name and the text.
    String name = type.getName();
    throw new RuntimeException(lookupString(674224080 + 29077, -674224080 - 31384, (int) fullKey) + name
        + lookupString(674224080 + 29078, 674224080 + 29276, (int) fullKey) + value);
  }

  /**
   * Returns null for null input without any reflective lookups. Otherwise it invokes a resolved
   * method on a static object, passing a derived key and the input.
   */
  private static String encodeText(String input, long key) {
    try {
      long textKey = key ^ 0x71764859633aL;
      if (input == null) {
        return null;
      }
      // The static field must already hold an instance, because it is the receiver of the call
      // below.
      Object encoder = ReflectionHelper.field(5205415153001196481L, key).get(null);
      Object[] args = ReflectionHelper.args(textKey, input);
      Method method = ReflectionHelper.method(5205476682231450817L, key);
      try {
        return (String) method.invoke(encoder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Mirror of encodeText with its own constant, field and method ids. Null input returns null
   * before any lookup.
   */
  public static String decodeText(String input, long key) {
    try {
      long textKey = key ^ 0xc8fc5aeae3fL;
      if (input == null) {
        return null;
      }
      // The decoder object is read from a static field and used as the call receiver.
      Object decoder = ReflectionHelper.field(-7913883382606745136L, key).get(null);
      Object[] args = ReflectionHelper.args(textKey, input);
      Method method = ReflectionHelper.method(-7913759751860538574L, key);
      try {
        return (String) method.invoke(decoder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Resolves a name by first extracting it with a looked-up marker. Failing that, it retries with
   * the value read from the single String field declared on AbstractResponse. If no String field
   * exists, or more than one does, the fallback gives null.
   */
  public static String resolveResponseName(String name, byte key, int key1, int key2) {
    try {
      // Packs the parts into the full key, then splits a derived key again for the extraction
      // calls.
      long fullKey = (long) key << 56 | (long) key1 << 32 >>> 8 | (long) key2 << 40 >>> 40;
      long nameKey = fullKey ^ 0x4fcdcf7678e5L;
      int a = (int) (nameKey >>> 56);
      int b = (int) (nameKey << 8 >>> 32);
      int c = (int) (nameKey << 40 >>> 40);
      // Argument shape (String, byte, int, int, String) matches extractBetween's parameters. The
      // last argument is the looked-up marker.
      Object[] args = ReflectionHelper.args(name, (byte) a, b, c,
          lookupString(-62782530 + -(char) -22239, 62782530 + (char) -25517, (int) fullKey));
      Method method = ReflectionHelper.method(1412273986352211666L, fullKey);
      String str;
      try {
        str = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A non-null first result is returned without scanning any fields.
      if (str != null) {
        return str;
      }

      String prefix = null;
      // Only fields declared directly on AbstractResponse are considered, not inherited ones.
      // getDeclaredFields order is unspecified, but here it does not matter because two String
      // fields always give null.
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      for (Field field : fields) {
        Class stringClass = String.class;
        Object[] typeArgs = ReflectionHelper.noArgs();
        // Gets each field's type through a resolved method with no arguments.
        Method typeMethod = ReflectionHelper.method(1519345185172889567L, fullKey);
        Class fieldType;
        try {
          fieldType = (Class) typeMethod.invoke(field, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Non-String fields are ignored and do not affect the count.
        if (!stringClass.equals(fieldType)) {
          continue;
        }
        // a second String field leaves no single prefix
        if (prefix != null) {
          // On finding a second String field the method gives up, since no single value can be
          // chosen.
          return null;
        }
        Object[] prefixArgs = ReflectionHelper.noArgs();
        // Reads the value used as marker from the field through a resolved no-argument call.
        Method prefixMethod = ReflectionHelper.method(1412695368964300324L, fullKey);
        try {
          prefix = (String) prefixMethod.invoke(field, prefixArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // No String field found, or its value was null, so there is no fallback.
      if (prefix == null) {
        return null;
      }

      // Same extraction as the first attempt, with the field-derived marker in place of the
      // looked-up one.
      Object[] prefixedArgs = ReflectionHelper.args(name, (byte) a, b, c, prefix);
      Method prefixedMethod = ReflectionHelper.method(1412273986352211666L, fullKey);
      try {
        return (String) prefixedMethod.invoke(null, prefixedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds the first field declared on AbstractResponse whose type is exactly ResponseCode,
   * extracts text from name using a value obtained from that field, and converts the text into a
   * ResponseCode. Every failure, including exceptions, gives null rather than an error.
   */
  public static ResponseCode toResponseCode(byte classIndex, int fieldIndex, int componentType, String name) {
    // Packs the three parts into one key. The derived key is split again for extraction.
    long key = (long) classIndex << 56 | (long) fieldIndex << 32 >>> 8 | (long) componentType << 40 >>> 40;
    long nameKey = key ^ 0x75bd19ae4df0L;
    int a = (int) (nameKey >>> 56);
    int b = (int) (nameKey << 8 >>> 32);
    int c = (int) (nameKey << 40 >>> 40);

    // Unlike the other methods, this catch turns every throwable into a null result, so callers
    // cannot tell "not found" from "failed".
    try {
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      // The first ResponseCode-typed field decides the result, because both outcomes below return.
      for (Field field : fields) {
        Class responseCodeClass = ResponseCode.class;
        Object[] typeArgs = ReflectionHelper.noArgs();
        Method typeMethod = ReflectionHelper.method(2306113582283500234L, key);
        Class fieldType;
        try {
          fieldType = (Class) typeMethod.invoke(field, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Requires an exact type match. Subclasses of ResponseCode are not accepted.
        if (!responseCodeClass.equals(fieldType)) {
          continue;
        }

        Object[] valueArgs = ReflectionHelper.noArgs();
        // Gets a value from the field through a resolved no-argument call, used as the extraction
        // marker.
        Method valueMethod = ReflectionHelper.method(2778681958298610481L, key);
        Object fieldValue;
        try {
          fieldValue = valueMethod.invoke(field, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Extracts text from name using the field-derived marker.
        Object[] extractArgs = ReflectionHelper.args(name, (byte) a, b, c, fieldValue);
        Method extractMethod = ReflectionHelper.method(2777698173367636935L, key);
        String str;
        try {
          str = (String) extractMethod.invoke(null, extractArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // No enclosed text means no response code.
        if (str == null) {
          return null;
        }
        // Converts the extracted text into a ResponseCode through a resolved static method.
        Object[] codeArgs = ReflectionHelper.args(str);
        Method codeMethod = ReflectionHelper.method(2777804278624784457L, key);
        try {
          return (ResponseCode) codeMethod.invoke(null, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reached when AbstractResponse declares no ResponseCode field.
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * Creates a configured DocumentBuilder. It uses the platform default factory implementation,
   * drops comment nodes, sets five named parser features, disables XInclude, and does not expand
   * entity references.
   */
  private static DocumentBuilder createDocumentBuilder(long key) {
    // newDefaultInstance returns the built-in implementation and bypasses the provider lookup of
    // newInstance, so the feature names below must be ones it supports.
    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newDefaultInstance();
    // With comments dropped, comment nodes never reach the child scans in deserializeElement,
    // where one could otherwise be taken as a field child or a nested object.
    documentBuilderFactory.setIgnoringComments(true);
    documentBuilderFactory.setIgnoringElementContentWhitespace(true);

    try {
      // setFeature throws ParserConfigurationException for a feature the parser does not support.
      // One unsupported name prevents any builder from being created.
      documentBuilderFactory.setFeature(lookupString(1853198730 + 20665, 1853198730 - 1249, (int) key), true);
      documentBuilderFactory.setFeature(lookupString(1853198730 + 20664, 1853198730 + 16028, (int) key), false);
      documentBuilderFactory.setFeature(lookupString(1853198730 + 20663, -1853198730 - 2658, (int) key), false);
      documentBuilderFactory.setFeature(lookupString(1853198730 + 20662, -1853198730 - 14791, (int) key), true);
      documentBuilderFactory.setFeature(lookupString(1853198730 + 20669, 1853198730 - 4049, (int) key), false);
      // XInclude elements are left as ordinary elements and no external documents are merged.
      documentBuilderFactory.setXIncludeAware(false);
      // Entity references stay as EntityReference nodes instead of being replaced by their text.
      documentBuilderFactory.setExpandEntityReferences(false);
      return documentBuilderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException ex) {
      // Configuration failure becomes an unchecked IllegalStateException.
      throw new IllegalStateException(ex);
    }
  }

  /**
   * Returns the text between the first opening marker built around str and the next closing marker
   * after it, or null if either is missing. For example, an opening marker of length 3 at index 5
   * and a closing marker at 11 give substring(8, 11), which is 3 characters.
   */
  private static String extractBetween(String text, byte key, int key1, int key2, String str) {
    try {
      // Only the low 32 bits of this key reach lookupString, to decode part of the closing marker.
      long fullKey = (long) key << 56 | (long) key1 << 32 >>> 8 | (long) key2 << 40 >>> 40;
      // The opening marker is str wrapped in fixed text on both sides.
      String opening = "" + str + "";
      // Only the first occurrence is used. Later occurrences are ignored.
      int start = text.indexOf(opening);
      if (start >= 0) {
        // The search starts after the opening marker, so the closing marker cannot overlap it.
        int end = text.indexOf(lookupString(859294920 - (char) -21940, 859294920 - (char) -26153, (int) fullKey) + str + "",
            start + opening.length());
        // When the closing marker is found, end is at least the opening's end, so this also
        // excludes the -1 "not found" result.
        if (end > start) {
          // An empty enclosed text gives "", not null.
          return text.substring(start + opening.length(), end);
        }
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Decodes and caches one text. The slot comes from a and c, the per-character keys come from b
   * and c, and the first character's low byte selects a seed that offsets both keys.
   */
  private static String lookupString(int a, int b, int c) {
    // Callers pass (int) key as c, so the same a selects different slots under different keys. An
    // index of 13 or more throws ArrayIndexOutOfBoundsException.
    int index = (a ^ c ^ 0x4d01) & 0xffff;
    // Decodes each slot at most once per thread race. Later calls return the cached string.
    if (decodedStrings[index] == null) {
      // Copies the encoded text so the stored source is never modified.
      char[] chars = strings[index].toCharArray();
      int seed;
      // The seed is chosen from the first character before that character is itself decoded in the
      // loop below.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 251;
          break;
        case 1:
          seed = 130;
          break;
        case 2:
          seed = 196;
          break;
        case 3:
          seed = 70;
          break;
        case 4:
          seed = 221;
          break;
        case 5:
          seed = 157;
          break;
        case 6:
          seed = 99;
          break;
        case 7:
          seed = 253;
          break;
        case 8:
          seed = 246;
          break;
        case 9:
          seed = 24;
          break;
        case 10:
          seed = 72;
          break;
        case 11:
          seed = 181;
          break;
        case 12:
          seed = 12;
          break;
        case 13:
          seed = 88;
          break;
        case 14:
          seed = 141;
          break;
        case 15:
          seed = 225;
          break;
        case 16:
          seed = 191;
          break;
        case 17:
          seed = 108;
          break;
        case 18:
          seed = 247;
          break;
        case 19:
          seed = 74;
          break;
        case 20:
          seed = 232;
          break;
        case 21:
          seed = 42;
          break;
        case 22:
          seed = 119;
          break;
        case 23:
          seed = 187;
          break;
        case 24:
          seed = 228;
          break;
        case 25:
          seed = 36;
          break;
        case 26:
          seed = 142;
          break;
        case 27:
          seed = 216;
          break;
        case 28:
          seed = 131;
          break;
        case 29:
          seed = 254;
          break;
        case 30:
          seed = 233;
          break;
        case 31:
          seed = 25;
          break;
        case 32:
          seed = 84;
          break;
        case 33:
          seed = 14;
          break;
        case 34:
          seed = 200;
          break;
        case 35:
          seed = 164;
          break;
        case 36:
          seed = 26;
          break;
        case 37:
          seed = 29;
          break;
        case 38:
          seed = 170;
          break;
        case 39:
          seed = 150;
          break;
        case 40:
          seed = 218;
          break;
        case 41:
          seed = 124;
          break;
        case 42:
          seed = 48;
          break;
        case 43:
          seed = 111;
          break;
        case 44:
          seed = 162;
          break;
        case 45:
          seed = 43;
          break;
        case 46:
          seed = 23;
          break;
        case 47:
          seed = 174;
          break;
        case 48:
          seed = 250;
          break;
        case 49:
          seed = 185;
          break;
        case 50:
          seed = 167;
          break;
        case 51:
          seed = 214;
          break;
        case 52:
          seed = 163;
          break;
        case 53:
          seed = 92;
          break;
        case 54:
          seed = 123;
          break;
        case 55:
          seed = 65;
          break;
        case 56:
          seed = 255;
          break;
        case 57:
          seed = 68;
          break;
        case 58:
          seed = 186;
          break;
        case 59:
          seed = 146;
          break;
        case 60:
          seed = 66;
          break;
        case 61:
          seed = 137;
          break;
        case 62:
          seed = 207;
          break;
        case 63:
          seed = 17;
          break;
        case 64:
          seed = 69;
          break;
        case 65:
          seed = 154;
          break;
        case 66:
          seed = 197;
          break;
        case 67:
          seed = 59;
          break;
        case 68:
          seed = 193;
          break;
        case 69:
          seed = 19;
          break;
        case 70:
          seed = 241;
          break;
        case 71:
          seed = 169;
          break;
        case 72:
          seed = 195;
          break;
        case 73:
          seed = 117;
          break;
        case 74:
          seed = 236;
          break;
        case 75:
          seed = 184;
          break;
        case 76:
          seed = 79;
          break;
        case 77:
          seed = 161;
          break;
        case 78:
          seed = 118;
          break;
        case 79:
          seed = 45;
          break;
        case 80:
          seed = 249;
          break;
        case 81:
          seed = 30;
          break;
        case 82:
          seed = 96;
          break;
        case 83:
          seed = 73;
          break;
        case 84:
          seed = 115;
          break;
        case 85:
          seed = 159;
          break;
        case 86:
          seed = 104;
          break;
        case 87:
          seed = 7;
          break;
        case 88:
          seed = 248;
          break;
        case 89:
          seed = 242;
          break;
        case 90:
          seed = 61;
          break;
        case 91:
          seed = 231;
          break;
        case 92:
          seed = 243;
          break;
        case 93:
          seed = 20;
          break;
        case 94:
          seed = 60;
          break;
        case 95:
          seed = 168;
          break;
        case 96:
          seed = 100;
          break;
        case 97:
          seed = 9;
          break;
        case 98:
          seed = 109;
          break;
        case 99:
          seed = 116;
          break;
        case 100:
          seed = 41;
          break;
        case 101:
          seed = 16;
          break;
        case 102:
          seed = 1;
          break;
        case 103:
          seed = 182;
          break;
        case 104:
          seed = 4;
          break;
        case 105:
          seed = 189;
          break;
        case 106:
          seed = 91;
          break;
        case 107:
          seed = 177;
          break;
        case 108:
          seed = 56;
          break;
        case 109:
          seed = 49;
          break;
        case 110:
          seed = 245;
          break;
        case 111:
          seed = 238;
          break;
        case 112:
          seed = 143;
          break;
        case 113:
          seed = 139;
          break;
        case 114:
          seed = 122;
          break;
        case 115:
          seed = 135;
          break;
        case 116:
          seed = 95;
          break;
        case 117:
          seed = 194;
          break;
        case 118:
          seed = 47;
          break;
        case 119:
          seed = 94;
          break;
        case 120:
          seed = 57;
          break;
        case 121:
          seed = 129;
          break;
        case 122:
          seed = 212;
          break;
        case 123:
          seed = 34;
          break;
        case 124:
          seed = 81;
          break;
        case 125:
          seed = 78;
          break;
        case 126:
          seed = 252;
          break;
        case 127:
          seed = 166;
          break;
        case 128:
          seed = 103;
          break;
        case 129:
          seed = 152;
          break;
        case 130:
          seed = 35;
          break;
        case 131:
          seed = 8;
          break;
        case 132:
          seed = 126;
          break;
        case 133:
          seed = 147;
          break;
        case 134:
          seed = 128;
          break;
        case 135:
          seed = 85;
          break;
        case 136:
          seed = 227;
          break;
        case 137:
          seed = 75;
          break;
        case 138:
          seed = 39;
          break;
        case 139:
          seed = 18;
          break;
        case 140:
          seed = 38;
          break;
        case 141:
          seed = 40;
          break;
        case 142:
          seed = 22;
          break;
        case 143:
          seed = 98;
          break;
        case 144:
          seed = 134;
          break;
        case 145:
          seed = 76;
          break;
        case 146:
          seed = 82;
          break;
        case 147:
          seed = 53;
          break;
        case 148:
          seed = 87;
          break;
        case 149:
          seed = 113;
          break;
        case 150:
          seed = 158;
          break;
        case 151:
          seed = 71;
          break;
        case 152:
          seed = 192;
          break;
        case 153:
          seed = 210;
          break;
        case 154:
          seed = 133;
          break;
        case 155:
          seed = 50;
          break;
        case 156:
          seed = 234;
          break;
        case 157:
          seed = 215;
          break;
        case 158:
          seed = 77;
          break;
        case 159:
          seed = 105;
          break;
        case 160:
          seed = 107;
          break;
        case 161:
          seed = 13;
          break;
        case 162:
          seed = 6;
          break;
        case 163:
          seed = 112;
          break;
        case 164:
          seed = 97;
          break;
        case 165:
          seed = 101;
          break;
        case 166:
          seed = 205;
          break;
        case 167:
          seed = 224;
          break;
        case 168:
          seed = 155;
          break;
        case 169:
          seed = 114;
          break;
        case 170:
          seed = 156;
          break;
        case 171:
          seed = 125;
          break;
        case 172:
          seed = 183;
          break;
        case 173:
          seed = 211;
          break;
        case 174:
          seed = 140;
          break;
        case 175:
          seed = 120;
          break;
        case 176:
          seed = 11;
          break;
        case 177:
          seed = 219;
          break;
        case 178:
          seed = 208;
          break;
        case 179:
          seed = 136;
          break;
        case 180:
          seed = 149;
          break;
        case 181:
          seed = 198;
          break;
        case 182:
          seed = 80;
          break;
        case 183:
          seed = 209;
          break;
        case 184:
          seed = 144;
          break;
        case 185:
          seed = 62;
          break;
        case 186:
          seed = 206;
          break;
        case 187:
          seed = 178;
          break;
        case 188:
          seed = 172;
          break;
        case 189:
          seed = 226;
          break;
        case 190:
          seed = 27;
          break;
        case 191:
          seed = 28;
          break;
        case 192:
          seed = 44;
          break;
        case 193:
          seed = 204;
          break;
        case 194:
          seed = 171;
          break;
        case 195:
          seed = 52;
          break;
        case 196:
          seed = 51;
          break;
        case 197:
          seed = 145;
          break;
        case 198:
          seed = 180;
          break;
        case 199:
          seed = 199;
          break;
        case 200:
          seed = 33;
          break;
        case 201:
          seed = 102;
          break;
        case 202:
          seed = 46;
          break;
        case 203:
          seed = 54;
          break;
        case 204:
          seed = 138;
          break;
        case 205:
          seed = 239;
          break;
        case 206:
          seed = 121;
          break;
        case 207:
          seed = 63;
          break;
        case 208:
          seed = 127;
          break;
        case 209:
          seed = 132;
          break;
        case 210:
          seed = 2;
          break;
        case 211:
          seed = 240;
          break;
        case 212:
          seed = 55;
          break;
        case 213:
          seed = 222;
          break;
        case 214:
          seed = 235;
          break;
        case 215:
          seed = 67;
          break;
        case 216:
          seed = 110;
          break;
        case 217:
          seed = 83;
          break;
        case 218:
          seed = 93;
          break;
        case 219:
          seed = 151;
          break;
        case 220:
          seed = 15;
          break;
        case 221:
          seed = 202;
          break;
        case 222:
          seed = 176;
          break;
        case 223:
          seed = 175;
          break;
        case 224:
          seed = 32;
          break;
        case 225:
          seed = 203;
          break;
        case 226:
          seed = 0;
          break;
        case 227:
          seed = 31;
          break;
        case 228:
          seed = 106;
          break;
        case 229:
          seed = 173;
          break;
        case 230:
          seed = 21;
          break;
        case 231:
          seed = 148;
          break;
        case 232:
          seed = 220;
          break;
        case 233:
          seed = 58;
          break;
        case 234:
          seed = 5;
          break;
        case 235:
          seed = 165;
          break;
        case 236:
          seed = 179;
          break;
        case 237:
          seed = 64;
          break;
        case 238:
          seed = 229;
          break;
        case 239:
          seed = 244;
          break;
        case 240:
          seed = 3;
          break;
        case 241:
          seed = 160;
          break;
        case 242:
          seed = 90;
          break;
        case 243:
          seed = 37;
          break;
        case 244:
          seed = 213;
          break;
        case 245:
          seed = 237;
          break;
        case 246:
          seed = 86;
          break;
        case 247:
          seed = 230;
          break;
        case 248:
          seed = 89;
          break;
        case 249:
          seed = 217;
          break;
        case 250:
          seed = 190;
          break;
        case 251:
          seed = 188;
          break;
        case 252:
          seed = 201;
          break;
        case 253:
          seed = 153;
          break;
        case 254:
          seed = 10;
          break;
        default:
          seed = 223;
          break;
      }

      // b and c together supply two 8-bit starting keys, one from each of the low two bytes.
      int mixed = b ^ c;
      // Subtracts the seed modulo 256. For example, a low byte of 16 with seed 24 gives -8,
      // corrected to 248.
      int key = (mixed & 0xff) - seed;
      if (key < 0) {
        key += 256;
      }

      // Takes bits 15..8 of mixed, with the same seed offset and wraparound as the first key.
      int key2 = ((mixed & 0xffff) >>> 8) - seed;
      if (key2 < 0) {
        key2 += 256;
      }

      // Even positions use one key chain and odd positions the other. Each chain depends on
      // previously decoded characters, so decoding must run in order from index 0.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          // Decodes with the current even-position key.
          chars[i] = (char) (chars[i] ^ key);
          // Rotates the 8-bit key right by 3 and mixes in the decoded character. For example, 0x08
          // rotates to 0x01 and 0x01 rotates to 0x20.
          key = ((key >>> 3 | key << 5) ^ chars[i]) & 0xff;
        } else {
          // Odd-position characters use the second key chain with the same update rule.
          chars[i] = (char) (chars[i] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interning makes equal decoded texts share one instance, even if two threads store into the
      // slot.
      decodedStrings[index] = new String(chars).intern();
    }

    // Returns the cached text, which is the same instance on every later call for this index.
    return decodedStrings[index];
  }

  /**
   * Throws any throwable without a throws clause. E is inferred as RuntimeException at call sites,
   * so the compiler accepts checked exceptions too. The declared RuntimeException return is never
   * produced; it lets callers write "throw sneakyThrow(t)" so the compiler knows the statement
   * does not complete.
   */
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
