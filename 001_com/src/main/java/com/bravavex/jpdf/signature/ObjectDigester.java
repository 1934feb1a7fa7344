package com.bravavex.jpdf.signature;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.ContentStream;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.annotation.FontInfo;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.annotation2.AnnotationBase;
import com.bravavex.jpdf.annotation2.TextAnnotation;
import com.bravavex.jpdf.annotation2.WidgetAnnotation;
import com.bravavex.jpdf.crypto.EncryptionException;
import com.bravavex.jpdf.objects.widget.AppearanceWidget;
import com.bravavex.jpdf.annotation.widget.Widget;
import com.bravavex.jpdf.security.certificate.CertificateUtils;
import com.bravavex.jpdf.util.StringIntMap;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 *  An <code>ObjectDigester</code> object recursively processes PDF objects and
 *  feeds them into a message digest.
 */
public final class ObjectDigester {

  private static final int KIND_ARRAY		=	7;
  private static final int KIND_DICTIONARY	=	6;
  private static final int KIND_STREAM		=	8;
  private static final int KIND_STRING		=	5;
  private static final int KIND_NAME		=	4;
  private static final int KIND_BOOLEAN		=	3;
  private static final int KIND_REAL		=	2;
  private static final int KIND_INTEGER		=	1;
  private static final int KIND_NULL		=	0;
  private static final PdfName[] RESOURCE_KEYS =	{	// stream dictionary keys hashed along with the stream data
  	PdfNames.FILTER,
  	PdfNames.TYPE,
  	PdfNames.DECODE_PARMS,
  	PdfNames.F_FILTER,
  	PdfNames.F_DECODE_PARMS,
  	PdfNames.DL,
  };
  
  private static final PdfName[] STREAM_KEYS = {
    PdfNames.SUBTYPE,
    PdfNames.RECT,
    PdfNames.PARENT,
    PdfNames.NM,
    PdfNames.M,
    PdfNames.F,
    PdfNames.AA,
    PdfNames.BORDER,
    PdfNames.C,
    PdfNames.TYPE,
    PdfNames.STRUCT_PARENT,
    PdfNames.BORDER,
    PdfNames.CA,
    PdfNames.OC,
    PdfNames.A,
    PdfNames.POPUP,
    PdfNames.DEST,
  };
  
  private static final PdfName[] FIELD_KEYS = {
    PdfNames.FT,
    PdfNames.PARENT,
    PdfNames.TYPE,
    PdfNames.T,
    PdfNames.AA,
    PdfNames.TU,
    PdfNames.TM,
    PdfNames.FF,
    PdfNames.V,
    PdfNames.DV,
    PdfNames.DA,
    PdfNames.Q,
    PdfNames.DS,
    PdfNames.RV,
    PdfNames.OPT,
    PdfNames.MAX_LEN,
  };
  
  /// the message digest
  private MessageDigest digest;
  
  /// the scope type
  private PdfName scope;
  
  /// context provided by caller
  private FontInfo context;

  /// a map of objects which have been processed and digested
  private StringIntMap seenReferences = new StringIntMap();
  
  /**  
   * Creates a digester for the given digest kind and scope.
   */ 
  public ObjectDigester(PdfName aKind, PdfName aScope, FontInfo aContext) throws EncryptionException {
    scope = aScope;
    if (!PdfSignature.active) {
      
      context = aContext;

      // select built in or alternate digest mechanism
      if (aKind.matches(PdfNames.MD5)) {
        digest = CertificateUtils.newDefaultDigest();
        if (!PdfSignature.active) {
          return;
        }
      }
    }
    digest = CertificateUtils.newAlternateDigest();
  }
  
