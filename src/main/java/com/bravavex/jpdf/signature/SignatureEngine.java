package com.bravavex.jpdf.signature;

import com.bravavex.jpdf.crypto.asn1.Asn1InputStream;
import com.bravavex.jpdf.crypto.asn1.Asn1Object;
import com.bravavex.jpdf.crypto.asn1.OctetString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;

import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.PKCS9Attribute;
import sun.security.pkcs.PKCS9Attributes;
import sun.security.pkcs.SignerInfo;
import sun.security.x509.AlgorithmId;
import sun.security.x509.X500Name;

/**
 * PKCS#7 / CMS engine behind the PDF signature handlers: it is fed the bytes of the signed byte range
 * one at a time and either produces a signature (a SignedData block for the adbe.pkcs7.sha1 and
 * adbe.pkcs7.detached sub-filters, a bare PKCS#1 value for adbe.x509.rsa_sha1) or verifies one read from
 * a signature dictionary. Built on java.security and the JDK's sun.security.pkcs classes.
 * The 002 part knows this class as digest.Pkcs7Signer.
 */
public class SignatureEngine
{
	/**
	 * Fallback digest for detached blocks and external signature values.
	 */
	private static final String DEFAULT_DIGEST = "SHA-256";
	/**
	 * Fallback for embedded blocks and bare signatures; sha1Digest always uses it, whatever the
	 * signer's digest.
	 */
	private static final String SHA1 = "SHA-1";

	private X509Certificate[] chain;
	private PrivateKey key;
	private String digestAlgorithm;
	private String keyAlgorithm;
	/** true: the content is left out (adbe.pkcs7.detached); false: the SHA-1 digest of the range is the content */
	private boolean detached;

	/** digest of the byte range, in the signer's digest algorithm */
	private MessageDigest digest;
	/** SHA-1 digest of the byte range (content of an adbe.pkcs7.sha1 block) */
	private MessageDigest sha1Digest;
	/** signature computed or verified straight over the byte range */
	private Signature rangeSignature;

	/** the raw signature value (PKCS#1 or DSA/ECDSA), computed by sign() or read from the signature */
	private byte[] signatureValue;

	/** verification of a PKCS#7 block */
	private PKCS7 pkcs7;
	/**
	 * Set only when a PKCS#7 block is read; verify takes null to mean a bare signature value.
	 */
	private SignerInfo signerInfo;
	/**
	 * Non-null only for an embedded block; its absence is what makes the block detached.
	 */
	private byte[] contentData;

	/**
	 * Signs with a private key.
	 * @param key the signing key
	 * @param chain the certificate chain, signer first
	 * @param hashAlgorithm the sub-filter; the digest it names, if it names one, else SHA-256 detached and SHA-1 embedded
	 * @param detached true for a detached SignedData block, false to embed the SHA-1 digest of the range
	 */
	public SignatureEngine(PrivateKey key, X509Certificate[] chain, String hashAlgorithm, boolean detached)
		throws NoSuchAlgorithmException, InvalidKeyException
	{
		this.key = key;
		this.chain = chain;
		this.detached = detached;
		this.keyAlgorithm = key.getAlgorithm();
		// E.g. "adbe.pkcs7.sha1" gives SHA-1; a null or unknown name gives SHA-256 when detached,
		// SHA-1 when embedded.
		this.digestAlgorithm = detached ? digestName(hashAlgorithm, DEFAULT_DIGEST) : digestName(hashAlgorithm, SHA1);
		this.digest = MessageDigest.getInstance(digestAlgorithm);
		// Fed alongside the signer's digest, since the embedded content is always the SHA-1 of the
		// range.
		this.sha1Digest = MessageDigest.getInstance(SHA1);
		// E.g. SHA-256 with an RSA key gives SHA256withRSA; initialised now so update can feed it
		// from the first byte.
		this.rangeSignature = Signature.getInstance(signatureName(digestAlgorithm, keyAlgorithm));
		this.rangeSignature.initSign(key);
	}

