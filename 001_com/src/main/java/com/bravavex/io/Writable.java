/*
 * Lets an object whose output is produced by write act as a CloseHandler, so it writes itself when
 * onClose runs.
 */
package com.bravavex.io;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public interface Writable extends CloseHandler
{
  public void write() throws IOException, PdfException;

  default void onClose() throws IOException {
    try {
      write();
    } catch (PdfException e) {
      throw new IOException(e.toString());
    }
  }
}
