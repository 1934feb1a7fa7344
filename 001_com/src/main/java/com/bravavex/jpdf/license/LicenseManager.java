/*
 * Holds one process-wide license state: getLicense reads a license resource from the class path on
 * first use, checks it against an RSA public key built at class load, and caches it. activate runs
 * validate while holding a lock on the single instance. validate checks the license, verifies its
 * key once, enforces the trial window for trial licenses, and, for offline calls, matches a
 * product named in the key text against the license's products and versions. The loaded license,
 * the verification flag and the check time stay cached in fields until reset clears them.
 */
package com.bravavex.jpdf.license;

import com.bravavex.crypto.RsaKey;
import com.bravavex.io.ByteFormatter;
import com.bravavex.jpdf.PdfException;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;

/*
 * Loads the bundled license, checks it against the public key below and validates
 * trial periods and product versions on activation.
 */
public final class LicenseManager {

	static {

		// Static blocks run top to bottom, so the message table is filled before the instance and
		// the public key are created; the license itself is read only later through getLicense,
		// after publicKey is set.
		final String[] decoded = new String[                                              13 ];
		errorMessage = decodeString( encodeChars( "" ));
		decoded[ 0 ] = decodeString( encodeChars( "" ));
		decoded[ 1 ] = decodeString( encodeChars( "" ));
		decoded[ 2 ] = decodeString( encodeChars( "" ));
		decoded[ 3 ] = decodeString( encodeChars( "" ));
		decoded[ 4 ] = decodeString( encodeChars( "" ));
		decoded[ 5 ] = decodeString( encodeChars( "" ));
		decoded[ 6 ] = decodeString( encodeChars( "" ));
		decoded[ 7 ] = decodeString( encodeChars( "" ));
		decoded[ 8 ] = decodeString( encodeChars( "" ));
		decoded[ 9 ] = decodeString( encodeChars( "" ));
		decoded[ 10 ] = decodeString( encodeChars( "" ));
		decoded[ 11 ] = decodeString( encodeChars( "" ));
		decoded[ 12 ] = decodeString( encodeChars( "" ));
		strings = decoded;

	}

	private static final String errorMessage;
	private static final String strings[];
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 milliseconds.
	 */
	private static final long millisPerDay = 1000L * 60L * 60L * 24L;

	/**
	 * -1 means no time has been captured yet; the first trial check sets it.
	 */
	private long lastCheckTime; //Unix time in milliseconds
	private LicenseInfo license;
	/**
	 * Set once verifyLicense passes, so later calls skip the key check until reset.
	 */
	private boolean verified;

	private static final LicenseManager instance;
	private static final RsaKey publicKey;

	public static LicenseManager getInstance() {
		return instance;
	}

	static {
		instance = new LicenseManager();
	}

	static {
		publicKey = LicenseManager.createPublicKey( decodeString( encodeChars(       "" )),
	                                                    decodeString( encodeChars(       "" ))  );
	}

	private static RsaKey createPublicKey( final String modulus, final String exponent ) {

		// An empty string gives a null component; otherwise the text is parsed as a decimal
		// integer.
		final BigInteger rsaModulus = modulus.length() == 0 ? null : new BigInteger( modulus );
		final BigInteger rsaExponent = exponent.length() == 0 ? null : new BigInteger( exponent );

		final RsaKey key = new RsaKey( false, rsaModulus, rsaExponent );
		return key;
	}

	{
		lastCheckTime = -1;
	}

	{
		license = null;
	}

	{
		verified = false;
	}

	private LicenseManager() {
	}

	public void activate( final String name, final String auth, final boolean online ) throws PdfException {
		// Locking the shared instance serializes activations and their updates to the cached
		// fields.
		synchronized ( instance ) {
			validate( name, auth, getLicense(), online );
		}
	}

	public LicenseInfo getLicense() {

		// The null test runs without the lock and the load runs inside it; an invalid license is
		// reported with a RuntimeException, not a PdfException.
		if ( license == null ) {
			synchronized ( instance ) {
				license = loadLicense();
				if ( ! license.isValid() ) {
					throw new RuntimeException( strings[ 0x0B ]);
				} else {
					license.initialize();
				}
			}
		}
		return license;
	}

	private boolean verifyLicense( final LicenseInfo lic ) {
		final boolean validLicenseKey = lic.isLicenseKeyValid();
		if ( ! validLicenseKey ) {
			// When the key is rejected, a header is printed, followed by each accepted key
			// numbered from 1.
			final String[] aValidLicenseKeys = LicenseKeys.getValidKeys();
			System.err.println( strings[ 9 ]);
			if ( aValidLicenseKeys == null ) {
				System.err.println( strings[ 10 ]);
			} else {

				for ( int i = 0; i < aValidLicenseKeys.length; i++ ) {
					final String key = aValidLicenseKeys[ i ];
					System.err.println(  strings[ 7 ] + ( i + 1 ) +  strings[ 8 ] + key );
				}

			}
			return false;
		} else {
			return true;
		}
	}

