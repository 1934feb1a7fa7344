/*
 * Runs a glyph charstring as a stack machine, turning its path operators into moveTo, lineTo and
 * curveTo calls on a GeneralPath. While it runs, it tracks the current point, whether a subpath is
 * open, the stem count that sizes hint masks, and the optional width operand. render starts
 * execute on the main charstring, which recurses into local subroutines and into global ones
 * fetched from the renderer, up to a depth limit. The Type 1 or Type 2 dialect is fixed once, from
 * the renderer's format type. Each instance holds state for one render; close nulls the buffers,
 * so the decoder cannot run again afterwards.
 */
package com.bravavex.jpdf.cff;

import java.awt.FontFormatException;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * Interprets the charstring of one glyph (Type 2 for CFF fonts, Type 1 for Type 1 fonts) and
 * draws its outline into a path in glyph space.
 */
final class GlyphDecoder implements Type2Operators {

    /**
     * execute throws when entered at depth 11, so a subroutine that calls itself ends in a
     * FontFormatException rather than exhausting the Java stack.
     */
    private static final int MAX_DEPTH = 10;

    private final byte[] charString;
    private final GlyphRenderer renderer;
    private final byte[][] localSubrs;
    private final int localBias;
    private final boolean type1;

    /**
     * The operand stack; push ignores operands beyond 48 instead of failing.
     */
    private float[] stack = new float[48];
    private int count;
    /**
     * Storage for the PUT and GET operators; indices outside its 32 slots are ignored on write and
     * read back as 0.
     */
    private float[] transient_ = new float[32];
    /**
     * Values left by otherSubr for the Type 1 pop operator, taken last-in first-out.
     */
    private List<Float> psStack = new ArrayList<Float>();

    private GeneralPath path;
    private float x;
    private float y;
    /**
     * True while a subpath is started and not yet closed; lineTo and relCurve begin one at the
     * current point when it is false.
     */
    private boolean open;
    /**
     * Sum of stem pairs declared so far; it fixes how many mask bytes follow a hintmask or
     * cntrmask.
     */
    private int stems;
    /**
     * Only the first stack-clearing operator may carry a width, so this flag is set by the first
     * one whether or not a width was present.
     */
    private boolean widthParsed;
    private float width = Float.NEGATIVE_INFINITY;
    /**
     * Set by endchar; every nested execute loop tests it, so ending inside a subroutine also stops
     * the callers.
     */
    private boolean ended;

    /**
     * While flex is on, Type 1 moveto operators only record points in flexPoints instead of
     * drawing.
     */
    private boolean flex;
    private List<float[]> flexPoints = new ArrayList<float[]>();

    GlyphDecoder(byte[] charString, GlyphRenderer renderer, byte[][] localSubrs) {
        this.charString = charString;
        this.renderer = renderer;
        this.localSubrs = localSubrs;
        this.type1 = renderer.getFormatType() == 1;
        int n = localSubrs == null ? 0 : localSubrs.length;
        // Type 2 subroutine numbers are biased by the subroutine count, as the Type 2 format
        // defines. For example, with 200 local subroutines the bias is 107, so an operand of -107
        // calls subroutine 0. Type 1 numbers are used as given.
        if (type1)
            localBias = 0;
        else if (n < 1240)
            localBias = 107;
        else if (n < 33900)
            localBias = 1131;
        else
            localBias = 32768;
    }

    /**
     * Draws the glyph, starting at (xPos, yPos).
     *
     * @return the width operand of the charstring (for a Type 2 charstring relative to the
     *         nominal width), or Float.NEGATIVE_INFINITY when the charstring gives none
     */
    float render(GeneralPath path, float xPos, float yPos) throws FontFormatException {
        this.path = path;
        this.x = xPos;
        this.y = yPos;
        // A null charstring draws nothing and returns the NEGATIVE_INFINITY width.
        if (charString != null) {
            try {
                execute(charString, 0);
            } catch (ArrayIndexOutOfBoundsException e) {
                // A charstring cut off inside a multi-byte operand reads past its array; this
                // turns that into a font format error.
                throw new FontFormatException("charstring");
            }
        }
        // Closes a subpath left open by a charstring that never reached endchar.
        closePath();
        return width;
    }

