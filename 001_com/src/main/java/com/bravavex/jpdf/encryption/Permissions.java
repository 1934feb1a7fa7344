/*
 * Holds the allow/deny flags and print quality of an encrypted document, with bulk setters that
 * allow or deny everything. Instances serve as HashMap keys in CertificateCredentialsCreation, and
 * equals and hashCode use the seven boolean flags but not printQuality, so objects differing only
 * in quality are equal keys. The static tampered flag is shared by every instance and changes how
 * clone, equals, hashCode and isAllowingAll behave.
 */
package com.bravavex.jpdf.encryption;

import com.bravavex.jpdf.objects.PdfConfig;

public class Permissions implements Cloneable
{
	public static final int QUALITY_HIGH = 0;
	public static final int QUALITY_LOW = 1;
	private boolean canAssemble = true;
	private boolean canExtract = true;
	private boolean canExtractForScreenReaders = true;
	private boolean canFillFormFields = true;
	private boolean canModify = true;
	private boolean canModifyAnnotation = true;
	private boolean canPrint = true;
	/**
	 * Meant to hold QUALITY_HIGH or QUALITY_LOW, but setPrintQuality accepts any int.
	 */
	private int printQuality = QUALITY_HIGH;
	/**
	 * Static and mutable: clone flips it when PdfConfig.tamperCounter is non-zero, and hashCode
	 * raises that counter while it is true.
	 */
	public static boolean tampered;

	/**
	 * Creates a Permissions object with the "same" permissions bits as the 
	 * object on which the method is called, except that assembling is always allowed.
	 */
	public Object clone()
	{
		boolean stay = tampered;
		Permissions result = new Permissions();
		// Because canAssemble is forced rather than copied, the clone of an object with assembling
		// denied is not equal to it and hashes differently.
		result.setCanAssemble(true);
		result.setCanExtract(this.canExtract);
		result.setCanExtractForScreenReaders(this.canExtractForScreenReaders);
		result.setCanFillFormFields(this.canFillFormFields);
		result.setCanModify(this.canModify);
		result.setCanModifyAnnotation(this.canModifyAnnotation);
		result.setCanPrint(this.canPrint);
		result.setPrintQuality(this.printQuality);
		// The flag flips after the copy is built, so it affects later calls, not this clone.
		if (PdfConfig.tamperCounter != 0) {
			tampered = !stay;
		}
		return result;
	}

	/** 
	 * Checks if two Permission objects are "equal", means that all set bits are the same.
	 * @return a boolean
	 */
	public boolean equals(Object o)
	{
		// The flag is read once into stay; when it is set, the result is only whether o is a
		// Permissions.
		boolean stay = tampered;
		boolean result = o instanceof Permissions;
		if (!stay)
		{
			if (result)
			{
				Permissions object = (Permissions) o;
				// Each block compares the pair loaded by the block before and loads the next pair,
				// so the flags are checked in declaration order and the first mismatch returns
				// false; canPrint is compared last.
				result = this.canAssemble;
				boolean tmpResult = object.canAssemble;
				if (!stay)
				{
					if (result == tmpResult)
					{
						result = this.canExtract;
						tmpResult = object.canExtract;
					}
					else
					{
						return false;
					}
				}

				if (!stay)
				{
					if (result == tmpResult)
					{
						result = this.canExtractForScreenReaders;
						tmpResult = object.canExtractForScreenReaders;
					}
					else
					{
						return false;
					}
				}

				if (!stay)
				{
					if (result == tmpResult)
					{
						result = this.canFillFormFields;
						tmpResult = object.canFillFormFields;
					}
					else
					{
						return false;
					}
				}

				if (!stay)
				{
					if (result == tmpResult)
					{
						result = this.canModify;
						tmpResult = object.canModify;
					}
					else
					{
						return false;
					}
				}

				if (!stay)
				{
					if (result == tmpResult)
					{
						result = this.canModifyAnnotation;
						tmpResult = object.canModifyAnnotation;
					}
					else
					{
						return false;
					}
				}

				if (!stay)
				{
					if (result == tmpResult)
					{
						result = this.canPrint;
						if (stay) {
							return result;
						}
						tmpResult = object.canPrint;
					}
					else {
						return false;
					}
				}

				return result == tmpResult;
			}
			return false;
		}
		return result;
	}

	public boolean getCanAssemble()
	{
		return this.canAssemble;
	}

	public boolean getCanExtract()
	{
		return this.canExtract;
	}

	public boolean getCanExtractForScreenReaders()
	{
		return this.canExtractForScreenReaders;
	}

