package com.bravavex.jpdf.render;

import java.io.File;

public final class ConversionParams {

    private boolean reverse;
    private boolean stopped;
    private boolean verbose;
    private boolean enabled;
    private File outputFile;
    private String[] fileNames;
    private File inputFile;
    private boolean accurateColors;
    private File rgbProfile;
    private File cmykProfile;

    public ConversionParams(boolean reverse) {
        this.reverse = reverse;
        stopped = false;
        enabled = true;
    }

    public boolean isEffectiveReverse() {
        return GlyphStyle.mode == 0 ? !reverse : reverse;
    }

    public boolean isReverse() {
        return reverse;
    }

    // the viewer preferences' names: fast rendering is the "stopped" flag (render for speed, as
    // 002's RenderOptions.isFlagged), high quality the "enabled" flag (anti-aliasing)
    public void setFastRendering(boolean fast) { setStopped(fast); }

    public void setHighQuality(boolean high) { setEnabled(high); }

    public void setAccurateColors(boolean accurate) { accurateColors = accurate; }

    // the side panels' and print view's names (002's RenderOptions: forced = accurate colours,
    // flagged = render for speed, enabled = anti-aliasing; the "reverse" flag is the printing mode)
    public void setDrawAnnotations(boolean draw) { setAccurateColors(draw); }

    public void setThumbnailMode(boolean thumbnail) { setStopped(thumbnail); }

    public void setDrawForms(boolean draw) { setEnabled(draw); }

    public void setPrinting(boolean printing) { setReverse(printing); }

    public void setRGBProfile(File profile) { rgbProfile = profile; }

    public void setCMYKProfile(File profile) { cmykProfile = profile; }

    // the colour spaces' names: accurate colours turn the ICC profiles below on
    public boolean isIccEnabled() { return accurateColors; }

    public File getRgbProfile() { return rgbProfile; }

    public File getCmykProfile() { return cmykProfile; }

    // the render worker's name (002's RenderWorker.isReady reads isVerbose)
    public boolean isAvailable() { return isVerbose(); }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public String[] getFileNames() {
        return fileNames;
    }

    public void setFileNames(String[] strings) {
        fileNames = strings;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(File file) {
        outputFile = file;
    }

    public File getInputFile() {
        return inputFile;
    }

    public void setInputFile(File file) {
        inputFile = file;
    }
}