    /** Releases the buffers. */
    void close() {
        stack = null;
        transient_ = null;
        psStack = null;
        flexPoints = null;
        path = null;
    }

    private void execute(byte[] code, int depth) throws FontFormatException {
        if (depth > MAX_DEPTH)
            throw new FontFormatException("charstring subroutine depth");
        int pos = 0;
        while (pos < code.length && !ended) {
            // Values 32 to 246 are one-byte integers b0 - 139, ranging from -107 to 107; for
            // example, 139 pushes 0.
            int b0 = code[pos++] & 0xff;
            if (b0 >= 32) {
                if (b0 <= 246) {
                    push(b0 - 139);
                } else if (b0 <= 250) {
                    // Example: bytes 247, 0 push 108, and 250, 255 push 1131.
                    push((b0 - 247) * 256 + (code[pos++] & 0xff) + 108);
                } else if (b0 <= 254) {
                    // The mirror of the positive range: bytes 251, 0 push -108.
                    push(-(b0 - 251) * 256 - (code[pos++] & 0xff) - 108);
                } else {
                    int v = ((code[pos] & 0xff) << 24) | ((code[pos + 1] & 0xff) << 16)
                            | ((code[pos + 2] & 0xff) << 8) | (code[pos + 3] & 0xff);
                    pos += 4;
                    // In Type 2 the four bytes are 16.16 fixed point, so 0x00018000 pushes 1.5; in
                    // Type 1 they are a plain 32-bit integer.
                    push(type1 ? v : v / 65536f);
                }
                continue;
            }
            if (b0 == SHORTINT && !type1) {
                // Casting to short sign-extends, so 0xFFFF pushes -1.
                push((short) (((code[pos] & 0xff) << 8) | (code[pos + 1] & 0xff)));
                pos += 2;
                continue;
            }
            int op = b0;
            // Two-byte operators become 32 + the second byte, which keeps them apart from the
            // one-byte operators 0 to 31; type1Operator uses the same numbering.
            if (b0 == ESCAPE)
                op = 32 + (code[pos++] & 0xff);
            if (type1) {
                // Type 1 callsubr and return: callsubr uses the operand unbiased, and return
                // leaves only the current nesting level.
                if (op == 10) {
                    int index = (int) pop();
                    byte[] subr = subr(index);
                    if (subr != null)
                        execute(subr, depth + 1);
                    continue;
                }
                if (op == 11)
                    return;
                type1Operator(op);
                continue;
            }
            switch (op) {
                case CALLSUBR: {
                    // Example: with bias 107, the operand -100 selects local subroutine 7.
                    int index = (int) pop() + localBias;
                    byte[] subr = subr(index);
                    if (subr != null)
                        execute(subr, depth + 1);
                    continue;
                }
                case CALLGSUBR: {
                    int index = (int) pop();
                    byte[] subr;
                    try {
                        // Any RuntimeException from the renderer's lookup is treated as a missing
                        // subroutine, and the call is skipped.
                        subr = renderer.getGlyphBytes(index);
                    } catch (RuntimeException e) {
                        subr = null;
                    }
                    if (subr != null)
                        execute(subr, depth + 1);
                    continue;
                }
                case RETURN:
                    return;
                case HINTMASK:
                case CNTRMASK:
                    // Operands still on the stack before a mask are implicit vstem pairs, so they
                    // are counted before the mask length is computed.
                    stemHint();
                    // One bit per stem, rounded up to whole bytes: for example, 10 stems skip 2
                    // bytes.
                    pos += (stems + 7) / 8;
                    continue;
                default:
                    type2Operator(op);
            }
        }
    }

    private byte[] subr(int index) {
        // An index out of range yields null, so the caller skips the call instead of failing.
        if (localSubrs == null || index < 0 || index >= localSubrs.length)
            return null;
        return localSubrs[index];
    }