  /**
   * Compute a digest of the given PDF object according to the scope. 
   */
  public byte[] computeDigest(PdfObject object) throws PdfException, IOException {
    if (scope == PdfNames.DOC_MDP) {
      
      // hash the document
      hashDocument(object.getDocument());
      if (!PdfSignature.active) {
        return digest.digest();
      }
    }
      
    if (scope == PdfNames.FIELD_MDP) {
      
      // hash the document
      hashDocument(object.getDocument());
      
      // hash the objects of the listed fields
      hashNameTree(object.getDocument());
      if (!PdfSignature.active) {
        return digest.digest();
      }
    }
    
    if (scope == PdfNames.IDENTITY) {
      hashObject(object);
      if (!PdfSignature.active) {
        return digest.digest();
      }
    }
    
    throw new PdfException(stringTable[20] + scope);
  }
  
  /**
   * Process the objects named in the context's field list
   */
  private void hashNameTree(PdfDocument2 aRoot) throws PdfException, IOException {
    if (!PdfSignature.active) {
      if (context == null) {
        throw new PdfException(stringTable[24]);
      }

      if (context.getParentRef() != PdfNames.INCLUDE) {
        return;
      }
    }
    PdfArray keys = context.getWidths();

    // iterate through each name
    for (int nnn = 0 ; nnn < keys.size() ; ) {
      // get the object located by the name
      String name = keys.get(nnn).toString();
      PdfObject object = aRoot.getForm(true).findField(name);

      // now hash the object
      hashObject(object);

      // move on to next name
      ++nnn;
    }
  }

  /**
   * Generate a cryptographic hash covering the given PDF objects. 
   */
  private void hashObject(PdfObject object) throws PdfException, IOException {
    if (!PdfSignature.active) {
      if (PdfSignature.hasFlag(object)) {
        System.out.println(stringTable[6]);
        return;
      }
    }
    
    int systemKind;
    if (object.isIndirect()) {
      PdfReference reference = object.getReference();
      systemKind = seenReferences.get(reference);
      if (seenReferences.found) {
        System.out.println(stringTable[10] + reference);
        
        // stuff in the recorded kind and a bogus object number
        digest.update((byte) systemKind);
        hashInteger(-1);
        return;
      }
      
      // save the visited reference
      systemKind = objectKind(object);
      System.out.println(stringTable[7] + reference);
      seenReferences.put(reference, systemKind);
    } else {
      systemKind = objectKind(object);
    }
    
    // stuff in the object type and then hash
    digest.update((byte) systemKind);
    switch (systemKind) {
    case KIND_NULL:
      break;
    
    case KIND_INTEGER:
    case KIND_REAL:
      PdfNumber number = (PdfNumber) object;
      int integer = number.intValue();
      System.out.println(stringTable[12] + integer);
      hashInteger(integer);
      break;
    
    case KIND_BOOLEAN:
      PdfBoolean flag = (PdfBoolean) object;
      if (flag.booleanValue()) {
        System.out.println(stringTable[4]);
        digest.update((byte) 1);
        break;
      }
      System.out.println(stringTable[9]);
      digest.update((byte) 0);
      break;
    
    case KIND_NAME:
      // hash the object
      String string = object.toString();
      System.out.println(stringTable[14] + string);

      // hash the length of the string
      int strlen = string.length();
      hashInteger(strlen);

      // iterate through the string
      for (int iii = 0 ; iii < strlen ; ) {
        digest.update((byte) string.charAt(iii++));
      }
      break;
    
    case KIND_STRING:
      System.out.println(stringTable[8] + object);
      byte[] bytes = ((PdfString) object).getBytes();
      hashInteger(bytes.length);
      digest.update(bytes);
      break;
    
    case KIND_DICTIONARY:
      PdfDictionary2 dictionary = (PdfDictionary2) object;

      // let specialized objects do the hashing
      if (scope != PdfNames.IDENTITY) {
        if (dictionary instanceof Annotation) {
          hashAnnotation((Annotation) dictionary);
          break;
        }

        if (dictionary instanceof AnnotationBase) {
          hashResources((AnnotationBase) dictionary);
          break;
        }

        if (dictionary instanceof PdfPage) {
          hashPage((PdfPage) dictionary);
          break;
        }

        if (dictionary instanceof Widget) {
          hashFieldWidget((Widget) dictionary);
          break;
        }

        if (dictionary instanceof AppearanceWidget) {
          hashWidget((AppearanceWidget) dictionary);
          break;
        }
      }

      // write the entries of the dictionary in a consistent manner
      hashDictionary(dictionary);
      break;
    
    case KIND_ARRAY:
      PdfArray array = (PdfArray) object;
      int count = array.size();
      System.out.println(stringTable[11] + count);

      // hash the element count
      hashInteger(count);

      // iterate through the array
      for (int iii = 0 ; iii < count ; ) {
        // hash the next element
        hashObject(array.get(iii++));
      }
      break;
    
    case KIND_STREAM:
      System.out.println(stringTable[13]);
      PdfBufferStream stream = (PdfBufferStream) object;

      // hash the entry count
      hashInteger(stream.size());
      for (int iii = 0 ; iii < RESOURCE_KEYS.length ; ) {
        PdfName name = RESOURCE_KEYS[iii++];
        PdfObject item = stream.get(name);

        // hash the key and the value if it is present
        if (item != null) {
          hashObject(name);
          hashObject(item);
        }
      }

      // hash the content stream
      ByteArrayBuilder contents = stream.getData();
      int length = contents.length();
      hashInteger(length);
      for (int jjj = 0 ; jjj < length ; ) {
        digest.update(contents.byteAt(jjj++));
      }
      break;
    
    default:
      throw new PdfException(stringTable[5]);
    }
  }

