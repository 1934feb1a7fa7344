/*
 * Names itself with a string built once in a static block, and maps a class to the factory that
 * handles it. resolveType tests the class against four base types in a fixed order, caching each
 * base type in a static field on first use. It returns the first factory whose base type is
 * assignable from the class, or null when none is.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.annot.PdfObjectFactory;
import com.bravavex.jpdf.dictionary.ObjectFactory;
import com.bravavex.jpdf.j.factory.FunctionFactory;
import com.bravavex.jpdf.objects.write.WriterFactory;
import com.bravavex.jpdf.annot.Annotation;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.j.factory.PdfOperatorBase;
import com.bravavex.jpdf.objects.write.PdfColorSpaceB;

/** Object to build a suitable factory from a specified object or interface type. */
public class TypedResource extends com.bravavex.jpdf.wrapper.Resources {

  /**
   * Assigned once in the static block below, which applies the same position-keyed XOR as decode,
   * written inline.
   */
  public static final String NAME;
  /**
   * Static caches shared by every instance; each starts null and is set by resolveType the first
   * time its test is reached.
   */
  static Class annotationType;
  static Class dictionaryType;
  static Class functionType;

  static Class writeType;

  static {

    char[] result = "".toCharArray();
    int m = result.length;
    char[] workArray = result;
    int n = 0;
    for (n = 0; m > n; n++) {
      char dc = workArray[n];
      switch (n % 5) {
        case 0:
          dc = (char) (dc ^ '>');
          break;
        case 1:
          dc = (char) (dc ^ '!');
          break;
        case 2:
          dc = (char) (dc ^ '\001');
          break;
        case 3:
          dc = (char) (dc ^ 'd');
          break;
        default:
          dc = (char) (dc ^ 'b');
      }
      workArray[n] = dc;
    }
    NAME = new String(workArray).intern();
  }

  private static final String[] strings = {decode(""), decode(""), decode(""), decode("")};

  /**
   * @param dict the resource dictionary
   */
  protected TypedResource(PdfDocument dict) {
    super(dict);
  }

  /** @see ResourceItem#getName() */
  public String getName() {
    return NAME;
  }

  /**
   * @param clazz the type to inspect
   * @return the matching factory, or null if none matches
   */
  public AnnotationFactory resolveType(final Class clazz) {
    Class temp;

    // Each type is loaded once and cached
    if (!PageWrapper.flag && dictionaryType == null) {
      temp = AbstractField.class;
      dictionaryType = temp;
    } else temp = dictionaryType;

    // Order matters: a class under more than one of the four base types gets the factory of the
    // first one tested, here the field factory. A null clazz makes isAssignableFrom throw
    // NullPointerException.
    if (temp.isAssignableFrom(clazz)) {
      return ObjectFactory.getInstance();
    }

    if (!PageWrapper.flag && annotationType == null) {
      temp = Annotation.class;
      annotationType = temp;
    } else temp = annotationType;

    if (temp.isAssignableFrom(clazz)) {
      return PdfObjectFactory.getInstance();
    }

    if (!PageWrapper.flag && functionType == null) {
      temp = PdfOperatorBase.class;
      functionType = temp;
    } else temp = functionType;

    if (temp.isAssignableFrom(clazz)) {
      return FunctionFactory.getInstance();
    }

    if (!PageWrapper.flag && writeType == null) {
      temp = PdfColorSpaceB.class;
      writeType = temp;
    } else temp = writeType;

    if (temp.isAssignableFrom(clazz)) {
      return WriterFactory.getInstance();
    }

    // Reached when the class is under none of the four base types, so callers must handle null.
    return null;
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that carries
   * only the original message, so callers need no throws clause but the cause is not kept.
   */
  static Class loadClass(final String classname) {
    try {
      return Class.forName(classname);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * XORs each character with one of five keys cycling by position modulo 5; since XOR undoes
   * itself, running the result through again restores the input.
   */
  private static String decode(final String text) {
    char[] chars = text.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      switch (n % 5) {
        case 0:
          chars[n] = (char) (chars[n] ^ '>');
          break;
        case 1:
          chars[n] = (char) (chars[n] ^ '!');
          break;
        case 2:
          chars[n] = (char) (chars[n] ^ '\001');
          break;
        case 3:
          chars[n] = (char) (chars[n] ^ 'd');
          break;
        default:
          chars[n] = (char) (chars[n] ^ 'b');
      }
    }
    return new String(chars).intern();
  }
}
