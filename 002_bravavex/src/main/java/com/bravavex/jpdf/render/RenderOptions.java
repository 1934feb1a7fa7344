/*
 * Holds the flags and files for a rendering run: the constructor chooses verbosity and leaves
 * forced false and enabled true, while flagged stays false and names and files stay null until
 * set.
 */
package com.bravavex.jpdf.render;

import java.io.File;

public final class RenderOptions {

  private String[] names;
  private File inputFile;
  private File outputFile;
  private boolean forced;
  private boolean verbose;
  private boolean flagged;
  private boolean enabled;

  public RenderOptions(boolean verboseout) {
    this.verbose = verboseout;
    this.forced = false;
    this.enabled = true;
  }

  public String[] getNames() {
    return names;
  }

  public File getOutputFile() {
    return outputFile;
  }

  public File getInputFile() {
    return inputFile;
  }

  public boolean isForced() {
    return forced;
  }

  public boolean isVerbose() {
    return verbose;
  }

  public boolean isFlagged() {
    return flagged;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isVerboseOutput() {
    // Returns verbose as stored while GraphicsState.enabled is true and its inverse otherwise; for
    // example, verbose true with GraphicsState.enabled false gives false.
    boolean rc = verbose;
    if (!GraphicsState.enabled) rc = !rc;
    return rc;
  }

  public void setForced(boolean forced) {
    this.forced = forced;
  }

  /**
   * Stores the caller's array itself, so later changes to that array show through getNames.
   */
  public void setNames(String[] names) {
    this.names = names;
  }

  public void setOutputFile(File outputFile) {
    this.outputFile = outputFile;
  }

  public void setVerbose(boolean verbose) {
    this.verbose = verbose;
  }

  public void setFlagged(boolean flag) {
    this.flagged = flag;
  }

  public void setInputFile(File inputFile) {
    this.inputFile = inputFile;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