	/**
	 * Reads a PKCS#7 SignedData block (the /Contents of a signature, possibly padded with zeros) to verify it.
	 */
	public SignatureEngine(byte[] contents) throws IOException, NoSuchAlgorithmException, InvalidKeyException
	{
		// The parser gets only the DER element, not the zero padding after it.
		pkcs7 = new PKCS7(trimDer(contents));
		SignerInfo[] infos = pkcs7.getSignerInfos();
		if(infos == null || infos.length == 0)
			throw new IOException("SignedData has no SignerInfo");
		// Only the first SignerInfo is verified; any others are ignored.
		signerInfo = infos[0];
		// The SignerInfo's own chain is preferred; otherwise all certificates of the block are
		// used. chain[0] is taken as the signer.
		ArrayList<X509Certificate> list = signerInfo.getCertificateChain(pkcs7);
		if(list != null && list.size() > 0)
			chain = list.toArray(new X509Certificate[list.size()]);
		else
			chain = pkcs7.getCertificates();
		if(chain == null || chain.length == 0)
			throw new IOException("SignedData has no certificate");
		keyAlgorithm = chain[0].getPublicKey().getAlgorithm();
		digestAlgorithm = signerInfo.getDigestAlgorithmId().getName();
		signatureValue = signerInfo.getEncryptedDigest();
		contentData = pkcs7.getContentInfo() == null ? null : pkcs7.getContentInfo().getData();
		detached = contentData == null;
		digest = MessageDigest.getInstance(digestAlgorithm);
		sha1Digest = MessageDigest.getInstance(SHA1);
		// With signed attributes the signature covers their DER and the range enters only through
		// messageDigest, so no range signature is needed.
		if(detached && signerInfo.getAuthenticatedAttributes() == null)
		{
			// the signature covers the byte range itself
			rangeSignature = Signature.getInstance(SignerInfo.makeSigAlg(signerInfo.getDigestAlgorithmId(),
				signerInfo.getDigestEncryptionAlgorithmId(), true));
			rangeSignature.initVerify(chain[0].getPublicKey());
		}
	}

	/**
	 * Reads an adbe.x509.rsa_sha1 signature: a DER OCTET STRING holding the raw signature value.
	 * @param chain the certificates of the signature dictionary's /Cert entry, signer first
	 * @param contents the /Contents bytes
	 * @param filter the key algorithm part of the sub-filter (RSA)
	 * @param subFilter the digest part of the sub-filter (SHA1)
	 */
	public SignatureEngine(X509Certificate[] chain, byte[] contents, String filter, String subFilter)
		throws IOException, NoSuchAlgorithmException, InvalidKeyException
	{
		this.chain = chain;
		if(chain == null || chain.length == 0)
			throw new IOException("no certificate");
		// Only the first DER object is read; bytes after it are ignored.
		Asn1Object object = new Asn1InputStream(new ByteArrayInputStream(contents)).readObject();
		if(!(object instanceof OctetString))
			throw new IOException("signature value is not an OCTET STRING");
		signatureValue = ((OctetString)object).getOctets();
		keyAlgorithm = chain[0].getPublicKey().getAlgorithm();
		// The sub-filter wins when both name a digest, e.g. filter RSA and sub-filter SHA1 give
		// SHA-1. sha1Digest stays null here.
		String name = isDigestName(subFilter) ? subFilter : isDigestName(filter) ? filter : null;
		digestAlgorithm = digestName(name, SHA1);
		digest = MessageDigest.getInstance(digestAlgorithm);
		rangeSignature = Signature.getInstance(signatureName(digestAlgorithm, keyAlgorithm));
		rangeSignature.initVerify(chain[0].getPublicKey());
	}

	/**
	 * Wraps a signature value made elsewhere (an external signer) with its certificates.
	 * @param chain the certificate chain, signer first
	 * @param algorithm the digest algorithm or signature algorithm name
	 * @param signature the raw signature value
	 */
	public SignatureEngine(X509Certificate[] chain, String algorithm, byte[] signature) throws NoSuchAlgorithmException
	{
		this.chain = chain;
		this.signatureValue = signature;
		this.detached = true;
		// chain[0] is read unchecked, so a null or empty chain throws. With no key, only
		// sign(boolean) and getSignature apply.
		this.keyAlgorithm = chain[0].getPublicKey().getAlgorithm();
		String name = algorithm;
		// Cuts a signature name to its digest, e.g. SHA256withRSA to SHA256, then SHA-256. A name
		// beginning with WITH is kept whole.
		if(name != null && name.toUpperCase().indexOf("WITH") > 0)
			name = name.substring(0, name.toUpperCase().indexOf("WITH"));
		this.digestAlgorithm = digestName(name, DEFAULT_DIGEST);
		this.digest = MessageDigest.getInstance(digestAlgorithm);
	}

	/** Feeds the next byte of the signed range. */
	public void update(byte b) throws SignatureException
	{
		// Each is fed only when set; each constructor leaves a different set null.
		if(digest != null)
			digest.update(b);
		if(sha1Digest != null)
			sha1Digest.update(b);
		if(rangeSignature != null)
			rangeSignature.update(b);
	}

