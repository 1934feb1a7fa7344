/*
 * Parses the text of a PostScript calculator function into a tree of lists once, in the
 * constructor, and interprets that tree on each execute call. The constructor splits the text on
 * whitespace, NUL and braces, and parseBlock turns each brace pair into a List of Doubles for
 * numbers, Strings for operator names and nested Lists for procedures. execute walks the tree with
 * run, which holds procedures aside until if or ifelse uses them and handles operands only through
 * valueOf and operand. A text that fails to parse leaves valid false, and execute then returns
 * without touching the stack.
 */
package com.bravavex.jpdf.function.postscript;

import com.bravavex.jpdf.JpdfException;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * The program of a PostScript calculator function (function type 4): parses the text
 * "{ ... }" once and runs it on a stack of number operands.
 */
public class PostScriptProgram {

    /** Whether the text parsed into a program. */
    public boolean valid;

    /**
     * The top-level block, or null when parsing failed; nested procedures sit in it as Lists.
     */
    private final List code;

    public PostScriptProgram(final String text) {
        List parsed = null;
        try {
            // Delimiters come back as tokens so braces can be seen, and next drops the whitespace
            // and NUL ones; a null text throws here and gives an invalid program.
            final StringTokenizer tokens = new StringTokenizer(text, " \t\r\n\f\0{}", true);
            String token = next(tokens);
            // A first real token other than an opening brace makes the program invalid; text after
            // the matching closing brace is ignored.
            if ("{".equals(token)) {
                parsed = parseBlock(tokens);
            }
        } catch (RuntimeException e) {
            // A number-like token such as a lone "-" fails in Double.valueOf with
            // NumberFormatException, which ends here and marks the program invalid.
            parsed = null;
        }
        this.code = parsed;
        this.valid = parsed != null;
    }

    private static String next(final StringTokenizer tokens) {
        while (tokens.hasMoreTokens()) {
            final String token = tokens.nextToken();
            if (token.trim().length() > 0 && token.charAt(0) != '\0') {
                return token;
            }
        }
        return null;
    }

    // Reads up to the closing brace; nested blocks become nested lists, numbers become Doubles.
    private static List parseBlock(final StringTokenizer tokens) {
        final List block = new ArrayList();
        String token;
        while ((token = next(tokens)) != null) {
            if ("}".equals(token)) {
                return block;
            }
            if ("{".equals(token)) {
                final List inner = parseBlock(tokens);
                if (inner == null) {
                    return null;
                }
                block.add(inner);
            } else if (Character.isDigit(token.charAt(0)) || token.charAt(0) == '-'
                    || token.charAt(0) == '+' || token.charAt(0) == '.') {
                // A token that starts with a digit, sign or point is parsed as a number, so "-1",
                // ".5" and "1e3" all become Doubles.
                block.add(Double.valueOf(token));
            } else {
                block.add(token);
            }
        }
        // The tokens ran out before a closing brace; the null passes up through every enclosing
        // block, so one unclosed brace invalidates the whole program.
        return null;
    }

    /** The value of an operand on the stack. */
    protected double valueOf(final Object operand) {
        // pop and push go through this method and operand, so a subclass that overrides one needs
        // a matching override of the other.
        return ((NumberOperand) operand).value;
    }

    /** A stack operand for the value. */
    protected Object operand(final double value) {
        return new NumberOperand(value);
    }

    /** Runs the program on the stack (inputs on it, outputs left on it). */
    public void execute(final Stack stack) throws JpdfException {
        // An invalid program leaves the stack as it was and reports no error.
        if (!valid) {
            return;
        }
        try {
            run(code, stack);
        } catch (RuntimeException e) {
            // Runtime failures such as an empty stack, an if without a procedure, an index out of
            // range or integer division by zero become a JpdfException carrying the failure's
            // text.
            throw new JpdfException(e.toString());
        }
    }

    private double pop(final Stack stack) {
        return valueOf(stack.pop());
    }

    private void push(final Stack stack, final double value) {
        stack.push(operand(value));
    }

    private void push(final Stack stack, final boolean value) {
        stack.push(operand(value ? 1.0 : 0.0));
    }

