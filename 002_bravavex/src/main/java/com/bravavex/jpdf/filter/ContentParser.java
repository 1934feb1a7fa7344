/*
 * Turns a page's content stream into a sequence of operators by wrapping the bytes in an
 * ObjectLexer and reading it token by token. Operand tokens are parsed onto a MarkerStack. When a
 * token names an operator known to the ObjectRegistry, that operator takes the collected operands,
 * the stack is emptied, and readObject hands the operator back bound to the renderer context.
 * Callers loop on readObject until it returns null, then call close.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.io.BufferedInput;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.graphics.Renderer;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.Page2;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.operator.ObjectRegistry;
import com.bravavex.jpdf.operator.Operator;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.parse.ObjectLexer;
import com.bravavex.jpdf.parse.ParseConstants;
import com.bravavex.jpdf.parse.PdfParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentParser
{
	public ContentParser(PdfPage context)
		throws JpdfException, IOException
	{
		this.initialize(context, context.openContentStream());
	}

	public ContentParser(Page2 context)
		throws JpdfException, IOException
	{
		this.initialize(context, context.openInputStream());
	}

	public ContentParser(PdfStream3 streamContent)
		throws JpdfException, IOException
	{
		this.initialize(streamContent, streamContent.openInputStream());
	}

	public ContentParser(byte[] pageContent, PdfPage context)
	{
		this.initialize(context, new ByteArrayInputStream(pageContent));
	}

	public ContentParser(Renderer context, InputStream pageStream)
	{
		this.initialize(context, pageStream);
	}

	/**
	 * The fields are nulled after the lexer closes, so a parser cannot be read from again after
	 * close.
	 */
	public void close()
		throws IOException
	{
		this.lexer.close();
		this.lexer = null;
		this.stack = null;
		this.objects = null;
		this.context = null;
	}

	/**
	 * Every constructor ends here, so each parser gets its own lexer, operand stack and operator
	 * registry and shares none of them.
	 */
	private void initialize(Renderer context, InputStream pageStream)
	{
		this.lexer = new ObjectLexer(new BufferedInput(pageStream));
		this.stack = new MarkerStack();
		this.context = context;
		this.objects = new ObjectRegistry();
	}


	/**
	 * Tokens that are not operators are operands, and they build up on the stack until an operator
	 * token arrives; null means the lexer ran out of tokens.
	 */
	private Operator nextObject()
		throws IOException, JpdfException
	{
		String str;

		do
		{
			if ((str = this.lexer.readToken()) == null)
				return null;

			//
			// Have we hit an object?
			//
			Operator obj = this.objects.lookup(str);
			if (obj != null)
			{
				obj.applyState(this.stack);
				// Clearing right after applyState keeps one operator's operands from reaching the
				// next operator.
				this.stack.clear();
				return obj;
			}

			//
			// Push the token back onto the lexer
			//
			this.lexer.pushBack(str);
			// The token goes back onto the lexer first, because the parser has to read an operand
			// from its first token, for example the opening token of an array or dictionary.
			PdfParser.getInstance().parseTokens(this.context.getDocument(),
				this.lexer, this.stack, ParseConstants.CONTENT_OPERANDS);
		}
		while (this.lexer.hasMore());
		return null;
	}

	public Operator readObject()
		throws IOException, JpdfException
	{
		Operator obj;

		if ((obj = this.nextObject()) == null)
			return null;
		// The context is set here, outside nextObject, so each returned operator is tied to the
		// renderer that owns this parser.
		obj.setContext(this.context);
		return obj;
	}

	private ObjectLexer lexer;
	private MarkerStack stack;
	private Renderer context;
	private ObjectRegistry objects;
}