	/** Starts over with an empty byte range. */
	public void reset()
	{
		if(digest != null)
			digest.reset();
		if(sha1Digest != null)
			sha1Digest.reset();
		// Signature has no reset, so re-initialising discards the bytes fed. Signing drops the old
		// value; verifying keeps the value read.
		if(rangeSignature != null)
		{
			try
			{
				if(key != null)
				{
					rangeSignature.initSign(key);
					signatureValue = null;
				}
				else
					rangeSignature.initVerify(chain[0].getPublicKey());
			}
			catch(InvalidKeyException ex)
			{
				// Unchecked, because reset declares no exception.
				throw new RuntimeException(ex);
			}
		}
	}

	/** Computes the raw signature value over the bytes fed so far (see getDigest / getSignature). */
	public void computeDigest() throws SignatureException
	{
		// Only the private-key constructor sets key.
		if(key == null)
			throw new SignatureException("no private key");
		signatureValue = rangeSignature.sign();
	}

	/** Same as computeDigest. */
	public void sign() throws SignatureException
	{
		computeDigest();
	}

	/** The raw signature value. */
	public byte[] getDigest()
	{
		return signatureValue;
	}

	/** Same as getDigest. */
	public byte[] getSignature()
	{
		return signatureValue;
	}

	public X509Certificate[] getCertificateChain()
	{
		return chain;
	}

	public X509Certificate[] getCertificates()
	{
		return chain;
	}

	/**
	 * Builds the DER encoded PKCS#7 SignedData block over the bytes fed so far.
	 * @param detachedContent true for a detached block, false to embed the SHA-1 digest of the range
	 */
	public byte[] sign(boolean detachedContent)
	{
		try
		{
			AlgorithmId digestId = AlgorithmId.get(digestAlgorithm);
			AlgorithmId keyId = AlgorithmId.get(keyAlgorithm);
			// The signer is identified in the SignerInfo by issuer and serial number.
			X509Certificate signer = chain[0];
			ContentInfo contentInfo;
			SignerInfo info;
			if(key == null)
			{
				// external signature value: no signed attributes
				contentInfo = new ContentInfo(ContentInfo.DATA_OID, null);
				info = new SignerInfo(X500Name.asX500Name(signer.getIssuerX500Principal()), signer.getSerialNumber(),
					digestId, keyId, signatureValue);
			}
			else
			{
				byte[] messageDigest;
				if(detachedContent)
				{
					contentInfo = new ContentInfo(ContentInfo.DATA_OID, null);
					// digest() also resets the digests, so a second call without reset covers an
					// empty range.
					messageDigest = digest.digest();
				}
				else
				{
					byte[] content = sha1Digest.digest();
					contentInfo = new ContentInfo(content);
					// The messageDigest attribute hashes the 20-byte SHA-1 content, not the range.
					messageDigest = MessageDigest.getInstance(digestAlgorithm).digest(content);
				}
				// The signing time is the local clock when the block is built.
				PKCS9Attributes attributes = new PKCS9Attributes(new PKCS9Attribute[] {
					new PKCS9Attribute(PKCS9Attribute.CONTENT_TYPE_OID, ContentInfo.DATA_OID),
					new PKCS9Attribute(PKCS9Attribute.SIGNING_TIME_OID, new Date()),
					new PKCS9Attribute(PKCS9Attribute.MESSAGE_DIGEST_OID, messageDigest) });
				// The signature covers the DER of these attributes, and replaces any value
				// computeDigest left.
				Signature signature = Signature.getInstance(signatureName(digestAlgorithm, keyAlgorithm));
				signature.initSign(key);
				signature.update(attributes.getDerEncoding());
				signatureValue = signature.sign();
				info = new SignerInfo(X500Name.asX500Name(signer.getIssuerX500Principal()), signer.getSerialNumber(),
					digestId, attributes, keyId, signatureValue, null);
			}
			PKCS7 block = new PKCS7(new AlgorithmId[] {digestId}, contentInfo, chain, new SignerInfo[] {info});
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			block.encodeSignedData(out);
			return out.toByteArray();
		}
		catch(Exception ex)
		{
			// Any failure becomes unchecked, so callers see no declared exceptions.
			throw new RuntimeException(ex);
		}
	}

	/** Same as sign(boolean). */
	public byte[] getEncoded(boolean detachedContent)
	{
		return sign(detachedContent);
	}

	/** Same as sign(boolean). */
	public byte[] encode(boolean detachedContent)
	{
		return sign(detachedContent);
	}

