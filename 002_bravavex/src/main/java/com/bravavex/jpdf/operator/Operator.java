package com.bravavex.jpdf.operator;

import com.bravavex.io.AsciiCodec;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.Logger;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.graphics.Renderer;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;
import com.bravavex.jpdf.util.ParameterMap;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <code>Operator</code> is the base class for operator implementations, which
 * are created by name through {@link #create(String)}.
 */

public abstract class Operator extends Config {

    /**
     * Registered Operator implementation classes, keyed by name
     */
    public static ParameterMap registry;
    /**
     * The Renderer this Operator is bound to
     */
    protected Renderer context = null;

    static Class registeredClass01;
    static Class registeredClass02;
    static Class registeredClass03;
    static Class registeredClass04;
    static Class registeredClass05;
    static Class registeredClass06;
    static Class registeredClass07;
    static Class registeredClass08;
    static Class registeredClass09;
    static Class registeredClass10;
    static Class registeredClass11;
    static Class registeredClass12;
    static Class registeredClass13;
    static Class registeredClass14;
    static Class registeredClass15;
    static Class registeredClass16;
    static Class registeredClass17;
    static Class registeredClass18;
    static Class registeredClass19;
    static Class registeredClass20;
    static Class registeredClass21;
    static Class registeredClass22;
    static Class registeredClass23;
    static Class registeredClass24;
    static Class registeredClass25;
    static Class registeredClass26;
    static Class registeredClass27;
    static Class registeredClass28;
    static Class registeredClass29;
    static Class registeredClass30;
    static Class registeredClass31;
    static Class registeredClass32;
    static Class registeredClass33;
    static Class registeredClass34;
    static Class registeredClass35;
    static Class registeredClass36;
    static Class registeredClass37;
    static Class registeredClass38;
    static Class registeredClass39;
    static Class registeredClass40;
    static Class registeredClass41;
    static Class registeredClass42;
    static Class registeredClass43;
    static Class registeredClass44;
    static Class registeredClass45;
    static Class registeredClass46;
    static Class registeredClass47;
    static Class registeredClass48;
    static Class registeredClass49;
    static Class registeredClass50;
    static Class registeredClass51;
    static Class registeredClass52;
    static Class registeredClass53;
    static Class registeredClass54;
    static Class registeredClass55;
    static Class registeredClass56;
    static Class registeredClass57;
    static Class registeredClass58;
    static Class registeredClass59;
    static Class registeredClass60;
    static Class registeredClass61;
    static Class registeredClass62;
    static Class registeredClass63;
    static Class registeredClass64;
    static Class registeredClass65;
    static Class registeredClass66;
    static Class registeredClass67;
    static Class registeredClass68;
    static Class registeredClass69;

    private static final String[] messages;

    static {
        String[] strings = new String[7];
        strings[0] = decodeString(toCharBuffer(""));
        strings[1] = decodeString(toCharBuffer(""));
        strings[2] = decodeString(toCharBuffer(""));
        strings[3] = decodeString(toCharBuffer(""));
        strings[4] = decodeString(toCharBuffer(""));
        strings[5] = decodeString(toCharBuffer(""));
        strings[6] = decodeString(toCharBuffer(""));
        messages = strings;

        // Operator names and class names are stored encoded; classes are loaded once and cached
        registry = new ParameterMap(70);
        registry.put("", registeredClass01 != null ? registeredClass01 : (registeredClass01 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass02 != null ? registeredClass02 : (registeredClass02 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass03 != null ? registeredClass03 : (registeredClass03 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass04 != null ? registeredClass04 : (registeredClass04 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass05 != null ? registeredClass05 : (registeredClass05 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass06 != null ? registeredClass06 : (registeredClass06 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass07 != null ? registeredClass07 : (registeredClass07 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass08 != null ? registeredClass08 : (registeredClass08 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass09 != null ? registeredClass09 : (registeredClass09 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass10 != null ? registeredClass10 : (registeredClass10 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass11 != null ? registeredClass11 : (registeredClass11 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass12 != null ? registeredClass12 : (registeredClass12 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass13 != null ? registeredClass13 : (registeredClass13 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass14 != null ? registeredClass14 : (registeredClass14 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass15 != null ? registeredClass15 : (registeredClass15 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass16 != null ? registeredClass16 : (registeredClass16 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass17 != null ? registeredClass17 : (registeredClass17 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass18 != null ? registeredClass18 : (registeredClass18 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass19 != null ? registeredClass19 : (registeredClass19 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass20 != null ? registeredClass20 : (registeredClass20 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass21 != null ? registeredClass21 : (registeredClass21 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass21 != null ? registeredClass21 : (registeredClass21 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass22 != null ? registeredClass22 : (registeredClass22 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass23 != null ? registeredClass23 : (registeredClass23 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass24 != null ? registeredClass24 : (registeredClass24 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass25 != null ? registeredClass25 : (registeredClass25 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass26 != null ? registeredClass26 : (registeredClass26 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass27 != null ? registeredClass27 : (registeredClass27 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass28 != null ? registeredClass28 : (registeredClass28 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass29 != null ? registeredClass29 : (registeredClass29 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass30 != null ? registeredClass30 : (registeredClass30 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass31 != null ? registeredClass31 : (registeredClass31 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass32 != null ? registeredClass32 : (registeredClass32 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass33 != null ? registeredClass33 : (registeredClass33 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass34 != null ? registeredClass34 : (registeredClass34 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass35 != null ? registeredClass35 : (registeredClass35 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass36 != null ? registeredClass36 : (registeredClass36 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass37 != null ? registeredClass37 : (registeredClass37 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass38 != null ? registeredClass38 : (registeredClass38 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass39 != null ? registeredClass39 : (registeredClass39 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass40 != null ? registeredClass40 : (registeredClass40 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass41 != null ? registeredClass41 : (registeredClass41 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass42 != null ? registeredClass42 : (registeredClass42 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass43 != null ? registeredClass43 : (registeredClass43 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass44 != null ? registeredClass44 : (registeredClass44 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass45 != null ? registeredClass45 : (registeredClass45 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass46 != null ? registeredClass46 : (registeredClass46 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass47 != null ? registeredClass47 : (registeredClass47 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass48 != null ? registeredClass48 : (registeredClass48 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass49 != null ? registeredClass49 : (registeredClass49 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass50 != null ? registeredClass50 : (registeredClass50 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass51 != null ? registeredClass51 : (registeredClass51 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass52 != null ? registeredClass52 : (registeredClass52 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass53 != null ? registeredClass53 : (registeredClass53 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass54 != null ? registeredClass54 : (registeredClass54 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass55 != null ? registeredClass55 : (registeredClass55 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass56 != null ? registeredClass56 : (registeredClass56 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass55 != null ? registeredClass55 : (registeredClass55 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass56 != null ? registeredClass56 : (registeredClass56 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass57 != null ? registeredClass57 : (registeredClass57 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass58 != null ? registeredClass58 : (registeredClass58 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass59 != null ? registeredClass59 : (registeredClass59 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass60 != null ? registeredClass60 : (registeredClass60 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass61 != null ? registeredClass61 : (registeredClass61 = loadClass(decodeString(toCharBuffer("")))));
        registry.put("", registeredClass62 != null ? registeredClass62 : (registeredClass62 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass63 != null ? registeredClass63 : (registeredClass63 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass64 != null ? registeredClass64 : (registeredClass64 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass65 != null ? registeredClass65 : (registeredClass65 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass66 != null ? registeredClass66 : (registeredClass66 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass67 != null ? registeredClass67 : (registeredClass67 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass68 != null ? registeredClass68 : (registeredClass68 = loadClass(decodeString(toCharBuffer("")))));
        registry.put(decodeString(toCharBuffer("")), registeredClass69 != null ? registeredClass69 : (registeredClass69 = loadClass(decodeString(toCharBuffer("")))));
    }

    /**
     * Get an instance of an Operator based on the name of the Operator
     *
     * @param command Name of the operator
     * @return A new instance of an Operator, or null if the name is not
     *         registered or the instance cannot be created
     */
    public static Operator create(String command) {
        Object v = (Class) registry.get(command);
        if (!Config.flag) {
            if (v == null) {
                return null;
            }
            try {
                v = ((Class) v).newInstance();
                return (Operator) v;
            } catch (Exception ex) {
                Logger.reportError(messages[2], ex.toString());
                return null;
            }
        }
        try {

            return (Operator) v;
        } catch (Exception ex) {
            Logger.reportError(messages[2], ex.toString());
            return null;
        }
    }

    /**
     * Retrieve the PdfDocument of this Operator's Renderer
     *
     * @return Container PdfDocument, or null if no Renderer is set
     */
    public PdfDocument resolve() {
        Renderer x = this.context;
        if (!Config.flag) {
            if (x == null) {
                return null;
            }

            x = this.context;
        }

        return x.getDocument();
    }

    protected static final void writeDouble(OutputStream out, double v) throws IOException {
        if (Math.rint(v) == v) {
            writeInt(out, (int) v);
            if (!Config.flag) {
                return;
            }
        }

        writeString(out, String.valueOf(v));
    }

    protected static final void writeFloat(OutputStream out, float v) throws IOException {
        if (Math.rint((double) v) == (double) v) {
            writeInt(out, (int) v);
            if (!Config.flag) {
                return;
            }
        }

        writeString(out, String.valueOf(v));
    }

    /** Writes a number already formatted by {@link #formatDouble(double)}. */
    protected static final void writeDouble(OutputStream out, String v) throws IOException {
        writeString(out, v);
    }

    protected static final void writeInt(OutputStream out, int v) throws IOException {
        writeString(out, String.valueOf(v));
    }

    protected static final void writeValue(OutputStream o, PdfObject v) throws JpdfException, IOException {
        boolean rc = Config.flag;
        ByteArrayBuilder al = new ByteArrayBuilder();
        v.writeTo(al);
        int ix = 0;
        // with the flag set, the first byte is written before the length check
        if (rc) {
            o.write(al.byteAt(ix));
            ++ix;
        }

        while (ix < al.getLength()) {
            o.write(al.byteAt(ix));
            ++ix;
        }
    }

    protected static final void writeLong(OutputStream out, long v) throws IOException {
        writeString(out, String.valueOf(v));
    }

    protected static final void writeString(OutputStream out, String v) throws IOException {
        boolean rc = Config.flag;
        int i = v.length();
        int ix = 0;
        // with the flag set, the first character is written before the length check
        if (rc) {
            out.write(v.charAt(ix));
            ++ix;
        }

        while (ix < i) {
            out.write(v.charAt(ix));
            ++ix;
        }
    }

    /**
     * Print a <code>double</code> value to a <code>String</code>.
     *
     * @param v floating point number to print
     * @return String containing the result
     */
    protected final String formatDouble(double v) {
        return AsciiCodec.formatDouble(v);
    }

    /**
     * Print a <code>float</code> value to a <code>String</code>.
     *
     * @param v floating point number to print
     * @return String containing the result
     */
    protected final String formatFloat(float v) {
        return AsciiCodec.formatFloat(v);
    }

    /**
     * Write the name returned by {@link #getTypeName()} to an OutputStream.
     *
     * @param rc Receiving OutputStream
     * @throws IOException If a streaming problem occurs
     */
    public void writeTo(OutputStream rc) throws IOException, JpdfException {
        writeString(rc, this.getTypeName());
    }

    /**
     * Get the name of this Operator
     *
     * @return Operator name
     */
    public String getTypeName() {
        return getOperator();
    }

    /** Same as {@link #getTypeName()} (the name some operators implement). */
    public String getOperator() {
        return getTypeName();
    }

    protected PdfObject evaluate(PdfName2 begin, PdfName2 end) throws JpdfException, IOException {
        return this.context.computeRange(begin, end);
    }

    /**
     * Retrieve the Renderer of this Operator
     *
     * @return the Renderer
     */
    public final Renderer getContext() {
        return this.context;
    }

    /**
     * Returns -1 unless overridden by a subclass
     *
     * @return Object number
     */
    public int getObjectNumber() {
        return getCode();
    }

    /** Same as {@link #getObjectNumber()} (the name some operators implement). */
    public int getCode() {
        return getType();
    }

    /** Same as {@link #getObjectNumber()} (the name some operators implement); -1 by default. */
    public int getType() {
        return -1;
    }

    /**
     * Called by {@link #parse(GraphicsState)} after the state check, also when
     * that check fails. Does nothing unless overridden.
     *
     * @param state Current parsing state
     * @throws JpdfException If a document integrity problem occurs
     * @throws IOException   If a streaming problem occurs
     */
    public void onLoad(GraphicsState state) throws JpdfException, IOException {
        apply(state);
    }

    /** Applies the operator to the state; called by {@link #onLoad(GraphicsState)}. Does nothing by default. */
    public void apply(GraphicsState state) throws JpdfException, IOException {
    }

    /**
     * Hook for subclasses working on the argument stack. Does nothing unless
     * overridden.
     *
     * @param stack Current instruction stack
     * @throws JpdfException If a document integrity problem occurs
     * @throws IOException   If a streaming problem occurs
     */
    public void applyState(MarkerStack stack) throws JpdfException, IOException {
        read(stack);
    }

    /** Reads the arguments; called by {@link #applyState(MarkerStack)}. Does nothing by default. */
    public void read(MarkerStack stack) throws JpdfException, IOException {
    }

    /**
     * Retrieves an array value from the top of the specified stack, assuming an
     * argument of this type.
     *
     * @param stack Stack containing the array argument to retrieve
     * @return The <code>PdfArray</code> value popped from the stack
     * @throws JpdfException If the desired argument is not a <code>PdfArray</code>
     */
    protected final PdfArray getTokenArg(MarkerStack stack) throws JpdfException {
        Object o = stack.pop();
        if (!Config.flag) {
            if (!(o instanceof PdfArray)) {
                throw new JpdfException(messages[1] + this.getTypeName() + "");
            }
        }

        return (PdfArray) o;
    }

    /**
     * Retrieves an integer value from the top of the specified stack, assuming an
     * argument of this type.
     *
     * @param stack Stack containing the numeric argument to retrieve
     * @return The <code>int</code> value popped from the stack
     * @throws JpdfException If the specified argument is not an integral number
     */
    protected final int getIntArg(MarkerStack stack) throws JpdfException {
        boolean rc = Config.flag;
        Object o = stack.pop();
        if (rc || o instanceof PdfNumber) {
            PdfNumber n = (PdfNumber) o;
            boolean integral = n.isInteger();
            if (rc) {
                return integral ? 1 : 0;
            }

            if (integral) {
                return n.intValue();
            }
        }

        throw new JpdfException(messages[5] + this.getTypeName() + "");
    }

    /**
     * Retrieves a symbolic reference value from the top of the specified stack,
     * assuming an argument of this type.
     *
     * @param stack Stack containing the referencial argument to retrieve
     * @return The <code>PdfName2</code> value popped from the stack
     * @throws JpdfException If the desired argument is not a <code>PdfName2</code>
     */
    protected final PdfName2 getRefArg(MarkerStack stack) throws JpdfException {
        Object o = stack.pop();
        if (!Config.flag) {
            if (!(o instanceof PdfName2)) {
                throw new JpdfException(messages[3] + this.getTypeName() + "");
            }
        }

        return (PdfName2) o;
    }

    /**
     * Retrieves a numeric value from the top of the specified stack, assuming an
     * argument of this type.
     *
     * @param stack Stack containing the numeric argument to retrieve
     * @return The <code>float</code> value popped from the stack
     * @throws JpdfException If the desired argument is not a numeric type
     */
    protected final float getNumberArg(MarkerStack stack) throws JpdfException {
        Object o = stack.pop();
        if (!Config.flag) {
            if (!(o instanceof PdfNumber)) {
                throw new JpdfException(messages[0] + this.getTypeName() + "");
            }
        }

        PdfNumber n = (PdfNumber) o;
        return n.floatValue();
    }

    /**
     * Retrieves a numeric value from the top of the stack, assuming an argument of
     * this type and constrains the value between <code>min</code> and
     * <code>max</code> inclusive
     *
     * @param stack Stack containing the numeric argument to retrieve
     * @param min   Minimum allowed value (inclusive)
     * @param max   Maximum allowed value (inclusive)
     * @return Constrained numeric value as a <code>float</code>
     * @throws JpdfException If the desired argument is not a numeric type
     */
    protected final float clampNumberArg(MarkerStack stack, float min, float max) throws JpdfException {
        boolean rc = Config.flag;
        float i = this.getNumberArg(stack);
        int cmp = i < min ? -1 : (i == min ? 0 : 1);
        if (!rc) {
            if (cmp < 0) {
                return min;
            }

            float ix = i;
            if (rc) {
                return ix;
            }

            cmp = i > max ? 1 : (i == max ? 0 : -1);
        }

        if (cmp > 0) {
            return max;
        } else {
            return i;
        }
    }

    /**
     * Retrieves a string value from the top of the specified stack, assuming an
     * argument of this type.
     *
     * @param stack Stack containing the string argument to retrieve
     * @return The <code>PdfString</code> value popped from the stack
     * @throws JpdfException If the desired argument is not a <code>PdfString</code>
     */
    protected final PdfString getStringArg(MarkerStack stack) throws JpdfException {
        Object o = stack.pop();
        if (!Config.flag) {
            if (!(o instanceof PdfString)) {
                throw new JpdfException(messages[4] + this.getTypeName() + "");
            }
        }

        return (PdfString) o;
    }

    /**
     * Retrieves a symbolic reference value or a numeric value from the top of the
     * specified stack, assuming an argument of this type
     *
     * @param stack Stack containing the argument to retrieve
     * @return The <code>PdfNumber</code> or <code>PdfName2</code> value popped from the stack
     * @throws JpdfException If the desired argument is neither a <code>PdfNumber</code>
     *                       nor a <code>PdfName2</code>
     */
    protected final PdfObject getValueArg(MarkerStack stack) throws JpdfException {
        boolean rc = Config.flag;
        Object o = stack.pop();
        boolean matches = o instanceof PdfNumber;
        if (!rc) {
            if (matches) {
                return (PdfNumber) o;
            }

            matches = o instanceof PdfName2;
        }

        if (!matches) {
            throw new JpdfException(messages[6] + this.getTypeName() + "");
        } else {
            return (PdfName2) o;
        }
    }

    /**
     * Checks the given GraphicsState and then calls {@link #onLoad(GraphicsState)},
     * which is also called when the check fails.
     *
     * @param state GraphicsState to coordinate parsing
     * @throws JpdfException   If anything happens out of the ordinary
     * @throws IOException     If an I/O error occurs
     * @throws RenderException If the state check fails
     */
    public final void parse(GraphicsState state) throws JpdfException, IOException, RenderException {
        try {
            this.validateType(state);
            this.onLoad(state);
        } catch (RenderException ex) {
            this.onLoad(state);
            throw ex;
        }

    }

    /** Same as {@link #parse(GraphicsState)}. */
    public final void execute(GraphicsState state) throws JpdfException, IOException, RenderException {
        parse(state);
    }

    /**
     * Set the Renderer for this Operator
     *
     * @param c Renderer
     */
    public final void setContext(Renderer c) {
        this.context = c;
    }

    /**
     * @return String
     */
    public final String toString() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            this.writeTo(baos);
            return AsciiCodec.decode(baos.toByteArray());
        } catch (Exception ex) {
            ex.printStackTrace();
            return ex.toString();
        }
    }

    protected void validateType(GraphicsState state) throws RenderException {
        int rc = state.composite;
        if (!Config.flag) {
            if (rc == 0) {
                return;
            }

            rc = state.composite;
        }

        if (rc != 6) {
            throw new RenderException(this.getTypeName(), state.composite);
        }
    }

    static Class loadClass(String className) {
        if (className.isEmpty())
            return null;
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // First step of decoding an encoded string constant
    private static char[] toCharBuffer(String value) {
        char[] rc = value.toCharArray();
        if (rc.length == 1) {
            rc[0] = (char) (rc[0] ^ 0x4a);
        }

        return rc;
    }

    // Second step of decoding: XOR with a repeating five-value key
    private static String decodeString(char[] buffer) {
        int len = buffer.length;

        for (int i = 0; i < len; i++) {
            int ch;
            switch (i % 5) {
                case 0:
                    ch = 86;
                    break;
                case 1:
                    ch = 8;
                    break;
                case 2:
                    ch = 52;
                    break;
                case 3:
                    ch = 84;
                    break;
                default:
                    ch = 74;
            }

            buffer[i] = (char) (buffer[i] ^ ch);
        }

        return (new String(buffer)).intern();
    }
}