    /**
     * Path and hint operators consume the whole stack, and the count is reset after the switch;
     * arithmetic returns before that reset so its result stays for the next operator.
     */
    private void type2Operator(int op) {
        switch (op) {
            case HSTEM:
            case VSTEM:
            case HSTEMHM:
            case VSTEMHM:
                stemHint();
                break;
            case RMOVETO:
                // rmoveto needs two operands, so a third leading operand is the width.
                takeWidth(2);
                moveTo(x + arg(0), y + arg(1));
                break;
            case HMOVETO:
                takeWidth(1);
                moveTo(x + arg(0), y);
                break;
            case VMOVETO:
                takeWidth(1);
                moveTo(x, y + arg(0));
                break;
            case RLINETO:
                // Operands are taken in pairs; an odd trailing one is ignored.
                for (int i = 0; i + 1 < count; i += 2)
                    lineTo(x + stack[i], y + stack[i + 1]);
                break;
            case HLINETO:
            case VLINETO: {
                // Directions alternate starting with the operator's own axis: for example, hlineto
                // 10 20 30 moves x by 10, y by 20, then x by 30.
                boolean horizontal = op == HLINETO;
                for (int i = 0; i < count; i++) {
                    if (horizontal)
                        lineTo(x + stack[i], y);
                    else
                        lineTo(x, y + stack[i]);
                    horizontal = !horizontal;
                }
                break;
            }
            case RRCURVETO:
                for (int i = 0; i + 5 < count; i += 6)
                    relCurve(stack[i], stack[i + 1], stack[i + 2], stack[i + 3], stack[i + 4], stack[i + 5]);
                break;
            case RCURVELINE: {
                int i = 0;
                // Curves are drawn while more than the final two operands remain. For example,
                // with 8 operands, one curve uses operands 0 to 5, and the line uses operands 6
                // and 7.
                for (; i + 5 < count - 2; i += 6)
                    relCurve(stack[i], stack[i + 1], stack[i + 2], stack[i + 3], stack[i + 4], stack[i + 5]);
                if (i + 1 < count)
                    lineTo(x + stack[i], y + stack[i + 1]);
                break;
            }
            case RLINECURVE: {
                int i = 0;
                // Lines are drawn until only the final six operands remain. For example, with 8
                // operands, one line uses operands 0 and 1, and the curve uses operands 2 to 7.
                for (; i + 1 < count - 6; i += 2)
                    lineTo(x + stack[i], y + stack[i + 1]);
                if (i + 5 < count)
                    relCurve(stack[i], stack[i + 1], stack[i + 2], stack[i + 3], stack[i + 4], stack[i + 5]);
                break;
            }
            case VVCURVETO: {
                int i = 0;
                float dx1 = 0;
                // An odd count means a leading dx1 that applies to the first curve only; every
                // curve ends vertically.
                if ((count & 1) != 0)
                    dx1 = stack[i++];
                for (; i + 3 < count; i += 4) {
                    relCurve(dx1, stack[i], stack[i + 1], stack[i + 2], 0, stack[i + 3]);
                    dx1 = 0;
                }
                break;
            }
            case HHCURVETO: {
                int i = 0;
                float dy1 = 0;
                // The horizontal counterpart: an odd leading operand is dy1 of the first curve,
                // and every curve ends horizontally.
                if ((count & 1) != 0)
                    dy1 = stack[i++];
                for (; i + 3 < count; i += 4) {
                    relCurve(stack[i], dy1, stack[i + 1], stack[i + 2], stack[i + 3], 0);
                    dy1 = 0;
                }
                break;
            }
            case HVCURVETO:
            case VHCURVETO: {
                boolean horizontal = op == HVCURVETO;
                for (int i = 0; i + 3 < count; i += 4) {
                    // The extra fifth operand appears only on the last curve, where it gives the
                    // end coordinate along the otherwise fixed axis.
                    float last = (count - i == 5) ? stack[i + 4] : 0;
                    if (horizontal)
                        relCurve(stack[i], 0, stack[i + 1], stack[i + 2], last, stack[i + 3]);
                    else
                        relCurve(0, stack[i], stack[i + 1], stack[i + 2], stack[i + 3], last);
                    horizontal = !horizontal;
                }
                break;
            }
            case ENDCHAR:
                // One operand is a bare width, and five are a width plus four more that are not
                // used here.
                if (!widthParsed && (count == 1 || count == 5)) {
                    width = stack[0];
                }
                widthParsed = true;
                closePath();
                ended = true;
                break;
            case HFLEX: {
                float y0 = y;
                relCurve(arg(0), 0, arg(1), arg(2), arg(3), 0);
                // After the first curve, y is y0 + arg(2), so dy2 = y0 - y brings the second curve
                // back to the starting height.
                relCurve(arg(4), 0, arg(5), y0 - y, arg(6), 0);
                break;
            }
            case FLEX:
                relCurve(arg(0), arg(1), arg(2), arg(3), arg(4), arg(5));
                relCurve(arg(6), arg(7), arg(8), arg(9), arg(10), arg(11));
                break;
            case HFLEX1: {
                float y0 = y;
                relCurve(arg(0), arg(1), arg(2), arg(3), arg(4), 0);
                // The final dy cancels the vertical travel of both curves, so the end lands at the
                // start height.
                float dy = arg(1) + arg(3) + arg(7);
                relCurve(arg(5), 0, arg(6), arg(7), arg(8), -dy);
                // Snaps y back to y0 when float rounding has left the endpoint off the start
                // height.
                if (Math.abs(y - y0) > 1e-3f)
                    y = y0;
                break;
            }
            case FLEX1: {
                float dx = arg(0) + arg(2) + arg(4) + arg(6) + arg(8);
                float dy = arg(1) + arg(3) + arg(5) + arg(7) + arg(9);
                relCurve(arg(0), arg(1), arg(2), arg(3), arg(4), arg(5));
                // The larger total travel chooses the axis that the last operand applies to, while
                // the other axis returns to where the flex began. For example, with dx 40 and dy
                // 3, the end takes dx3 = arg(10) and dy3 = -3.
                if (Math.abs(dx) > Math.abs(dy))
                    relCurve(arg(6), arg(7), arg(8), arg(9), arg(10), -dy);
                else
                    relCurve(arg(6), arg(7), arg(8), arg(9), -dx, arg(10));
                break;
            }
            default:
                arithmetic(op);
                return;
        }
        count = 0;
    }

