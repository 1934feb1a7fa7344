/*
 * Holds the settings used when producing PDFs: image compression formats, encryption type and key
 * length, security and signature modes, PDF format and version, default page format, tab size and
 * several flags. Setters for coded options accept only the listed constants and otherwise throw
 * PdfException, with a message taken from a string table decoded once at class load. The version
 * setter only logs an out-of-range value and stores it anyway. clone is built on Object.clone, so
 * the copy shares credentials, page format and params with the original.
 */
package com.bravavex.jpdf;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.creator.JPdfPageFormat;
import com.bravavex.jpdf.encryption.ICredentials;
import com.bravavex.jpdf.encryption.ICredentialsCreation;
import com.bravavex.jpdf.render.ConversionParams;

import java.awt.print.PageFormat;

public final class Preferences implements Cloneable {
	/**
	 * Constants are grouped by high digit: 0x1x image formats, 0x2x security, 0x3x PDF format,
	 * 0x4x encryption, 0x5x signature; the defaults below use the raw values.
	 */
	public static final int		ENCRYPTION_AES = 0x42; 	
	public static final int		ENCRYPTION_NONE = 0x40; 	
	public static final int		ENCRYPTION_RC4 = 0x41;  	
	public static final int		FORMAT_G3CCITT = 0x10;
	public static final int		FORMAT_G4CCITT = 0x11;
	public static final int 	FORMAT_GZIP = 0x13;
	public static final int 	FORMAT_JPEG = 0x12;
	public static final int		FORMAT_RAW = 0x14;
	public static final int		FORMAT_UNCHANGED = 0x15;	
	public static final int		PDFFORMAT_COMPATIBLE = 0x30;	
	public static final int		PDFFORMAT_PURE = 0x31;
	public static final int		SECURITY_CERTIFICATE_PROTECTED = 0x22;
	public static final int		SECURITY_NONE = 0x20;
	public static final int		SECURITY_PASSWORD_PROTECTED = 0x21;
	public static final int 	SIGN_COMPATIBLE = 0x51;
	public static final int 	SIGN_LEGACY = 0x50;
	public static final int 	SIGN_WINDOWS = 0x52;	 	
	
	public ICredentials openCredentials = null;
	public ConversionParams		params; 
	/**
	 * 0x15 is FORMAT_UNCHANGED; the colour setter does not accept it, so once that field is
	 * changed this default cannot be restored through its setter.
	 */
	private int					blackAndWhiteImageCompression = 0x15;
	private int					colorAndGrayscaleImageCompression = 0x15;
	private boolean				compressed = true;
	private ICredentialsCreation	defaultCredentials = null;
	/**
	 * Only 40 or 128 pass setDefaultEncryptionKeyLength.
	 */
	private int					defaultEncryptionKeyLength = 40;
	/**
	 * Starts at ENCRYPTION_NONE; the PDF format starts at PDFFORMAT_COMPATIBLE, security at
	 * SECURITY_NONE and signature at SIGN_COMPATIBLE.
	 */
	private int					defaultEncryptionType = 0x40;
	private PageFormat			defaultPageFormat = JPdfPageFormat.LETTER;  
	private int					defaultPDFFormat = 0x30;
	private float 				defaultPDFVersion = (float) 1.3;
	private int					defaultSecurityType = 0x20;
	private int					defaultSignatureType = 0x51;
	private boolean				downSampleImages = false; 
	private boolean				generateStringsAsGlyph = false;
	private boolean				generateAnnotations = true;
	/**
	 * Default quality 60; its setter stores any int without a range check.
	 */
	private int					loosyCompressionQuality = 60; 
	private String				jceProvider;
	private boolean				showAuthenticationGUI = false;
	private boolean				useObjectStreams = true;
	private int					tabSize = 4; 

	/**
	 * Filled by the static block and indexed by the constructor and by the setters for their error
	 * texts.
	 */
	private static final String strings[];
	
	
	