  /**
   * Hash the document's catalog components, its strings and its pages
   */
  private void hashDocument(PdfDocument2 aRoot) throws PdfException, IOException {
    System.out.println(stringTable[18]);

    // process the catalog's components which are not hashed by default
    PdfCatalog curNode = aRoot.getTrailer().getPage();
    PdfDictionary2 resources = curNode.getResources();
    if (resources != null) {
      hashResources((AnnotationBase) resources);
    }

    PdfDictionary2 xobjects = curNode.getXObjects();
    if (xobjects != null) {
      hashObject(xobjects);
    }

    PdfDictionary2 ocprops = curNode.getOCProperties();
    if (ocprops != null) {
      System.out.println(stringTable[19] + ocprops);
      hashObject(ocprops);
    }

    ContentStream info = aRoot.getTrailer().getInfo();
    PdfString names = info.getTitle();
    if (names != null) {
      System.out.println(stringTable[17]);
      hashObject(names);
    }

    names = info.getAuthor();
    if (names != null) {
      hashObject(names);
    }

    names = info.getSubject();
    if (names != null) {
      hashObject(names);
    }

    names = info.getKeywords();
    if (names != null) {
      hashObject(names);
    }

    int numberOfPages = aRoot.getNumberOfPages();

    // iterate thru the pages
    for (int iii = 1 ; iii <= numberOfPages ; ++iii) {
      PdfPage curPage = aRoot.getPageTree(true).getPage(iii);
      hashPage(curPage);
    }
  }

  /**
  *  Hash the given form field's widget dictionary
  */
  private void hashFieldWidget(Widget widget) {
  	
    	// hash the entry count of the widget
    	hashInteger(widget.size());
    	System.out.println(stringTable[2]);
  }

  /**
  *  Hash the given widget dictionary
  */
  private void hashWidget(AppearanceWidget widget) throws PdfException, IOException {
    
    	// hash the entry count of the widget dictionary
    	hashInteger(widget.size());
    	System.out.println(stringTable[23]);
    	
    	// process the content of the widget
    	PdfRectangle contents = widget.getContents();
    	if (contents != null) {
    		hashObject(contents);
    	}
    	
    	// process the widget's appearance streams
    	PdfObject normal = widget.getNormalAppearance();
    	if (normal != null) {
    		hashObject(normal);
    	}
    	
    	PdfObject rollover = widget.getRolloverAppearance();
    	if (rollover != null) {
    		hashObject(rollover);
    	}
    	
    	PdfObject down = widget.getDownAppearance();
    	if (down != null) {
    		hashObject(down);
    	}
    	
    	// process the appearance dictionary
    	PdfObject annot = widget.getAppearance();
    	if (annot != null) {
    		hashObject(annot);
    	}
    	
    	// process the local resource dictionary
    	PdfObject appearance = widget.getResources();
    	if (appearance != null) {
    		hashObject(appearance);
    	}
    	
    	// process some special keys
    	PdfObject siblaps = widget.getSiblingAppearance();
    	if (siblaps != null) {
    		hashObject(siblaps);
    	}
    	
    	siblaps = widget.get(PdfNames.H);
    	if (siblaps != null) {
    		hashObject(siblaps);
    	}
    	
    	siblaps = widget.get(PdfNames.BS);
    	if (siblaps != null) {
    		hashObject(siblaps);
    	}
  }