    /** The arithmetic and storage operators of Type 2; they leave their result on the stack. */
    private void arithmetic(int op) {
        switch (op) {
            case AND: {
                float b = pop(), a = pop();
                push(a != 0 && b != 0 ? 1 : 0);
                break;
            }
            case OR: {
                float b = pop(), a = pop();
                push(a != 0 || b != 0 ? 1 : 0);
                break;
            }
            case NOT:
                push(pop() == 0 ? 1 : 0);
                break;
            case ABS:
                push(Math.abs(pop()));
                break;
            case ADD: {
                float b = pop(), a = pop();
                push(a + b);
                break;
            }
            case SUB: {
                float b = pop(), a = pop();
                push(a - b);
                break;
            }
            case DIV: {
                float b = pop(), a = pop();
                // Division by zero pushes 0 instead of an infinity.
                push(b == 0 ? 0 : a / b);
                break;
            }
            case NEG:
                push(-pop());
                break;
            case EQ: {
                float b = pop(), a = pop();
                push(a == b ? 1 : 0);
                break;
            }
            case DROP:
                pop();
                break;
            case PUT: {
                int i = (int) pop();
                float v = pop();
                if (i >= 0 && i < transient_.length)
                    transient_[i] = v;
                break;
            }
            case GET: {
                int i = (int) pop();
                push(i >= 0 && i < transient_.length ? transient_[i] : 0);
                break;
            }
            case IFELSE: {
                float v2 = pop(), v1 = pop(), s2 = pop(), s1 = pop();
                // Pushes s1 when v1 <= v2, otherwise s2.
                push(v1 <= v2 ? s1 : s2);
                break;
            }
            case RANDOM:
                // Gives a value greater than 0 and at most 1.
                push((float) (Math.random() * 0.999999) + 0.000001f);
                break;
            case MUL: {
                float b = pop(), a = pop();
                push(a * b);
                break;
            }
            case SQRT:
                push((float) Math.sqrt(Math.abs(pop())));
                break;
            case DUP: {
                float a = pop();
                push(a);
                push(a);
                break;
            }
            case EXCH: {
                float b = pop(), a = pop();
                push(b);
                push(a);
                break;
            }
            case INDEX: {
                int i = (int) pop();
                if (i < 0)
                    i = 0;
                // After i is popped, index 0 copies the top and index 1 the next one down. For
                // example, a b c with index 1 pushes b; a negative index copies the top, and one
                // past the bottom pushes 0.
                push(count - 1 - i >= 0 ? stack[count - 1 - i] : 0);
                break;
            }
            case ROLL: {
                int j = (int) pop();
                int n = (int) pop();
                if (n > 0 && n <= count) {
                    float[] part = new float[n];
                    for (int k = 0; k < n; k++)
                        part[((k + j) % n + n) % n] = stack[count - n + k];
                    System.arraycopy(part, 0, stack, count - n, n);
                }
                break;
            }
            default:
                // reserved or hint-only operator (dotsection): clears the stack
                count = 0;
        }
    }

