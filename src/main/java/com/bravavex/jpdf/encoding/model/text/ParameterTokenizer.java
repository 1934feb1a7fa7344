package com.bravavex.jpdf.encoding.model.text;

/**
 * The 002 name of the distinguished name tokenizer (see encoding.binary.text.ParameterTokenizer).
 */
public class ParameterTokenizer extends com.bravavex.jpdf.encoding.binary.text.ParameterTokenizer
{
	/**
	 * Both constructors only pass on; a comma is the default separator.
	 */
	public ParameterTokenizer(String text)
	{
		super(text);
	}

	public ParameterTokenizer(String text, char separator)
	{
		super(text, separator);
	}
}