	static {
		// the strings are stored XOR-masked and decoded once here
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		// Each character is XORed with a mask that cycles every five positions, e.g. the character
		// at index 7 uses 7 % 5 = 2, so mask 27; XORing again with the same mask restores the
		// stored form.
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 84;
					break;
				default:
					mask = 24;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			// Interning makes each decoded entry the canonical String instance for its content.
			strings[n] = new String(chars).intern();
		}
	}




	/**
	 * The JCE provider name comes from entry 9 of the decoded table, so the static block must have
	 * run first, which class initialization ensures.
	 */
	public Preferences() {
		jceProvider = strings[9];  
	}
	
	/**
	 * Because the class implements Cloneable, super.clone does not throw here and its result
	 * replaces the freshly constructed instance; fields are copied shallowly.
	 */
	public Object clone() {
		Preferences p = new Preferences();
		try {
			p = (Preferences) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		p.setUseObjectStreams(this.isUseObjectStreams());
		return p;
	}
	
	public int getTabSize() {
		return this.tabSize;
	}
	
	/**
	 * Values outside 1..30 fall back to 4: setTabSize(0) and setTabSize(31) both give 4, while
	 * setTabSize(30) keeps 30.
	 */
	public void setTabSize(int tabSize) {
		if (tabSize <= 0) {
			this.tabSize = 4;
		}
		else {
			if (tabSize > 30)
				this.tabSize = 4;
			else
				this.tabSize = tabSize;
		}
	}
	
	public int getBlackAndWhiteImageCompression() {
		return blackAndWhiteImageCompression;
	}
	
	public int getColorAndGrayscaleImageCompression() {
		return colorAndGrayscaleImageCompression;
	}
	
	public ICredentialsCreation getDefaultCredentials() {
		return defaultCredentials;
	}
	
	public int getDefaultEncryptionKeyLength() {
		return defaultEncryptionKeyLength;
	}
	
	public int getDefaultEncryptionType() {
		return defaultEncryptionType;
	}
	
	public PageFormat getDefaultPageFormat() {
		return defaultPageFormat;
	}
	
	public int getDefaultPDFFormat() {
		return defaultPDFFormat;
	}
	
	public float getDefaultPDFVersion() {
		return defaultPDFVersion;
	}
	
	public int getDefaultSecurityType() {
		return defaultSecurityType;
	}
	
	public int getDefaultSignatureType() {
		return defaultSignatureType;
	}
	
	public String getJceProvider() { 
		return this.jceProvider;
	}
	
	public int getLoosyCompressionQuality() {
		return loosyCompressionQuality;
	}
	
	public boolean getShowAuthenticationGUI()  {
		return this.showAuthenticationGUI;
	}
	
	public boolean isCompressed() {
		return compressed;
	}
	
	public boolean isDownSampleImages() {
		return downSampleImages;
	}
	
	public boolean isGenerateAnnotations() {
		return generateAnnotations;
	}
	
	public boolean isGenerateStringsAsGlyph() {
		return generateStringsAsGlyph;
	}
	
	public boolean isUseObjectStreams() {
		return this.useObjectStreams;
	}
	
	
	/**
	 * All six FORMAT_ constants are accepted for black-and-white images.
	 */
	public void setBlackAndWhiteImageCompression(int blackAndWhiteImageCompression) throws PdfException {
		switch (blackAndWhiteImageCompression) { 
		case FORMAT_G3CCITT: case FORMAT_G4CCITT: case FORMAT_JPEG:	
	case FORMAT_RAW: case FORMAT_UNCHANGED: case FORMAT_GZIP:
			this.blackAndWhiteImageCompression = blackAndWhiteImageCompression;
			return;
		default:
			throw new PdfException(strings[4]);
		}
	}
	
	/**
	 * Only JPEG, GZIP and RAW are accepted; G3/G4 CCITT and UNCHANGED throw PdfException.
	 */
	public void setColorAndGrayscaleImageCompression(int colorAndGrayscaleImageCompression) throws PdfException {
		switch (colorAndGrayscaleImageCompression) { 
		case FORMAT_JPEG: case FORMAT_GZIP: case FORMAT_RAW:
			this.colorAndGrayscaleImageCompression = colorAndGrayscaleImageCompression;
			return;
		default:
			throw new PdfException(strings[6]); 
		}
	}
	
	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}
	
	public void setDefaultCredentials(ICredentialsCreation defaultCredentials) {
		this.defaultCredentials = defaultCredentials;
	}
	
	
	
	public void setDefaultEncryptionKeyLength(int defaultEncryptionKeyLength) throws PdfException {
		switch (defaultEncryptionKeyLength) {
		case 40: case 128:
			this.defaultEncryptionKeyLength = defaultEncryptionKeyLength;
			break;
		default:
			throw new PdfException(strings[3]); 
		}
	}
	
	
	public void setDefaultEncryptionType(int defaultEncryptionType) throws PdfException {
		switch (defaultEncryptionType) {
		case ENCRYPTION_NONE: case ENCRYPTION_AES: case ENCRYPTION_RC4:
			this.defaultEncryptionType = defaultEncryptionType;
			return;
		default:
			throw new PdfException(strings[0]);
		}
	}
	
	public void setDefaultPageFormat(PageFormat defaultPageFormat) {
		this.defaultPageFormat = defaultPageFormat;
	}
	
	
	public void setDefaultPDFFormat(int defaultPDFFormat) throws PdfException {
		switch (defaultPDFFormat) {
		case PDFFORMAT_COMPATIBLE:	case PDFFORMAT_PURE:
			this.defaultPDFFormat = defaultPDFFormat;
			return;
		default:
			throw new PdfException(strings[8]);
		}
	}
	
	
	/**
	 * Values below 1.0 or above 1.7 are reported through DebugLog but are still stored, e.g. 2.0
	 * is logged and then kept.
	 */
	public void setDefaultPDFVersion(float defaultPDFVersion) {
	if (1.0F > defaultPDFVersion  || (double) defaultPDFVersion > 1.7) { 
			DebugLog.error(strings[1], String.valueOf(defaultPDFVersion) + strings[2]);
		}
		this.defaultPDFVersion = defaultPDFVersion;
	}
	
	
	public void setDefaultSecurityType(int defaultSecurityType) throws PdfException {
		switch (defaultSecurityType) {
		case SECURITY_NONE: case SECURITY_CERTIFICATE_PROTECTED:   case SECURITY_PASSWORD_PROTECTED:
			this.defaultSecurityType = defaultSecurityType;
			return;
		default:
			throw new PdfException(strings[7]);
		}
	}
	
	public void setDefaultSignatureType(int defaultSignatureType) throws PdfException {
		switch (defaultSignatureType) {
		case SIGN_COMPATIBLE: case SIGN_LEGACY:	case SIGN_WINDOWS:
			this.defaultSignatureType = defaultSignatureType;
			return;
		default:
			throw new PdfException(strings[5]);
		}
	}
	
	
	public void setDownSampleImages(boolean downSampleImages) {
		this.downSampleImages = downSampleImages;
	}
	
	public void setGenerateAnnotations(boolean generateAnnotations) {
		this.generateAnnotations = generateAnnotations;
	}
	
	public void setGenerateStringsAsGlyph(boolean generateStringsAsGlyph) {
		this.generateStringsAsGlyph = generateStringsAsGlyph;
	}
	
	/**
	 * Stored as given, including null, with no check.
	 */
	public void setJceProvider (String jceProvider) {
		this.jceProvider = jceProvider;
	}
	
	public void setLoosyCompressionQuality(int loosyCompressionQuality) {
		this.loosyCompressionQuality = loosyCompressionQuality;
	}
	
	public void setShowAuthenticationGUI(boolean showAuthenticationGUI) {
		this.showAuthenticationGUI = showAuthenticationGUI;
	}
	
	public void setUseObjectStreams(boolean useObjectStreams) {
		this.useObjectStreams = useObjectStreams;
	}
	
}
