/*
 * Signs or verifies PDF content through a SignatureEngine built with the fixed defaultSubFilter
 * and a true flag, which getSignature also passes to sign(). Bytes enter through updateByte or
 * processStream, and getSignatureSize learns the signature length from a one-byte trial.
 */
package com.bravavex.jpdf.signature;

import java.io.InputStream;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

final class PrivateKeySigner implements PdfSigner
{
	private SignatureEngine engine;
	
	/**
	 * Leaves engine null, and the other methods all dereference it, so one of the other
	 * constructors must be used before signing or verifying.
	 */
	public PrivateKeySigner()
	{}
	
	public PrivateKeySigner(PrivateKey key, X509Certificate[] chain) throws SigningException
	{
		try
		{
			engine = new SignatureEngine(key, chain, defaultSubFilter, true);
		}
		catch(Exception ex)
		{
			throw new SigningException(ex);
		}
	}
	
	public PrivateKeySigner(byte[] signature) throws SigningException
	{
		try
		{
			// Builds the engine from existing signature bytes, for use with processStream's verify
			// step.
			engine = new SignatureEngine(signature);
		}
		catch(Exception ex)
		{
			throw new SigningException(ex);
		}
	}
	
	public X509Certificate[] getCertificateChain()
	{
		return engine.getCertificateChain();
	}
	
	public byte[] getDigest()
	{
		return engine.getDigest();
	}
	
	public boolean processStream(InputStream source) throws SigningException
	{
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
		catch(Exception ex)
		{
			// Unlike the other signers, this catch wraps every exception, runtime ones included,
			// in SigningException.
			throw new SigningException(ex);
		}
	}
	
	public byte[] getSignature()
	{
		return engine.sign(true);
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
	
	public int getSignatureSize() throws SigningException
	{
		// Resetting first keeps earlier updates out of the one-byte trial, which exists only to
		// measure the output length.
		reset();
		updateByte((byte)0);
		return getSignature().length;
	}
	
	public void reset()
	{
		engine.reset();
	}
	
	
	public Calendar getSigningTime()
	{
		return new GregorianCalendar();
	}
	
	private static final String defaultSubFilter;
	/**
	 * defaultSubFilter is produced by XOR-ing each character with a five-value key that repeats by
	 * index.
	 */
	static
	{
		String s = "";
		char[] sp = s.toCharArray();
		for(int i = 0; i < sp.length; i++)
			sp[i] ^= ((i % 5) == 0 ? '!' : ((i % 5) == 1) ? '/' : ((i % 5) == 2 ) ? '%' : ((i % 5) == 3) ? 0x14 : 0x18); 
		s = new String(sp);
		defaultSubFilter = s.intern();
	}
}