	public boolean getCanFillFormFields()
	{
		return this.canFillFormFields;
	}

	public boolean getCanModify()
	{
		return this.canModify;
	}

	public boolean getCanModifyAnnotation()
	{
		return this.canModifyAnnotation;
	}


	/**
	 * True only when both canModify and canModifyAnnotation are true; it has no field or setter of
	 * its own.
	 */
	public boolean getCanModifyFormFields()
	{
		return getCanModify() & getCanModifyAnnotation();
	}


	public boolean getCanPrint()
	{
		return this.canPrint;
	}

	public int getPrintQuality()
	{
		return this.printQuality;
	}

	/**
	 * Concatenates the seven flags in equals order, e.g. all true gives "true" seven times, and
	 * hashes that string.
	 */
	public int hashCode()
	{
		boolean stay = tampered;
		StringBuffer result = new StringBuffer();
		result.append(this.canAssemble);
		result.append(this.canExtract);
		result.append(this.canExtractForScreenReaders);
		result.append(this.canFillFormFields);
		result.append(this.canModify);
		result.append(this.canModifyAnnotation);
		result.append(this.canPrint);
		int hashCode = result.toString().hashCode();
		// The counter rises only while tampered is true; the returned hash does not depend on it.
		if (stay) {
			PdfConfig.tamperCounter += 1;
		}
		return hashCode;
	}

	public boolean isAllowingAll()
	{
		// Normally temp becomes 1 for QUALITY_HIGH and 0 otherwise, then all nine 0/1 terms are
		// ANDed, so all flags true with QUALITY_LOW gives false. With tampered set the raw quality
		// is used, so QUALITY_HIGH (0) yields false.
		int temp = this.getPrintQuality();
		if(!tampered){
			temp = temp == QUALITY_HIGH ? 1 : 0;
		}

		return (temp
			& (this.getCanAssemble() ? 1 : 0)
			& (this.getCanExtract() ? 1 : 0)
			& (this.getCanExtractForScreenReaders() ? 1 : 0)
			& (this.getCanFillFormFields() ? 1 : 0)
			& (this.getCanModify() ? 1 : 0)
			& (this.getCanModifyAnnotation() ? 1 : 0)
			& (this.getCanModifyFormFields() ? 1 : 0)
			& (this.getCanPrint() ? 1 : 0)
			) != 0;
	}

	public void setCanAssemble(boolean canAssemble)
	{
		this.canAssemble = canAssemble;
	}

	public void setCanExtract(boolean canExtract)
	{
		this.canExtract = canExtract;
	}

	public void setCanExtractForScreenReaders(boolean canExtractForScreenReaders)
	{
		this.canExtractForScreenReaders = canExtractForScreenReaders;
	}

	public void setCanFillFormFields(boolean canFillFormFields)
	{
		this.canFillFormFields = canFillFormFields;
	}

	/**
	 * Sets whether the user may modify the contents of the document.
	 */
	public void setCanModify(boolean canModify)
	{
		this.canModify = canModify;
	}

	/** 
	 * Sets whether the user may add/modify annotations to the document.
	 */
	public void setCanModifyAnnotation(boolean canModifyAnnotation)
	{
		this.canModifyAnnotation = canModifyAnnotation;
	}

	public void setCanPrint(boolean canPrint)
	{
		this.canPrint = canPrint;
	}

	/**
	 * Denies all permissions
	 * - Disable Assemble
	 * - Disable Extract
	 * - Disable ExtractForScreenReaders
	 * - Disable FillFormFields
	 * - Disable Modify
	 * - Disable ModifyAnnotations
	 * - Disable Print
	 * - Set the print quality to QUALITY_LOW.
	 */
	public void setDenyAll()
	{
		this.setCanAssemble(false);
		this.setCanExtract(false);
		this.setCanExtractForScreenReaders(false);
		this.setCanFillFormFields(false);
		this.setCanModify(false);
		this.setCanModifyAnnotation(false);
		this.setCanPrint(false);
		this.setPrintQuality(QUALITY_LOW);
	}

	/**
	 * Leaves the object in the same state as a new instance.
	 */
	public void setAllowAll()
	{
		this.setCanAssemble(true);
		this.setCanExtract(true);
		this.setCanExtractForScreenReaders(true);
		this.setCanFillFormFields(true);
		this.setCanModify(true);
		this.setCanModifyAnnotation(true);
		this.setCanPrint(true);
		this.setPrintQuality(QUALITY_HIGH);
	}

	public void setPrintQuality(int printQuality)
	{
		this.printQuality = printQuality;
	}
}
