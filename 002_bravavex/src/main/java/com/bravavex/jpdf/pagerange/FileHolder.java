/*
 * Contract for objects that expose and replace an array of files.
 */
package com.bravavex.jpdf.pagerange;

import java.io.File;

public abstract interface FileHolder
{
  public abstract File[] getFiles();

  public abstract void setFiles(File[] files);
}
