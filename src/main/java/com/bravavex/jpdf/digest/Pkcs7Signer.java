/*
 * Pkcs7Signer adds no behaviour of its own: each of its four constructors hands its arguments
 * unchanged to the SignatureEngine constructor with the same parameter list, so all signing and
 * verification comes from that base class.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.signature.SignatureEngine;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * The 002 name of the PKCS#7 signing and verification engine (see signature.SignatureEngine).
 */
public class Pkcs7Signer extends SignatureEngine
{
	/**
	 * The checked exceptions each constructor declares are exactly those of the base constructor
	 * it calls, so callers handle the same failures as with SignatureEngine.
	 */
	public Pkcs7Signer(PrivateKey key, X509Certificate[] chain, String hashAlgorithm, boolean detached)
		throws NoSuchAlgorithmException, InvalidKeyException
	{
		super(key, chain, hashAlgorithm, detached);
	}

	public Pkcs7Signer(byte[] contents) throws IOException, NoSuchAlgorithmException, InvalidKeyException
	{
		super(contents);
	}

	public Pkcs7Signer(X509Certificate[] chain, byte[] contents, String filter, String subFilter)
		throws IOException, NoSuchAlgorithmException, InvalidKeyException
	{
		super(chain, contents, filter, subFilter);
	}

	public Pkcs7Signer(X509Certificate[] chain, String algorithm, byte[] signature) throws NoSuchAlgorithmException
	{
		super(chain, algorithm, signature);
	}
}
