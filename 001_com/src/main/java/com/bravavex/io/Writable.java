package com.bravavex.io;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public interface Writable
{
  public void write() throws IOException, PdfException;
}
