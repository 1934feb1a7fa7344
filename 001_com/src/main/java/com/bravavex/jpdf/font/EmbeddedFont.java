/*
 * Describes a non-composite font selected by the name stored under Widths. Names listed in
 * fontKeys mark it as embedded, and its FontSpec is then loaded through CMapLoader and held in a
 * soft cache. That spec drives the width table, and it also fills a new Annotation when the
 * dictionary has no font info. initEmbedded sets up a new font by calling initDefaults, storing
 * the name and the Identity encoding reference, and then loading the spec. createEncoding checks
 * StandardFont0 and StandardFont1 first, then embedding, then the renderer's font program.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfTyped;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.f.encoding.EncodingResolver;

import java.awt.Font;
import java.io.IOException;
import java.lang.ref.SoftReference;

public final class EmbeddedFont extends FontBase
implements PdfTyped
{

	/**
	 * The 14 names that isEmbedded accepts; their order does not affect the result.
	 */
	private static final PdfName[] fontKeys = 
	{
		PdfNames.StandardFont0,
		PdfNames.StandardFont1,
		PdfNames.StandardFont2,
		PdfNames.StandardFont3,
		PdfNames.StandardFont4,
		PdfNames.StandardFont5,
		PdfNames.StandardFont6,
		PdfNames.StandardFont7,
		PdfNames.StandardFont8,
		PdfNames.StandardFont9,
		PdfNames.StandardFont10,
		PdfNames.StandardFont11,
		PdfNames.StandardFont12,
		PdfNames.StandardFont13
	};
	private static final String errorMessage;
	/**
	 * Soft reference to the loaded FontSpec; copies share it, and once it is cleared getFontFile
	 * loads the spec again.
	 */
	private SoftReference cachedFontFile = null;
	
	public EmbeddedFont(){}
	
	public EmbeddedFont(EmbeddedFont obj)
	{
		super(obj);
		this.cachedFontFile = obj.cachedFontFile;
	}

	public boolean isSymbolic() throws PdfException, IOException
	{
		PdfName widths = getWidths();
		// StandardFont0 and StandardFont1 count as symbolic without consulting font info; other
		// fonts use the FontBase flag check, which goes through this class's getFontInfo.
		return widths.matches(PdfNames.StandardFont1) ? true :
			widths.matches(PdfNames.StandardFont0) ? true :
			super.isSymbolic();
	}
	
	protected CodeLookup createWidthTable() throws PdfException, IOException
	{
		if(isEmbedded())
		{
			FontSpec spec = getFontFile();
			return new NamedIndexMap(this,spec);
		}
		else
		{
			return super.createWidthTable();
		}
	}

	public Annotation getFontInfo() throws PdfException, IOException
	{
		Annotation dict = super.getFontInfo();
		
		// Without stored font info, an embedded font gets an Annotation filled from its spec; the
		// result is not stored, so each such call builds a new one.
		if(dict == null)
		{
			if(isEmbedded())
			{
				dict = new Annotation();
				dict.setFromSpec(getFontFile());
			}
			else
			{
				throw new PdfException(errorMessage);
			}
		}
		
		return dict;
	}
	
	public boolean isEmbedded() throws PdfException, IOException
	{
		PdfName widths = getWidths();
		int l = fontKeys.length;
		
		while(--l >= 0)
		{
			if(fontKeys[l].matches(widths))
			{
				return true;
			}
		}

		return false;
	}
	
	private FontSpec getFontFile() throws PdfException, IOException
	{
		FontSpec spec = null;
		
		if(cachedFontFile == null
			|| (spec = (FontSpec) cachedFontFile.get()) == null)
		{
			spec = CMapLoader.getInstance().load(getWidths());
			cachedFontFile = new SoftReference(spec);
		}
		
		return spec;
	}
	
	public void initEmbedded(PdfName name)
	throws PdfException, IOException
	{
		super.initDefaults();
		remove(PdfNames.Leading);
		setWidths(name);
		setParent(PdfNames.Identity);
		// Loads and caches the spec now so that later width and info lookups reuse it.
		getFontFile();
	}
	
	public PdfObject copy() 
	{
		return new EmbeddedFont(this);
	}
	
	public static boolean isType(PdfObject object) 
	{
		return object.getTypeCode() == 8450;
	}

	public int getTypeCode() 
	{
		return 8450;
	}

	public Encoding createEncoding() throws PdfException, IOException
	{
		PdfName widths = getWidths();
		
		if(widths.matches(PdfNames.StandardFont0))
		{
			return EncodingResolver.resolve(PdfNames.StandardFont0);
		}
		else if(widths.matches(PdfNames.StandardFont1))
		{
			return EncodingResolver.resolve(PdfNames.StandardFont1);
		}
		else if(isEmbedded())
		{
			return EncodingResolver.resolve(PdfNames.EmbeddedEncoding);
		}
		else
		{
			Font font = getFont();
			
			if(!(font instanceof com.bravavex.jpdf.font3.EmbeddedFont))
			{
				return EncodingResolver.resolve(PdfNames.DefaultEncoding);
			}
			else
			{
				Encoding enc = ((com.bravavex.jpdf.font3.EmbeddedFont) font).getProgram();
				
				return enc != null 
					? enc
					: EncodingResolver.resolve(PdfNames.DefaultEncoding);
			}
		}
	}
	
	public boolean isComposite() 
	{
		return false;
	}
	
	static
	{
		// XOR-decodes the message string with a repeating five-character key
		char[] chars = "".toCharArray();

		for(int i = 0, l = chars.length; l > i; i ++)
		{
			char c;

			chars[i] = (char)(chars[i] ^ 
				(
					(c = (char) (i % 5)) == 0 ? 'M' :
					c == 1 ? 'D' :
					c == 2 ? '\004' :
					c == 3 ? 'I' :
					'N'
				)
			);
		}

		// Computed once at class load and used as the message when getFontInfo finds no info for a
		// non-embedded font.
		errorMessage = new String(chars).intern();
	}
}
