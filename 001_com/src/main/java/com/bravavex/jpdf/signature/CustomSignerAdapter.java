package com.bravavex.jpdf.signature;

import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.signer.CustomSigner;

import java.io.InputStream;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;

/**
 * Adapts a CustomSigner to PdfSigner by forwarding updates, reset, size, signature, certificate
 * chain, signing time and filter names to it, and it wraps failures in SigningException. It only
 * signs: processStream always throws a SigningException and getDigest always throws a
 * RuntimeException, both carrying errorMessage.
 */
public final class CustomSignerAdapter implements PdfSigner
{
	private CustomSigner signer;
	
	public CustomSignerAdapter(CustomSigner customSigner)
	{
		signer = customSigner;
	}
	
	public boolean processStream(InputStream source) throws SigningException
	{
		throw new SigningException(errorMessage);
	}

	public X509Certificate[] getCertificateChain()
	{
		return signer.getCertificateChain();
	}

	public byte[] getSignature() throws SigningException
	{
		try
		{
			// Any exception the custom signer raises, checked or not, becomes a SigningException.
			return signer.getSignature();
		}
		catch(Exception ex)
		{
			throw new SigningException(ex);
		}
	}

	public void updateByte(byte b) throws SigningException
	{
		try
		{
			signer.update(b);
		}
		catch(Exception ex)
		{
			throw new SigningException(ex);
		}
	}

	public void reset() throws SigningException
	{
		try
		{
			signer.reset();
		}
		catch(Exception ex)
		{
			throw new SigningException(ex);
		}
	}

	public byte[] getDigest()
	{
		throw new RuntimeException(errorMessage);
	}

	public int getSignatureSize() throws SigningException
	{
		try
		{
			// Only SignatureException is wrapped here; runtime exceptions from the signer pass
			// through unchanged.
			return signer.getSignatureSize();
		}
		catch(SignatureException ex)
		{
			throw new SigningException(ex);
		}
	}

	public PdfName getFilterName()
	{
		// The leading '/' puts the signer's plain filter text into PDF name syntax before
		// PdfName.of.
		return PdfName.of('/' + signer.getFilter());
	}

	public PdfName getSubFilterName()
	{
		return PdfName.of('/' + signer.getSubFilter());
	}

	public Calendar getSigningTime()
	{
		// Unlike the other signers, the time comes from the custom signer and not from the clock.
		return signer.getCurrentDate();
	}
	
	
	private static final String errorMessage;
	/**
	 * errorMessage is built by XOR-ing each character with a five-value key that repeats by index.
	 */
	static
	{
		String s = "";
		char[] sp = s.toCharArray();
		for(int i = 0; i < sp.length; i++)
			sp[i] ^= ((i % 5) == 0 ? 'b' : ((i % 5) == 1) ? '@' : ((i % 5) == 2 ) ? 'R' : ((i % 5) == 3) ? 0x37 : '~'); 
		s = new String(sp);
		errorMessage = s.intern();
	}
}