    private void type1Operator(int op) {
        switch (op) {
            // hsbw moves the start point by the side bearing and gives an absolute width.
            case 13: // hsbw
                x += arg(0);
                width = arg(1);
                widthParsed = true;
                break;
            case 32 + 7: // sbw
                x += arg(0);
                y += arg(1);
                width = arg(2);
                widthParsed = true;
                break;
            case 1: // hstem
            case 3: // vstem
            case 32: // dotsection
            case 32 + 1: // vstem3
            case 32 + 2: // hstem3
                break;
            case 21: // rmoveto
                // Routed through t1MoveTo so that the points of a flex sequence are recorded
                // rather than drawn.
                t1MoveTo(x + arg(0), y + arg(1));
                break;
            case 22: // hmoveto
                t1MoveTo(x + arg(0), y);
                break;
            case 4: // vmoveto
                t1MoveTo(x, y + arg(0));
                break;
            case 5:
                lineTo(x + arg(0), y + arg(1));
                break;
            case 6:
                lineTo(x + arg(0), y);
                break;
            case 7:
                lineTo(x, y + arg(0));
                break;
            case 8:
                relCurve(arg(0), arg(1), arg(2), arg(3), arg(4), arg(5));
                break;
            case 30: // vhcurveto
                relCurve(0, arg(0), arg(1), arg(2), arg(3), 0);
                break;
            case 31: // hvcurveto
                relCurve(arg(0), 0, arg(1), arg(2), 0, arg(3));
                break;
            case 9: // closepath
                closePath();
                break;
            case 14: // endchar
            case 32 + 6: // seac: the accent composite is drawn as its base outline only
                closePath();
                ended = true;
                break;
            case 32 + 12: { // div
                float b = pop(), a = pop();
                push(b == 0 ? 0 : a / b);
                return;
            }
            case 32 + 16: { // callothersubr
                // Pops the subroutine number and the argument count, then the arguments from last
                // to first. For example, "a b 2 5 callothersubr" gives other 5 and args [a, b].
                int other = (int) pop();
                int n = (int) pop();
                float[] args = new float[Math.max(n, 0)];
                for (int i = args.length - 1; i >= 0; i--)
                    args[i] = pop();
                otherSubr(other, args);
                return;
            }
            case 32 + 17: // pop
                // An empty psStack yields 0.
                push(psStack.isEmpty() ? 0 : psStack.remove(psStack.size() - 1).floatValue());
                return;
            case 32 + 33: // setcurrentpoint
                x = arg(0);
                y = arg(1);
                break;
            default:
                break;
        }
        count = 0;
    }