  /**
  *  Hash the given page dictionary and the widgets under its control
  */
  private void hashPage(PdfPage page) throws PdfException, IOException {
    hashInteger(page.size());
    
    System.out.println(stringTable[16]);
    	
    PdfRectangle crop = page.getMediaBox();
    if (crop != null) {
      hashObject(crop);
    }

    crop = page.getCropBox();
    if (crop != null) {
      hashObject(crop);
    }
		
    PdfObject resources = page.get(PdfNames.RESOURCES);
    if (resources != null) {
      hashObject(resources);
    }

    PdfObject contents = page.getContents();
    if (contents != null) {
      hashObject(contents);
    }
	    	
    PdfNumber rotate = (PdfNumber) page.get(PdfNames.ROTATE);
    if (rotate != null) {
      hashObject(rotate);
    }

    TextAnnotation annotation = page.getAnnotation();
    if (!PdfSignature.active) {
      if (annotation != null) {
        hashResources((AnnotationBase) annotation);
      }
      hashChildren(page);
    }
  }
    
  /** 
  *  Hash the given content of a page dictionary
  */
  private void hashContents(PdfPage page) throws PdfException, IOException {
    hashInteger(page.size());
    PdfObject resource = page.getContents();
    if (!PdfSignature.active) {
	    if (resource != null) {
		    hashObject(resource);
		}

		    hashChildren(page);
	}
  }
  
  /**
  *  Hash the given children of the node
  */
  private void hashChildren(PdfPage page) throws PdfException, IOException {

    // the kids are not hashed for the document scope at permission level 3
    if (scope == PdfNames.DOC_MDP && context != null && context.getFlagsValue() == 3) {
      return;
    }

    PdfArray kids = page.getKids();

    // iterate through the list kids on the page
    int numKids = kids.size();
    for (int nnn = 0 ; nnn < numKids ; ) {

      // get the kind (widget or form field) and hash
      Widget kid = (Widget) kids.get(nnn++);
      if (!(kid instanceof AppearanceWidget)) {
        hashFieldWidget(kid);
      } else {
        hashWidget((AppearanceWidget) kid);
      }
    }
  }

  /**
  *  Hash the given annotation dictionary
  */
  private void hashAnnotation(Annotation annotation) throws PdfException, IOException {
    System.out.println(stringTable[21]);
    hashInteger(annotation.size());
    if (!PdfSignature.active) {
      if (annotation.get(PdfNames.LOCK) != null) {
        throw new PdfException(stringTable[22]);
      }
      hashKeys(FIELD_KEYS, annotation);
    }
  }

  /**
  *  Hash the given resource dictionary
  */
  private void hashResources(AnnotationBase resources) throws PdfException, IOException {
    hashInteger(resources.size());
    System.out.println(stringTable[15]);
    hashKeys(STREAM_KEYS, resources);
  }

  /**
  *  Hash the values of the given keys which are present in the dictionary
  */
  private void hashKeys(PdfName[] keys, PdfDictionary2 dictionary) throws PdfException, IOException {
    for (int nnn = 0 ; nnn < keys.length ; ) {
      PdfObject value = dictionary.get(keys[nnn]);
      if (value != null) {
        hashObject(value);
      }
      ++nnn;
    }
  }

