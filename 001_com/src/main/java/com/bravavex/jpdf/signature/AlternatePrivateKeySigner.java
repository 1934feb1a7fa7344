/*
 * Signs or verifies PDF content through a SignatureEngine built with a caller-given sub-filter and
 * a false flag, which getSignature also passes to sign(). Content enters one byte at a time
 * through updateByte or processStream. reset() starts a fresh run, and getSignatureSize learns the
 * output length from a one-byte trial signature.
 */
package com.bravavex.jpdf.signature;

import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

final class AlternatePrivateKeySigner implements PdfSigner
{
	private SignatureEngine engine;
	
	public AlternatePrivateKeySigner(String subFilter, PrivateKey key, X509Certificate[] chain) throws SigningException
	{
		try
		{
			engine = new SignatureEngine(key, chain, subFilter, false);
		}
		catch(Exception ex)
		{
			// Any failure while building the engine, checked or not, reaches the caller as a
			// SigningException.
			throw new SigningException(ex);
		}
	}
	
	public byte[] getDigest()
	{
		return engine.getDigest();
	}
	
	/**
	 * Leaves engine null, and every other method here dereferences it, so signing or verifying
	 * needs one of the other constructors.
	 */
	public AlternatePrivateKeySigner()
	{}
	
	public AlternatePrivateKeySigner(byte[] signature) throws SigningException
	{
		try
		{
			engine = new SignatureEngine(signature);
		}
		catch(Exception ex)
		{
			throw new SigningException(ex);
		}
	}
	
	public int getSignatureSize() throws SigningException
	{
		// Resetting first keeps earlier updates out of the trial; one input byte is enough because
		// only the signature's length is wanted.
		reset();
		updateByte((byte)0);
		return getSignature().length;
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
		catch(IOException ex)
		{
			throw new SigningException(ex);
		}
		catch(SignatureException ex)
		{
			throw new SigningException(ex);
		}
	}

	public X509Certificate[] getCertificateChain()
	{
		return engine.getCertificateChain();
	}

	public byte[] getSignature()
	{
		return engine.sign(false);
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

	public void reset()
	{
		engine.reset();
	}

	public Calendar getSigningTime()
	{
		// Current clock time in the default zone, taken fresh on each call.
		return new GregorianCalendar();
	}
}
