package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.digest.SigningException;
import com.bravavex.jpdf.digest.VerifyOnlySignature;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.keystore.CertificateUtils;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.x.Signer;
import com.bravavex.jpdf.x.SignatureList;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public class PdfSignature extends FieldWrapper
{	

    /**
     * Method createSignature.
     * Creates an unsigned signature, and adds it to the page at index 1 of
     * the document.  To modify the position or initial appearance of the
     * signature, call setPicture, setAppearance, and setLocation 
     * @param document the document to add the signature to
     * @param fid the field ID
     * @return PdfSignature
     * @throws IOException
     * @throws JpdfException
     */
    public static PdfSignature createSignature(Document document, String fid) throws IOException, JpdfException {
    	
    	PdfDocument pdoc = document.document;

		PdfSignature sig = 
			(PdfSignature) PdfSignature.create(
				pdoc, PdfSignature.class, fid,
				null, new Rectangle(0,0,0,0)
			);
		
    	SignatureField signature = (SignatureField) sig.getField();
    	
    	signature.setVisibility(true);
		
		int pageIndex = 1;
		PdfPage page = pdoc.getPageTreeNode(true).getPage(pageIndex);
		 
		signature.addToPage(page);
		page.addAnnotation(signature);
		
		com.bravavex.jpdf.digest.PdfSignature sigd =
				new com.bravavex.jpdf.digest.PdfSignature();
		pdoc.addObjectReference(sigd); 
		sigd.addLock();		
		signature.checkDictionary(sigd);
		
		PdfAcroForm acro = document.document.getObjectTable().getAcroForm();	
		acro.getRoot().addFlags(3);
		PdfDictionary fd = new PdfDictionary2();	
		
		acro.addField(fd);
		fd.put(PdfKeys.VALUE, sigd);

    	return sig;
    	
    }
    
    /**
     * Method createSignatureAt.
     * creates an unsigned signature, and adds it to the indicated 
     * page index, at the postion and dimensions indicated.  
     * @param document the document to add the signature to
     * @param fid the field ID
     * @param page the page index
     * @param where where to put it
     * @return PdfSignature
     * @throws IOException
     * @throws JpdfException
     */
    public static PdfSignature createSignatureAt(Document document, 
    		String fid, int page, Rectangle2D where) 
    		throws IOException, JpdfException
    {
    	return (PdfSignature) PdfSignature.create(
					document.document, PdfSignature.class, fid, 
					new Integer(page),
					where
    			);
    }

    /**
     * Method createSignatureFor.
     * Creates an unsigned signature, and adds it to the indicated page, 
     * at the postion and dimensions indicated.  
     * @param obj - the PdfDocument to add the signature to
     * @param fid - The field ID (a string like signature2 or something)
     * @param page - the page it is on
     * @param where - where to put it
     * @return PdfSignature
     * @throws IOException
     * @throws JpdfException
     */
    public static PdfSignature createSignatureFor(Object obj, 
    		String fid, Object page, Rectangle2D where) 
    		throws IOException, JpdfException
    {
    	return (PdfSignature) PdfSignature.create(
					(PdfDocument)obj, PdfSignature.class, fid, page, where
    			);
    }



    /**
     * Signature constructor.
     * @param	add the signature field backing this annotation
     */
    PdfSignature(SignatureField add) {
        super(add);
    }

    /**
     * Method setLocation.  This method changes where the signature field
     * is located on the page
     * @param page page index
     * @param rect position on the page
     * @throws IOException
     * @throws JpdfException
     */
    public void setLocation(int page, Point rect)
    	throws IOException, JpdfException 
    {
        ((SignatureField) getField()).setLocation(page, rect);
    }

    /**
     * Method getCertificates.
     * Gets the certificates associated with this signature from the
     * document's encryption handler.
     * @return X509Certificate[] - the certificates associated with the signature.  
     * @throws JpdfException
     * @throws IOException
     * @see X509Certificate
     */
    public X509Certificate[] getCertificates() 
    	throws JpdfException, IOException 
    {
    	SignatureField signature = (SignatureField) getFieldRef();
    	X509Certificate[] certs = 
    		signature.getDocument().getEncryption().certificatesFor(signature);
    	return certs;
    }

    /**
     * Method getSignatureInfo.
     * Gets the information contained inside this signature.  
     * @return SignatureList
     * @throws IOException
     * @throws JpdfException
     */
    public SignatureList getSignatureInfo() 
    	throws IOException, JpdfException 
    {
    	SignatureField sig = (SignatureField) getFieldRef();
    	return sig.buildSignatureInfo();    	
    }
    
    /**
     * Method getContents.
     * This will get the signature contents, or an empty string if there
     * are none.
     * Throws if the signature field reports itself as unset. 
     * @return String - the signature.
     * @throws IOException
     * @throws JpdfException
     */
    public String getContents2() throws IOException, JpdfException 
    {
    	SignatureField field = (SignatureField) getFieldRef(); 
    	
    	if(field.isUnset()) {
    		throw new JpdfException(messages[0]);
    	}    	
     	com.bravavex.jpdf.digest.PdfSignature d =
			(com.bravavex.jpdf.digest.PdfSignature)
			field.getSignatureValue();
     	PdfString signature = (PdfString) d.get(PdfKeys.CONTENTS);
     	if(signature == null) {
     		return "";
     	}
     	return signature.toString();
    }
    
    private static final String[] messages;
    static{ int i = 0; do {messages = new String[7];
messages[i++] = decode("");
messages[i++] = decode("");
messages[i++] = decode("");
messages[i++] = decode("");
messages[i++] = decode("");
messages[i++] = decode("");
messages[i++] = decode("");
;break;} while(true);}

    /**
     * Method getSignedBytes.
     * Gets the signed bytes of the document for this signature.
     * @return byte[]
     * @throws JpdfException
     * @throws IOException
     */
    public byte[] getSignedBytes() 
    	throws JpdfException, IOException 
    {
    	SignatureField signature = (SignatureField) getFieldRef();
    	return signature.getDocument().getEncryption().signedBytesOf(signature);
    }
    
    /**
     * Method getSignedStream(), like getSignedBytes
     * Gets the signed content of the document for this signature
     * as a stream.
     * @return InputStream
     * @throws JpdfException
     * @throws IOException
     * @see #getSignedBytes()
     */
    public InputStream getSignedStream() 
    	throws JpdfException, IOException 
    {    	
    	SignatureField signature = (SignatureField) getFieldRef();
    	return signature.getDocument().getEncryption().
    		signedStreamOf(signature);
    }
    
    /**
     * Method getSignerName.
     * Gets the signer's name stored in the signature dictionary, or an
     * empty string if there is none.
     * @return String - the signer's name 
     * @throws IOException
     * @throws JpdfException
     */
    public String getSignerName() 
    	throws IOException, JpdfException 
    {
       	SignatureField field = (SignatureField) getFieldRef(); 
    	
    	if(field.isUnset()) {
    		throw new JpdfException(messages[0]);
    	}    	
     	com.bravavex.jpdf.digest.PdfSignature d =
			(com.bravavex.jpdf.digest.PdfSignature)
			field.getSignatureValue();
     	PdfString signature = (PdfString) d.get(PdfKeys.NAME);
     	if(signature == null) {
     		return "";
     	}
     	return signature.toString();
    }

    /**
     * Method getReason.
     * Gets the reason stored in the signature dictionary, or an empty
     * string if there is none.
     * @return String - free expression of the reason for the signature
     * @throws IOException
     * @throws JpdfException
     */
    public String getReason() 
    	throws IOException, JpdfException 
    {
       	SignatureField field = (SignatureField) getFieldRef(); 
    	
    	if(field.isUnset()) {
    		throw new JpdfException(messages[0]);
    	}    	
     	com.bravavex.jpdf.digest.PdfSignature d =
			(com.bravavex.jpdf.digest.PdfSignature)
			field.getSignatureValue();
     	PdfString signature = d.getReason();
     	if(signature == null) {
     		return "";
     	}
     	return signature.toString();
    }

    /**
     * Method getLocation.
     * Gets the location stored in the signature dictionary, or an empty
     * string if there is none.
     * @return String - free expression of where the signature 
     * is 
     * @throws IOException
     * @throws JpdfException
     */
    public String getLocation() 
    	throws IOException, JpdfException 
    {
       	SignatureField field = (SignatureField) getFieldRef(); 
    	
    	if(field.isUnset()) {
    		throw new JpdfException(messages[0]);
    	}    	
     	com.bravavex.jpdf.digest.PdfSignature d =
			(com.bravavex.jpdf.digest.PdfSignature)
			field.getSignatureValue();
     	PdfString signature = d.getLocation();
     	if(signature == null) {
     		return "";
     	}
     	return signature.toString();    	
    }

    /**
     * Returns the signed state as reported by the signature field.
     * @return boolean
     * @throws JpdfException
     * @throws IOException
     */ 
    public boolean isSigned() throws JpdfException, IOException {
    	return ((SignatureField) getFieldRef()).isUnset(); 
    }
    
    /**
     * very similar to isSigned, but more specific
     * if this returns true, then the picture can no longer be set
     * and the signature can no longer be signed.
     * @return boolean
     * @throws JpdfException
     * @throws IOException
     */ 
    public boolean isCertified() 
    	throws JpdfException, IOException 
    {	
    	return ((SignatureField) getFieldRef()).isFlagged(); 
    }



	
    /**
     * Method setSignerName.
     * Sets the signer's name in the signature dictionary.
     * Unrelated to the certificate.  
     * @param string the signer's name
     * @throws IOException
     * @throws JpdfException
     */
    public void setSignerName(String string) throws IOException, JpdfException {
		com.bravavex.jpdf.digest.PdfSignature sg = 
			(com.bravavex.jpdf.digest.PdfSignature) 
			((SignatureField) getField()).getSignatureValue();
		if(sg == null) {
			throw new SigningException(messages[0x0001]);
		}
		sg.put(PdfKeys.NAME, new PdfString(string));    
    }
    
    
    /**
     * Method setAppearance.
     * Sets the appearance of the signature field and marks the field
     * as changed.
     * @param notify the appearance to use
     * @throws IOException
     * @throws JpdfException
     * @see RenderState
     */
    public void setAppearance(RenderState notify)
    		throws IOException, JpdfException 
    {
    	SignatureField field = (SignatureField) getField();
		field.setAppearance(notify); 
  		field.markDirty(true);
   	}	
 
	/**
	 * Method setPicture.   Sets the picture of the signature, creating
	 * the signature dictionary if there is none yet.
	 * @see Signer
	 * @param signer - the picture source
	 * @throws JpdfException
	 * @throws IOException
	 */
    public void setPicture(Signer signer)
    	throws JpdfException, IOException 
    {  
    	if(signer == null) {
			throw new JpdfException(messages[0x0006]);
    	}
    	SignatureField field = (SignatureField) getField();
		com.bravavex.jpdf.digest.PdfSignature sg =
			(com.bravavex.jpdf.digest.PdfSignature)
			field.getSignatureValue();
		if(sg != null && field.isFlagged()) {
			throw new JpdfException(messages[0x0003]);
		}		
		if(sg == null) {
			sg=new com.bravavex.jpdf.digest.PdfSignature();
			field.getDocument().addObject(sg);		
			field.checkDictionary(sg);
			sg.addLock(); 
		}
		sg.setSigner(new VerifyOnlySignature(signer));  
		field.markDirty(true);
    }
		
    /**
     * Method signWith.
     * Signs the signature with the given key and certificate chain.
     * @param key - the private key associated with the certificate chain
     * @param certs - the certificate chain; at least one certificate
     * must be supplied.
     * @throws JpdfException - if the key is null or no certificates are given  
     * @throws IOException
     * @see X509Certificate
     * @see PrivateKey
     */
    public void signWith(PrivateKey key, Certificate[] certs) 
    	throws JpdfException, IOException 
    {
    	if(key == null) {
			throw new JpdfException(messages[0x0004]);
    	}
		if(certs == null || certs.length < 1) {
			throw new JpdfException(messages[0x0005]);
		}

    	SignatureField field = (SignatureField) getField();
		com.bravavex.jpdf.digest.PdfSignature sg =
			(com.bravavex.jpdf.digest.PdfSignature)
			field.getSignatureValue();
		if(sg != null && field.isFlagged()) {
			throw new SigningException(messages[0x0003]);
		}		
		if(sg == null) {
			sg=new com.bravavex.jpdf.digest.PdfSignature();
			field.getDocument().addObject(sg);		
			field.checkDictionary(sg);
			sg.addLock(); 
		}
		
		X509Certificate[] calls = 
			CertificateUtils.toX509Certificates(certs,
				field.getDocument().getSettings().getProvider());
		sg.signWithKey(key, calls);
		field.markDirty(true);
  			

     }    

	// Message strings are XOR-masked with a rotating five-value key.
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 123;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
