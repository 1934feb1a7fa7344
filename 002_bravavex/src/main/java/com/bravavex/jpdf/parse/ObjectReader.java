/*
 * Reads one top-level PDF object: the parser pushes what it reads through a peek-ahead reader onto
 * a marker stack, and execute pops the result.
 */
package com.bravavex.jpdf.parse;

import com.bravavex.io.BufferedInput;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class ObjectReader {
  private PeekReader reader;
  
  private MarkerStack store = new MarkerStack();
  
  public ObjectReader(BufferedInput in) {
    this.reader = new PeekReader(in);
  }
  
  public PdfObject execute() throws IOException, JpdfException {
    // Cleared first so values left by an earlier call cannot be popped as this result.
    this.store.clear();
    PdfParser.getInstance().parseTokens(null, this.reader, this.store, ParseConstants.TOP_LEVEL);
    return (PdfObject)this.store.pop();
  }
}