    private void run(final List block, final Stack stack) throws JpdfException {
        // Procedures are collected as they occur and never run by themselves; if takes the latest
        // and ifelse the latest two, so a block no operator takes is skipped.
        final List procs = new ArrayList();
        for (int i = 0; i < block.size(); i++) {
            final Object item = block.get(i);
            if (item instanceof List) {
                procs.add(item);
                continue;
            }
            if (item instanceof Double) {
                push(stack, ((Double) item).doubleValue());
                continue;
            }
            final String op = (String) item;
            double a;
            double b;
            if (op.equals("if")) {
                final List proc = (List) procs.remove(procs.size() - 1);
                // The condition is the top operand; any non-zero value counts as true, since
                // booleans are kept as 1.0 and 0.0.
                if (pop(stack) != 0.0) {
                    run(proc, stack);
                }
            } else if (op.equals("ifelse")) {
                // The procedure collected last is the else branch: in "c {A} {B} ifelse", A runs
                // when c is non-zero.
                final List second = (List) procs.remove(procs.size() - 1);
                final List first = (List) procs.remove(procs.size() - 1);
                run(pop(stack) != 0.0 ? first : second, stack);
            } else if (op.equals("true")) {
                push(stack, true);
            } else if (op.equals("false")) {
                push(stack, false);
            } else if (op.equals("abs")) {
                push(stack, Math.abs(pop(stack)));
            } else if (op.equals("add")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, a + b);
            } else if (op.equals("sub")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, a - b);
            } else if (op.equals("mul")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, a * b);
            } else if (op.equals("div")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, a / b);
            } else if (op.equals("idiv")) {
                b = pop(stack);
                a = pop(stack);
                // Both operands are truncated to long and the quotient rounds toward zero, so 7 -2
                // idiv gives -3; a zero divisor throws ArithmeticException.
                push(stack, (double) ((long) a / (long) b));
            } else if (op.equals("mod")) {
                b = pop(stack);
                a = pop(stack);
                // The remainder keeps the sign of the dividend: -7 3 mod gives -1.
                push(stack, (double) ((long) a % (long) b));
            } else if (op.equals("neg")) {
                push(stack, -pop(stack));
            } else if (op.equals("atan")) {
                b = pop(stack);
                a = pop(stack);
                // The angle of numerator a over denominator b, in degrees and moved into 0 to 360:
                // 1 0 atan gives 90, and -1 0 atan gives -90 plus 360, which is 270.
                double angle = Math.toDegrees(Math.atan2(a, b));
                if (angle < 0) {
                    angle += 360.0;
                }
                push(stack, angle);
            } else if (op.equals("ceiling")) {
                push(stack, Math.ceil(pop(stack)));
            } else if (op.equals("floor")) {
                push(stack, Math.floor(pop(stack)));
            } else if (op.equals("round")) {
                // Halves round upward: 2.5 gives 3 and -2.5 gives -2.
                push(stack, Math.floor(pop(stack) + 0.5));
            } else if (op.equals("truncate")) {
                a = pop(stack);
                push(stack, a < 0 ? Math.ceil(a) : Math.floor(a));
            } else if (op.equals("cvi")) {
                push(stack, (double) (long) pop(stack));
            } else if (op.equals("cvr")) {
                push(stack, pop(stack));
            } else if (op.equals("cos")) {
                // Angles are in degrees, so 90 sin gives 1.
                push(stack, Math.cos(Math.toRadians(pop(stack))));
            } else if (op.equals("sin")) {
                push(stack, Math.sin(Math.toRadians(pop(stack))));
            } else if (op.equals("sqrt")) {
                push(stack, Math.sqrt(pop(stack)));
            } else if (op.equals("exp")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, Math.pow(a, b));
            } else if (op.equals("ln")) {
                push(stack, Math.log(pop(stack)));
            } else if (op.equals("log")) {
                push(stack, Math.log10(pop(stack)));
            } else if (op.equals("and")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, (double) ((long) a & (long) b));
            } else if (op.equals("or")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, (double) ((long) a | (long) b));
            } else if (op.equals("xor")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, (double) ((long) a ^ (long) b));
            } else if (op.equals("not")) {
                // For example, 5 not gives -6, while 1 not gives 0 because 1 is read as true.
                a = pop(stack);
                // booleans are 0/1; integers get the bitwise complement
                push(stack, a == 0.0 ? 1.0 : a == 1.0 ? 0.0 : (double) ~(long) a);
            } else if (op.equals("bitshift")) {
                final long shift = (long) pop(stack);
                final long value = (long) pop(stack);
                // A positive shift moves left, a negative one right with the sign kept: 1 3
                // bitshift gives 8 and -16 -2 bitshift gives -4.
                push(stack, (double) (shift >= 0 ? value << shift : value >> -shift));
            } else if (op.equals("eq")) {
                // The comparisons test the doubles exactly and push 1.0 or 0.0.
                b = pop(stack);
                a = pop(stack);
                push(stack, a == b);
            } else if (op.equals("ne")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, a != b);
            } else if (op.equals("gt")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, a > b);
            } else if (op.equals("ge")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, a >= b);
            } else if (op.equals("lt")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, a < b);
            } else if (op.equals("le")) {
                b = pop(stack);
                a = pop(stack);
                push(stack, a <= b);
            } else if (op.equals("pop")) {
                stack.pop();
            } else if (op.equals("dup")) {
                // A new operand with the same value is pushed, not the same object.
                push(stack, valueOf(stack.peek()));
            } else if (op.equals("exch")) {
                final Object top = stack.pop();
                final Object under = stack.pop();
                stack.push(top);
                stack.push(under);
            } else if (op.equals("copy")) {
                final int n = (int) pop(stack);
                // Index of the deepest of the top n operands; it stays fixed while the loop
                // pushes, so only the first n are read: a b c with 2 copy gives a b c b c.
                final int base = stack.size() - n;
                for (int k = 0; k < n; k++) {
                    push(stack, valueOf(stack.get(base + k)));
                }
            } else if (op.equals("index")) {
                final int n = (int) pop(stack);
                // Counted down from the top: 0 index copies the top and 1 index the item beneath
                // it.
                push(stack, valueOf(stack.get(stack.size() - 1 - n)));
            } else if (op.equals("roll")) {
                final int j = (int) pop(stack);
                final int n = (int) pop(stack);
                // The count and shift are popped even when n is zero or negative, and then nothing
                // moves.
                if (n > 0) {
                    final Object[] items = new Object[n];
                    for (int k = n - 1; k >= 0; k--) {
                        items[k] = stack.pop();
                    }
                    // The shift is brought into 0 to n-1, so -1 with n of 3 becomes 2.
                    final int shift = ((j % n) + n) % n;
                    for (int k = 0; k < n; k++) {
                        // items[0] is the deepest item; with a b c, 3 1 roll gives c a b and 3 -1
                        // roll gives b c a.
                        stack.push(items[(k - shift + n) % n]);
                    }
                }
            } else {
                // An unknown operator name stops the run with the name as the message.
                throw new JpdfException(op);
            }
        }
    }
}
