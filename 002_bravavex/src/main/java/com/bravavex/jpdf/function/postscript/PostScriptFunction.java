/*
 * Evaluates a PDF PostScript calculator function. Initialization needs a range and takes the
 * output count from it, then reads the whole stream, decodes it with AsciiCodec and builds the
 * program, so it must run before any calculation. Each calculation pushes the inputs as numbers,
 * runs the program on that stack and pops exactly the expected number of outputs.
 */
package com.bravavex.jpdf.function.postscript;

import com.bravavex.io.AsciiCodec;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

public final class PostScriptFunction extends PdfFunction {

    private PostScriptProgram program;

    public PostScriptFunction() {
    }

    private PostScriptFunction(PostScriptFunction postscriptPdfFunction) {
        super(postscriptPdfFunction);
    }

    public PdfObject copy() {
        return new PostScriptFunction(this);
    }

    protected void initialize() throws JpdfException, IOException {
        super.initialize();

        // The range is required because the output count is derived from it.
        if ((range == null)) {
            throw new JpdfException(messages[0]);
        }

        // the range holds a min/max pair per output value
        outputCount = (range.length >> 1);

        final InputStream stream = openInputStream();

        final ByteArrayBuilder builder = new ByteArrayBuilder(getLength());

        while (stream.available() > 0) {
            builder.append((byte) stream.read());
        }

        stream.close();

        program = new PostScriptProgram(AsciiCodec.decode(builder.toArray()));
    }  ////////////////// initialize(

    public float[] calculate(final float[] input)
            throws JpdfException, IOException {
        super.calculate(input);

        // An invalid program gives an array of zeros of the expected output length instead of an
        // error.
        if (program.valid) {

            final Stack stack = new Stack();

            for (int i = 0; i < input.length; ++i) {
                stack.push(new NumberOperand(input[i]));
            }

            program.execute(stack);

            final int stackSize = stack.size();

            // Any extra or missing stack entry fails the call: a range of six numbers needs
            // exactly three values left on the stack.
            if (stackSize != outputCount) {
                throw new JpdfException(messages[1]);
            }

            final float[] result = new float[outputCount];

            // the last output value is on top of the stack
            for (int i = outputCount; --i >= 0; ) {
                result[i] = (float) ((NumberOperand) stack.pop()).value;
            }

            return result;
        }

        return new float[outputCount];
    }  /////////////// evaluate(

    public void applyFilters() throws JpdfException, IOException {
        super.endsWithNewline(4);
    }

    private static final String[] messages = new String[]{
            "".intern(),
            "".intern(),
    };

} // class PostScriptFunction {
