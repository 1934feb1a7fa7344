/*
 * Holds a product name and version parsed from whitespace-separated text. Equality and hashing use
 * only the name, so entries for the same product at different versions compare equal.
 */
package com.bravavex.jpdf.license;

import java.util.StringTokenizer;

final class ProductEntry {

	private static final String defaultName;

	static {
		defaultName = "";
	}

	private int version;
	private String name;
	
	{
		version = 0;
	}
	
	{
		name = defaultName;
	}
	
	/**
	 * Null or empty text keeps the defaults (version 0); a missing second token or a non-numeric
	 * version throws, and any tokens after the second are ignored.
	 */
	public ProductEntry( final String aNameNvers ) {
	
		if ( aNameNvers != null ) {
			if ( aNameNvers.length() > 0 ) {
				final StringTokenizer strtokNameVers = new StringTokenizer( aNameNvers );
				name = strtokNameVers.nextToken();
				version = Integer.parseInt( strtokNameVers.nextToken());
			}
		}

	}

	public boolean equals( final Object obj ) {
		if ( obj instanceof ProductEntry ) {
			return ((ProductEntry) obj ).getName().equals( name );
		} else {
			return false;
		}
	}

	public int getVersion() {
		return version;
	}

	public String getName() {
		return name;
	}

	public int hashCode() {
		return name.hashCode();
	}

	public void setVersion( final int nVersion ) {
		version =  nVersion;
	}
	
	public void setName( final String sName ) {
		name = sName;
	}

	public String toString() {
		return name  + ' ' + version;
	}
	
}
