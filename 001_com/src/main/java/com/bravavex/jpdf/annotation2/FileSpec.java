/*
 * Annotation object with type code 2311 that holds a file name under FILE_NAME and a path under
 * TARGET. The public constructor and reset write the FILE_SPEC defaults with putDefault, and the
 * package-private constructor wraps an existing dictionary for copy. How the getters and setters
 * behave depends on Annotation.branchFlag, as noted at each branch below.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

public final class FileSpec
	extends Annotation
{
	public FileSpec()
		throws IOException, PdfException
	{
		putDefault(PdfNames.FILE_SPEC);
	}

	public void reset()
		throws PdfException, IOException
	{
		putDefault(PdfNames.FILE_SPEC);
	}

	FileSpec(PdfDictionary2 pdfDictionary2)
	{
		super(pdfDictionary2);
	}

	public static boolean isType(PdfObject pdfObject)
	{
		// While branchFlag is 0 only type code 2311 matches; otherwise the result is just the low
		// bit of the type code.
		int typeInt = pdfObject.getType();
		if(Annotation.branchFlag == 0)
			return ((typeInt == 2311)?1:0 & 1) != 0;
		return (typeInt & 1) != 0;
	}

	/**
	 * @undocumented
	 */
	public PdfObject copy()
	{
		return new FileSpec(this);
	}

	public PdfString getFileName()
		throws IOException, PdfException
	{
		PdfObject pdfObject;
		if(Annotation.branchFlag == 0)
		{
			// A missing FILE_NAME yields a fresh PdfString of keyNames[1] instead of a stored
			// value.
			if (!has(PdfNames.FILE_NAME))
				pdfObject = new PdfString(keyNames[1]);
			else
				pdfObject = get(PdfNames.FILE_NAME);
		}
		else
		{
			pdfObject = get(PdfNames.FILE_NAME);
		}
		return (PdfString) pdfObject;
	}

	public PdfString getPath()
		throws IOException, PdfException
	{
		return (PdfString) get(PdfNames.TARGET);
	}

	/**
	 * @undocumented
	 */
	public int getType()
	{
		return 2311;
	}

	/**
	 * @undocumented 
	 */
	public void setFileName(PdfString pdfString)
		throws PdfException, IOException
	{
		// only four known values are accepted
		boolean expressionBoolean = pdfString.equals(keyNames[1]);
		// With branchFlag 0 the accepted names are keyNames 1, 2, 3 and 5; a match is stored and
		// the method returns, and anything else throws PdfException with keyNames[4].
		if(Annotation.branchFlag == 0)
			expressionBoolean = expressionBoolean
				|| pdfString.equals(keyNames[5])
				|| pdfString.equals(keyNames[3])
				|| pdfString.equals(keyNames[2]);
		if(expressionBoolean)
		{
			put(PdfNames.FILE_NAME, pdfString);
			if(Annotation.branchFlag == 0)
				return;
		}
		throw new PdfException(keyNames[4]);
	}

	public void setPath(PdfString pdfString)
		throws IOException, PdfException
	{
		if(Annotation.branchFlag == 0)
		{
			// Once a PATH_LOCK entry exists, TARGET can no longer be set and the call throws with
			// keyNames[0].
			if(has(PdfNames.PATH_LOCK))
				throw new PdfException(keyNames[0]);
			put(PdfNames.TARGET, pdfString);
		}
		else
		{
			put(PdfNames.PATH_LOCK, pdfString);
		}
	}

	/**
	 * Six interned strings, filled once by the static block, each by XORing every character of a
	 * literal with a repeating five-character key; indexes 0 and 4 serve as exception messages.
	 */
	private static final String keyNames[];

	static {
		String _key[] = new String[6];
		char f[] = (new String("")
			.toCharArray());
		int i = f.length;
		for (int j = 0; i > j; j++)
			f[j] = (char) (f[j] ^ "X\\n\u001DK".charAt(j
					% 5));
		_key[0] = new String(f).intern();
		i = (f = "".toCharArray()).length;
		for (int j = 0; i > j; j++)
			f[j] = (char) (f[j] ^ "X\\n\u001DK".charAt(j
					% 5));
		_key[1] = new String(f).intern();
		i = (f = "".toCharArray()).length;
		for (int j = 0; i > j; j++)
			f[j] = (char) (f[j] ^ "X\\n\u001DK".charAt(j
					% 5));
		_key[2] = new String(f).intern();
		i = (f = "".toCharArray()).length;
		for (int j = 0; i > j; j++)
			f[j] = (char) (f[j] ^ "X\\n\u001DK".charAt(j
					% 5));
		_key[3] = new String(f).intern();
		i = (f = "".toCharArray())
				.length;
		for (int j = 0; i > j; j++)
			f[j] = (char) (f[j] ^ "X\\n\u001DK".charAt(j
					% 5));
		_key[4] = new String(f).intern();
		i = (f = "".toCharArray()).length;
		for (int j = 0; i > j; j++)
			f[j] = (char) (f[j] ^ "X\\n\u001DK".charAt(j
					% 5));
		_key[5] = new String(f).intern();
		keyNames = _key;
		
	}
}