	private void validate( final String nameNvers, final String key, final LicenseInfo lic, final boolean bTryOnline ) throws PdfException {

		if ( ! lic.isValid() ) {
			throw new PdfException( errorMessage );
		}

		if ( ! verified ) {

			if ( ! verifyLicense( lic )) {
				throw new PdfException( errorMessage );
			} else {
				verified = true;
			}

		}

		if ( lic.isTrial() ){

			// The time is captured only once, so later trial checks compare against the first
			// activation's time until reset. If creating the temp file fails, the code calls a
			// no-argument method found by name and uses its Number result. If that fails too,
			// activation fails.
			if ( lastCheckTime == -1 ){
				try {
					// the modification time of a fresh temp file serves as the current time
					final File filWriteTest = File.createTempFile( strings[ 6 ], null );
					lastCheckTime = filWriteTest.lastModified();
					filWriteTest.delete();
				} catch ( final Exception ex ) {
					try {
						final Class clazSystem = Class.forName( strings[ 5 ] );
						final Method m = clazSystem.getMethod( strings[ 3 ], new Class[ 0 ]);
						final Number mCurrentTimeMillis = (Number) m.invoke( null, new Object[ 0 ]);
						lastCheckTime = mCurrentTimeMillis.longValue();
					} catch ( final Exception ex2 ) {
						System.out.println( strings[ 2 ]);
						throw new PdfException( errorMessage );
					}
				}
			}

			// Outside the trial window, a license that allows expiry passes silently; any other
			// license fails.
			if ( ! isWithinTrialPeriod())
				if ( lic.isExpiryAllowed() ) {
				} else {
					System.out.println( strings[ 1 ]);
					throw new PdfException( errorMessage );
				}

		}

		if ( ! bTryOnline ) {

			// The words are searched from last to first, so the last word that names a licensed
			// product wins, and activation fails if no word matches.
			final String aNameNversFields[] = ByteFormatter.split( key, "" );
			ProductEntry productEntry = null;
			for ( int i = aNameNversFields.length - 1; i >= 0; i-- ) {
				final String word = aNameNversFields[ i ];
				productEntry = lic.getProducts().findProduct( word );
				if ( productEntry != null ) {
					break;
				}
			}
			if ( productEntry == null ) {
				throw new PdfException( errorMessage );
			}
			// This reads the cached field, which activate filled through getLicense, so it is the
			// same object as lic.
			if ( license.coversAllVersions() ) {
				return;
			} else {
				if ( lic.getRequiredVersion() == 0 ) {
					return;
				}
			}
			final int year = productEntry.getVersion();
			if ( year < lic.getRequiredVersion() ) {

				final StringBuffer sb = new StringBuffer();
				sb.append( strings[ 0 ]);
				sb.append( lic.getRequiredVersion() );
				sb.append( strings[ 4 ]);
				// Appends the last decimal digit of the required version, for example 2023 - 2023
				// / 10 * 10 = 2023 - 2020 = 3.
				sb.append(( lic.getRequiredVersion() - ( lic.getRequiredVersion() / 10 * 10 )));
				final String message = sb.toString();
				System.out.println( message );
				throw new PdfException( errorMessage );
			}

		}

	}

	public boolean isLicensed() {
		final LicenseInfo license = getLicense();
		boolean isLicensed;
		try {
			isLicensed = license.isLicensed();
		} catch ( final PdfException ex ) {
			isLicensed = false;
		}
		return isLicensed;
	}

	private boolean isWithinTrialPeriod() {
		final LicenseInfo lic = getLicense();
		// A start of S with 30 trial days expires at S + 2,592,000,000 ms; the result is true only
		// when S <= lastCheckTime < that expiry.
		final long expirationDate = ( lic.getStartDate() + ( lic.getTrialDays() * millisPerDay ));
		final int result1 = ( lic.getStartDate() < lastCheckTime ) ? -1 : ( ( lic.getStartDate() == lastCheckTime ) ? 0 : 1 );
		if ( result1 > 0 ) {
			//The trial starts after the check time
			return false;
		} else {
			final int result2 = ( lastCheckTime < expirationDate ) ? -1 : ( ( lastCheckTime == expirationDate ) ? 0 : 1 );
			return ( result2 < 0 );
		}
	}

	private LicenseInfo loadLicense() {
		ClassLoader loader = getClass().getClassLoader();
		// The loader is null for the bootstrap loader, so the thread's context loader is used
		// instead.
		if ( loader == null ) {
			loader = Thread.currentThread().getContextClassLoader();
		}

		final InputStream inLicense = loader.getResourceAsStream( strings[ 0x0C ] );

		final LicenseInfo license = new LicenseInfo( publicKey );
		// Any exception from loading or closing becomes the same RuntimeException as an invalid
		// license.
		try {
			license.load( inLicense );
			inLicense.close();
		} catch ( final Exception expn ) {
			throw new RuntimeException( strings[ 0x0B ]);
		}
		return license;
	}

	/**
	 * Clears all cached state, so the next access reloads the license, verifies it again and
	 * captures a new check time.
	 */
	public void reset() {

		license = null;
		verified = false;

		lastCheckTime = -1;

	}

	/**
	 * Only single-character input is changed, by XOR with 106; any other input comes back as an
	 * unchanged char array.
	 */
	private static char[] encodeChars( String val ) {

		final char[] chars = val.toCharArray();
		final int len0 = 0;
		final int appliedMask1 = 106;

		if ( chars.length == 1 )
			chars[ len0 ] ^= appliedMask1;

		return chars;
	}

	/**
	 * XORs each character with a key that repeats every five positions; for example, index 7 gives
	 * 7 % 5 = 2, which uses 105. It overwrites the given array and returns the interned result.
	 */
	private static String decodeString( char[] starrChars ) {

		final int subst0 = 67;
		final int subst1 = 122;
		final int subst2 = 105;
		final int subst3 = 86;
		final int subst4 = 106;

		int mod = 0;
		for ( int i = 0, len = starrChars.length; i < len; i++ ) {

			switch ( i % 5 ) {
				case 0:
					mod = subst0;
					break;
				case 1:
					mod = subst1;
					break;
				case 2:
					mod = subst2;
					break;
				case 3:
					mod = subst3;
					break;
				default:
					mod = subst4;
					break;
			}

			char ch = starrChars[ i ];
			ch ^= mod;
			starrChars[ i ] = ch;
		}
		final String enced = new String( starrChars );
		return enced.intern();
	}

}
