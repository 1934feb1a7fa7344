/*
 * Signs with a SignatureEngine whose filter and sub-filter are parsed from a dictionary string, or
 * verifies against a given signature and chain. The signing constructor accepts the setup only
 * when the filter matches one expected literal, the chain is non-empty, the first certificate is
 * X.509 version 3, and a subject DN attribute trims to exactly two characters. getSignature does
 * not return an engine signature. It finalizes the digest and returns it DER-wrapped as an OCTET
 * STRING, which is also what getSignatureSize measures.
 */
package com.bravavex.jpdf.signature;

import com.bravavex.jpdf.security.certificate.CertificateUtils;
import com.bravavex.jpdf.crypto.asn1.DerOctetString;
import com.bravavex.jpdf.crypto.asn1.DerOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

final class FilterSigner implements PdfSigner
{
	private SignatureEngine engine;
	private String filter;
	private String subFilter;
	
	FilterSigner(String dictionary, PrivateKey key, X509Certificate[] chain) throws SigningException
	{
		parseFilters(dictionary);
		if(filter.equals(literals[3]) == false)
			throw new SigningException(literals[4]);
		if(chain.length < 1)
			throw new SigningException(literals[1]);
		X509Certificate signingCert = chain[0];
		if(signingCert.getVersion() != 3)
			throw new SigningException(literals[2]);
		// parseParameters splits the subject DN into attributes; a missing attribute (null) or one
		// that is not two characters after trimming falls through to the final throw.
		String str = (String)CertificateUtils.parseParameters(signingCert.getSubjectDN().toString()).get("");
		if(str != null)
		{
			str = str.trim();
			if(str.length() == 2)
			{
				try{engine = new SignatureEngine(key, chain, subFilter, false);}
				catch(Exception ex){throw new SigningException(ex);}
				return;
			}
		}
		throw new SigningException(literals[5]); 
	}
	
	FilterSigner(String dictionary, byte[] signature, X509Certificate[] chain) throws SigningException
	{
		parseFilters(dictionary);
		try
		{
			// This verifying path runs no filter, chain or certificate checks; the parsed names go
			// straight to the engine.
			engine = new SignatureEngine(chain, signature, filter, subFilter);
		}
		catch(Exception ex)
		{
			throw new SigningException(ex);
		}
	}
	
	// Takes the text after the marker and splits it at '_' into filter and sub-filter.
	private void parseFilters(String dictionary)
	{
		int signPos = dictionary.indexOf(literals[0]);
		// Skips five characters counted from where the marker starts.
		dictionary = dictionary.substring(signPos + 5);
		signPos = dictionary.indexOf('_');
		// Example: a tail of "abc_def" yields filter ABC and sub-filter DEF; a tail without '_'
		// gives -1, and substring(0, -1) throws StringIndexOutOfBoundsException.
		filter = dictionary.substring(0, signPos).toUpperCase();
		subFilter = dictionary.substring(signPos + 1).toUpperCase();
	}
	
	public X509Certificate[] getCertificateChain()
	{
		return engine.getCertificateChain();
	}
	
	public boolean processStream(InputStream source) throws SigningException
	{
		// Resets first so bytes fed earlier through updateByte do not enter the verification.
		engine.reset();
		try
		{
			int nextByte = source.read();
			while(nextByte != -1)
			{
				engine.update((byte)nextByte);
				nextByte = source.read();
			}
			return engine.verify();
		}
		catch(IOException ex)
		{
			throw new SigningException(ex);
		}
		catch(SignatureException ex)
		{
			throw new SigningException(ex);
		}
	}
	
	public void updateByte(byte b) throws SigningException
	{
		try
		{
			engine.update(b);
		}
		catch(SignatureException ex)
		{
			throw new SigningException(ex);
		}
	}
	
	public byte[] getSignature() throws IOException, SigningException
	{
		try
		{
			engine.computeDigest();
		}
		catch(SignatureException ex)
		{
			throw new SigningException(ex);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DerOutputStream os = new DerOutputStream(baos);
		// DER OCTET STRING is tag, length, then the digest bytes, so a 32-byte digest yields 34
		// bytes because one length byte suffices below 128.
		os.writeObject(new DerOctetString(engine.getDigest()));
		os.close();
		baos.close();
		return baos.toByteArray();
	}
	
	public byte[] getDigest()
	{
		return engine.getDigest();
	}

	public void reset()
	{
		engine.reset();
	}
	
	public int getSignatureSize() throws IOException, SigningException
	{
		// Resetting keeps earlier bytes out of the trial; with the DER wrapping, the size depends
		// only on the digest length.
		reset();
		updateByte((byte)0);
		return getSignature().length;
	}
	
	public Calendar getSigningTime()
	{
		// Current clock time in the default zone, taken on each call.
		return new GregorianCalendar();
	}
	
	private static final String[] literals;
	/**
	 * Each of the six literals is built by XOR-ing its characters with the same five-value key
	 * that repeats by index.
	 */
	static
	{
		String[] a = new String[6];
		String s = "";
		char[] sp = s.toCharArray();
		for(int i = 0; i < sp.length; i++)
			sp[i] ^= ((i % 5) == 0 ? 0x06 : ((i % 5) == 1) ? 0x02 : ((i % 5) == 2 ) ? '~' : ((i % 5) == 3) ? '^' : '#'); 
		s = new String(sp);
		a[0] = s.intern();
		s = "";
		sp = s.toCharArray();
		for(int i = 0; i < sp.length; i++)
			sp[i] ^= ((i % 5) == 0 ? 0x06 : ((i % 5) == 1) ? 0x02 : ((i % 5) == 2 ) ? '~' : ((i % 5) == 3) ? '^' : '#'); 
		s = new String(sp);
		a[1] = s.intern();
		s = "";
		sp = s.toCharArray();
		for(int i = 0; i < sp.length; i++)
			sp[i] ^= ((i % 5) == 0 ? 0x06 : ((i % 5) == 1) ? 0x02 : ((i % 5) == 2 ) ? '~' : ((i % 5) == 3) ? '^' : '#'); 
		s = new String(sp);
		a[2] = s.intern();
		s = "";
		sp = s.toCharArray();
		for(int i = 0; i < sp.length; i++)
			sp[i] ^= ((i % 5) == 0 ? 0x06 : ((i % 5) == 1) ? 0x02 : ((i % 5) == 2 ) ? '~' : ((i % 5) == 3) ? '^' : '#'); 
		s = new String(sp);
		a[3] = s.intern();
		s = "";
		sp = s.toCharArray();
		for(int i = 0; i < sp.length; i++)
			sp[i] ^= ((i % 5) == 0 ? 0x06 : ((i % 5) == 1) ? 0x02 : ((i % 5) == 2 ) ? '~' : ((i % 5) == 3) ? '^' : '#'); 
		s = new String(sp);
		a[4] = s.intern();
		s = "";
		sp = s.toCharArray();
		for(int i = 0; i < sp.length; i++)
			sp[i] ^= ((i % 5) == 0 ? 0x06 : ((i % 5) == 1) ? 0x02 : ((i % 5) == 2 ) ? '~' : ((i % 5) == 3) ? '^' : '#'); 
		s = new String(sp);
		a[5] = s.intern();
		literals = a;
	}
}