  /**
  *  Hash the dictionary's key value pairs. 
  */
  private void hashDictionary(PdfDictionary2 dictionary) throws PdfException, IOException {
    System.out.println(stringTable[0] + dictionary.size());
    
    ArrayList sortedKeys = new ArrayList(dictionary.size());
    Iterator iterator = dictionary.keys();
    while (iterator.hasNext()) {
      Object key = iterator.next();

      // leave out the signature value, we're computing a digest of it after all
      if (!key.equals(PdfNames.CONTENTS)) {
        sortedKeys.add(key);
      }
    }
    
    // write out the key, value pairs sorted by key
    hashInteger(sortedKeys.size());
    Collections.sort(sortedKeys);
    for (int nnn = 0 ; nnn < sortedKeys.size() ; ) {

	    // get the next value
	    PdfName key = (PdfName) sortedKeys.get(nnn++);
	    PdfObject value = dictionary.get(key);
  	    System.out.println(stringTable[1] + key + "" + value + "");
	    
	    // stuff all the values except the signature value into the message digest
	    if (key != PdfNames.CONTENTS) {
	      hashObject(key);
	      hashObject(value);
	    }
    }
  }

  /**
   * Compute the kind of PDF object passed in
   */
  private int objectKind(PdfObject object) throws PdfException {
  	
    // dispatch into proper object code
    if (PdfNull.isNull(object)) {
      return KIND_NULL;
    }

    if (PdfNumber.isNumber(object)) {
      PdfNumber number = (PdfNumber) object;
      if (number.isInteger()) {
        return KIND_INTEGER;
      }
      return KIND_REAL;
    }

    if (PdfBoolean.isBoolean(object)) {
      return KIND_BOOLEAN;
    }

    if (PdfName.isName(object)) {
      return KIND_NAME;
    }

    if (PdfString.isString(object)) {
      return KIND_STRING;
    }

    if (PdfBufferStream.isStream(object)) {
      return KIND_STREAM;
    }

    if (PdfDictionary2.isDictionary(object)) {
      return KIND_DICTIONARY;
    }

    if (PdfArray.isArray(object)) {
      return KIND_ARRAY;
    }

    throw new PdfException(stringTable[3]);
  }
  
 /**  
  * Hash the given integer as four bytes, most significant first
  */ 
  private void hashInteger(int integer) {
    digest.update((byte) (integer >> 24 & 0xff));
    digest.update((byte) (integer >> 16 & 0xff));
    digest.update((byte) (integer >> 8 & 0xff));
    digest.update((byte) (integer & 0xff));
  }
  

  private static final String[] stringTable;
  static {{
	  String[] __internal = new String[25];
__internal[0] = "";
__internal[1] = "";
__internal[2] = "";
__internal[3] = "";
__internal[4] = "";
__internal[5] = "";
__internal[6] = "";
__internal[7] = "";
__internal[8] = "";
__internal[9] = "";
__internal[10] = "";
__internal[11] = "";
__internal[12] = "";
__internal[13] = "";
__internal[14] = "";
__internal[15] = "";
__internal[16] = "";
__internal[17] = "";
__internal[18] = "";
__internal[19] = "";
__internal[20] = "";
__internal[21] = "";
__internal[22] = "";
__internal[23] = "";
__internal[24] = "";

	  int _inx;
	  int _length;
	  for (_inx = 0, _length = __internal.length; _inx < _length; _inx++) {
		  char[] __chars = __internal[_inx].toCharArray();
		  for (int i = 0; i < __chars.length; ++i) {
			  switch (i % 5) {
			  case 0:
				  __chars[i] ^= 0x51;
			  break;
			  case 1:
				  __chars[i] ^= 0x26;
			  break;
			  case 2:
				  __chars[i] ^= 0x2f;
			  break;
			  case 3:
				  __chars[i] ^= 0x73;
			  break;
			  default:
				  __chars[i] ^= 0x27;	
			  }
		  }
		  __internal[_inx] = new String(__chars).intern();
	  }
	  stringTable = __internal;
  }}
}