	/** Verifies the signature read at construction against the bytes fed since the last reset. */
	public boolean verify() throws SignatureException
	{
		try
		{
			if(signerInfo == null)
				return rangeSignature.verify(signatureValue);
			byte[] signedContent;
			if(contentData != null)
			{
				// adbe.pkcs7.sha1: the content must be the SHA-1 digest of the range
				if(!MessageDigest.isEqual(contentData, sha1Digest.digest()))
					return false;
				signedContent = contentData;
			}
			else
				signedContent = null;
			PKCS9Attributes attributes = signerInfo.getAuthenticatedAttributes();
			if(attributes == null)
			{
				if(signedContent == null)
					return rangeSignature.verify(signatureValue);
				Signature signature = Signature.getInstance(SignerInfo.makeSigAlg(signerInfo.getDigestAlgorithmId(),
					signerInfo.getDigestEncryptionAlgorithmId(), true));
				signature.initVerify(chain[0].getPublicKey());
				signature.update(signedContent);
				return signature.verify(signatureValue);
			}
			// Detached: the digest of the range; embedded: the digest of the content.
			byte[] expected = signedContent == null ? digest.digest()
				: MessageDigest.getInstance(digestAlgorithm).digest(signedContent);
			byte[] messageDigest = (byte[])attributes.getAttributeValue(PKCS9Attribute.MESSAGE_DIGEST_OID);
			if(messageDigest == null || !MessageDigest.isEqual(messageDigest, expected))
				return false;
			Signature signature = Signature.getInstance(SignerInfo.makeSigAlg(signerInfo.getDigestAlgorithmId(),
				signerInfo.getDigestEncryptionAlgorithmId(), false));
			signature.initVerify(chain[0].getPublicKey());
			signature.update(attributes.getDerEncoding());
			return signature.verify(signatureValue);
		}
		catch(SignatureException ex)
		{
			// Rethrown as is, so it is not wrapped twice.
			throw ex;
		}
		catch(Exception ex)
		{
			throw new SignatureException(ex);
		}
	}

	private static boolean isDigestName(String name)
	{
		if(name == null)
			return false;
		String n = name.toUpperCase();
		// A prefix test only: SHA1 and MD5 pass, RSA and adbe.x509.rsa_sha1 do not.
		return n.startsWith("SHA") || n.startsWith("MD") || n.startsWith("RIPEMD");
	}

	/** Java name of the digest a name gives (SHA1, SHA-256, adbe.pkcs7.sha1 ...); the fallback when it names none. */
	static String digestName(String name, String fallback)
	{
		if(name == null)
			return fallback;
		String n = name.trim().toUpperCase();
		// Keeps the last dotted part, e.g. adbe.pkcs7.sha1 becomes SHA1.
		int dot = n.lastIndexOf('.');
		if(dot >= 0)
			n = n.substring(dot + 1);
		if(n.length() == 0)
			return fallback;
		// SHA256 becomes SHA-256, SHA1 becomes SHA-1; SHA-256 and a bare SHA stay as they are.
		if(n.startsWith("SHA") && n.length() > 3 && n.charAt(3) != '-')
			n = "SHA-" + n.substring(3);
		try
		{
			// An unknown name yields the fallback instead of throwing, so a misspelt name gets the
			// fallback silently.
			MessageDigest.getInstance(n);
			return n;
		}
		catch(NoSuchAlgorithmException ex)
		{
			return fallback;
		}
	}

	/** Java signature algorithm name, e.g. SHA256withRSA, SHA1withECDSA. */
	static String signatureName(String digestAlgorithm, String keyAlgorithm)
	{
		String k = keyAlgorithm.toUpperCase();
		// The key algorithm EC is named ECDSA in signature names, e.g. SHA256withECDSA.
		if(k.equals("EC"))
			k = "ECDSA";
		return digestAlgorithm.replace("-", "") + "with" + k;
	}

	/** Cuts the zero padding after a DER element. */
	private static byte[] trimDer(byte[] data) throws IOException
	{
		if(data.length < 2)
			throw new IOException("empty signature");
		// A short-form length byte is the length; 0x8n says n length bytes follow. E.g. 30 82 01
		// F4 gives length 500, offset 4, total 504.
		int length = data[1] & 0xff;
		int offset = 2;
		if(length == 0x80)
			return data; // indefinite length: leave it to the parser
		if(length > 0x80)
		{
			int count = length & 0x7f;
			length = 0;
			for(int i = 0; i < count; i++)
				length = (length << 8) | (data[2 + i] & 0xff);
			offset += count;
		}
		int total = offset + length;
		// Data no longer than the element comes back unchanged.
		if(total >= data.length)
			return data;
		byte[] result = new byte[total];
		System.arraycopy(data, 0, result, 0, total);
		return result;
	}
}
