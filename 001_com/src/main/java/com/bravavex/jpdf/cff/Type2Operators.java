/*
 * Gives names to the codes used when dispatching on a Type 2 charstring operator. One-byte
 * operators keep their byte value. Operators introduced by the escape byte 12 are numbered 32 plus
 * their second byte, so both sets fit one int range without colliding.
 */
package com.bravavex.jpdf.cff;

interface Type2Operators
{

    public static final int HSTEM = 1;
    public static final int VSTEM = 3;
    public static final int VMOVETO = 4;
    public static final int RLINETO = 5;
    public static final int HLINETO = 6;
    public static final int VLINETO = 7;
    public static final int RRCURVETO = 8;
    public static final int CALLSUBR = 10;
    public static final int RETURN = 11;
    /**
     * Byte 12 performs no operation itself; it selects the two-byte set, whose codes start at
     * DOTSECTION.
     */
    public static final int ESCAPE = 12;
    public static final int ENDCHAR = 14;
    public static final int HSTEMHM = 18;
    public static final int HINTMASK = 19;
    public static final int CNTRMASK = 20;
    public static final int RMOVETO = 21;
    public static final int HMOVETO = 22;
    public static final int VSTEMHM = 23;
    public static final int RCURVELINE = 24;
    public static final int RLINECURVE = 25;
    public static final int VVCURVETO = 26;
    public static final int HHCURVETO = 27;
    /**
     * In Type 2 charstrings, 28 is an operand prefix that introduces a 16-bit integer rather than
     * an operation.
     */
    public static final int SHORTINT = 28;
    public static final int CALLGSUBR = 29;
    public static final int VHCURVETO = 30;
    public static final int HVCURVETO = 31;
    // two-byte operators (12 x) are numbered 32 + x
    public static final int DOTSECTION = 32;
    public static final int AND = 35;
    public static final int OR = 36;
    public static final int NOT = 37;
    public static final int ABS = 41;
    public static final int ADD = 42;
    public static final int SUB = 43;
    public static final int DIV = 44;
    public static final int NEG = 46;
    public static final int EQ = 47;
    public static final int DROP = 50;
    public static final int PUT = 52;
    public static final int GET = 53;
    public static final int IFELSE = 54;
    public static final int RANDOM = 55;
    public static final int MUL = 56;
    public static final int SQRT = 58;
    public static final int DUP = 59;
    public static final int EXCH = 60;
    public static final int INDEX = 61;
    public static final int ROLL = 62;
    public static final int HFLEX = 66;
    public static final int FLEX = 67;
    /**
     * Example: hflex is 12 34 in a charstring, giving 32 + 34 = 66; flex is 12 35, giving 67.
     */
    public static final int HFLEX1 = 68;
    public static final int FLEX1 = 69;
}