    /** The flex and hint replacement OtherSubrs of Type 1 fonts. */
    private void otherSubr(int other, float[] args) {
        switch (other) {
            case 1: // start of flex
                flex = true;
                flexPoints.clear();
                break;
            case 2: // a flex point, recorded by the rmoveto before
                break;
            case 0: // end of flex: two curves through the seven recorded points
                flex = false;
                // Uses the last seven recorded points: the first is the reference point, and the
                // two curves end at the fourth point and the seventh.
                if (flexPoints.size() >= 7) {
                    float[][] p = flexPoints.toArray(new float[0][]);
                    int n = p.length;
                    float[] end = p[n - 1];
                    if (!open)
                        moveTo(x, y);
                    path.curveTo(p[n - 6][0], p[n - 6][1], p[n - 5][0], p[n - 5][1], p[n - 4][0], p[n - 4][1]);
                    path.curveTo(p[n - 3][0], p[n - 3][1], p[n - 2][0], p[n - 2][1], end[0], end[1]);
                    x = end[0];
                    y = end[1];
                }
                // y is added before x, so the following two pops deliver x first and y second, the
                // order that setcurrentpoint expects.
                psStack.add(Float.valueOf(y));
                psStack.add(Float.valueOf(x));
                break;
            case 3: // hint replacement: returns its argument (subroutine 3)
                psStack.add(Float.valueOf(3));
                break;
            default:
                // Adds in reverse so that successive pops return the arguments in their original
                // order.
                for (int i = args.length - 1; i >= 0; i--)
                    psStack.add(Float.valueOf(args[i]));
        }
    }

    private void t1MoveTo(float nx, float ny) {
        // During flex, the current point moves and is recorded, but no subpath is started.
        if (flex) {
            x = nx;
            y = ny;
            flexPoints.add(new float[] { nx, ny });
            return;
        }
        moveTo(nx, ny);
    }

    private void stemHint() {
        // Stem operators take pairs, so an odd count means a leading width.
        takeWidth(0);
        stems += count / 2;
        count = 0;
    }

    /** Takes the optional width operand, present when more operands than expected are given. */
    private void takeWidth(int expected) {
        if (widthParsed)
            return;
        widthParsed = true;
        // Example: rmoveto with three operands takes stack[0] as the width and shifts the other
        // two down.
        boolean hasWidth = expected == 0 ? (count & 1) != 0 : count > expected;
        if (hasWidth) {
            width = stack[0];
            System.arraycopy(stack, 1, stack, 0, count - 1);
            count--;
        }
    }

    private float arg(int i) {
        // A missing operand reads as 0 instead of failing.
        return i < count ? stack[i] : 0f;
    }

    private void push(float v) {
        if (count < stack.length)
            stack[count++] = v;
    }

    private float pop() {
        return count > 0 ? stack[--count] : 0f;
    }

    private void moveTo(float nx, float ny) {
        // Closing first means each moveto starts a new contour and the previous one is closed.
        closePath();
        x = nx;
        y = ny;
        path.moveTo(x, y);
        open = true;
    }

    private void lineTo(float nx, float ny) {
        if (!open)
            moveTo(x, y);
        x = nx;
        y = ny;
        path.lineTo(x, y);
    }

    private void relCurve(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3) {
        if (!open)
            moveTo(x, y);
        // Each delta is relative to the previous control point: from (0,0), the deltas 10 0 10 10
        // 0 10 give the controls (10,0) and (20,10) and the end point (20,20).
        float x1 = x + dx1, y1 = y + dy1;
        float x2 = x1 + dx2, y2 = y1 + dy2;
        x = x2 + dx3;
        y = y2 + dy3;
        path.curveTo(x1, y1, x2, y2, x, y);
    }

    private void closePath() {
        // Does nothing when no subpath is open, or once close has dropped the path.
        if (open && path != null) {
            path.closePath();
            open = false;
        }
    }
}
