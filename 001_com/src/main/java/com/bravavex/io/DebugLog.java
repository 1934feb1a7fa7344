/*
 * Static logging helper whose output goes to a logger object found by reflection, or else to
 * System.err. The warn method, with its aliases and the dump helpers, prints only while enabled is
 * set; error and info always print. Each call first resolves a category through getLogger, then
 * invokes a method named by an encodedStrings entry, using loggerParamTypes as the signature.
 * Static fields initialize in textual order, so the two parameter-type arrays are built through
 * loadClass before encodedStrings is filled.
 */
package com.bravavex.io;

import java.awt.geom.Area;
import java.awt.geom.PathIterator;

public class DebugLog {
    /**
     * Only enabled is read in this class; the other three flags are just set by their setters.
     */
    public static boolean enabled = false;
    public static boolean traceEnabled = false;
    public static boolean errorEnabled = false;
    public static boolean warnEnabled = false;

    /**
     * Starts false, so getLogger tries the reflective lookup only after outside code sets this; a
     * failed lookup clears it again.
     */
    public static boolean reflectionReady = false;

    static Class factoryClass;
    static Class loggerClass;

    /**
     * Runs during class initialization, so a class name that loadClass cannot find throws
     * NoClassDefFoundError and leaves DebugLog unusable.
     */
    private static Class[] factoryParamTypes = {
        factoryClass != null ? factoryClass : (factoryClass = loadClass(decode(toCharArray("")))) 
    };
    private static Class[] loggerParamTypes = { 
        loggerClass != null ? loggerClass : (loggerClass = loadClass(decode(toCharArray("")))) 
    };

    static public boolean skipChecks;

    // obfuscation data goes in here
    private static final String[] encodedStrings = {
        decode(toCharArray("")), decode(toCharArray("")), 
        decode(toCharArray("")), decode(toCharArray("")), 
        decode(toCharArray("")), decode(toCharArray("")), 
        decode(toCharArray("")), decode(toCharArray("")), 
        decode(toCharArray("")), decode(toCharArray("")), 
        decode(toCharArray("")), decode(toCharArray("")), 
        decode(toCharArray(""))
    };

    public static void setEnabled(boolean flag) {
        DebugLog.enabled = flag;
    }

    public static void setTraceEnabled(boolean flag) {
        DebugLog.traceEnabled = flag;
    }

    public static void setErrorEnabled(boolean flag) {
        DebugLog.errorEnabled = flag;
    }

    public static void setWarnEnabled(boolean flag) {
        DebugLog.warnEnabled = flag;
    }

    /**
     * Passes the given String to the module's logger, or prints it to
     * System.err if no logger is available, when enabled is set.
     * 
     * @param msg
     *            the String to print
     */
    public static void warn(String module, String msg) {
        if (enabled) {
            if (module == null) {
                // A null module is replaced by a fixed category, so the lookup and the printed
                // line always have a name.
                module = encodedStrings[6];
            }
            Object lo = getLogger(module);
            if (lo == null) {
                // Fallback when no logger is available: the message goes to standard error with a
                // fixed prefix and the module name.
                System.err.println(encodedStrings[12] + module + " " + msg);
            } else {
                try {
                    // A failure to find or invoke the method prints its stack trace and drops the
                    // message.
                    lo.getClass().getMethod(encodedStrings[11], loggerParamTypes).invoke(lo, msg);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public static void warning(String module, String msg) {
        warn(module, msg);
    }

    public static void log(String module, String msg) {
        warn(module, msg);
    }

    public static void dumpBytes(String module, byte[] ba) {
        if (enabled) {
            StringBuffer buf = new StringBuffer();
            buf.append(' ');
            // Each byte is written as unpadded lowercase hex, e.g. {10, -1} gives " a ff ".
            for (int i = 0; i < ba.length; i++) {
                int c1 = ba[i] & 0xff;
                buf.append(Integer.toHexString(c1));
                buf.append(' ');
            }

            warn(module, buf.toString());
        }
    }

    /**
     * Returns null unless reflectionReady is set and the static factory, invoked with a null
     * receiver and the category, succeeds.
     */
    private static Object getLogger(String category) {
        Object log;
        log = null;
        if (reflectionReady) {
            try {
                Class jlogVerboseClass = Class.forName(encodedStrings[10]);
                log = jlogVerboseClass.getMethod(encodedStrings[9], factoryParamTypes).invoke(null, category);
                reflectionReady = true;
            } catch (Exception exception) {
                exception.printStackTrace();
                // Clearing the flag makes later calls skip reflection and use System.err.
                reflectionReady = false;
            }
        }
        return log;
    }

    public static void error(String module, String msg) {
        // Unlike warn, error does not check enabled.
        if (module == null) {
            module = encodedStrings[6];
        }
        Object lo = getLogger(module);
        if (lo == null) {
            System.err.println(encodedStrings[8] + module + " " + msg);
        } else {
            try {
                lo.getClass().getMethod(encodedStrings[7], loggerParamTypes).invoke(lo, msg);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static void info(String module, String msg) {
        // Like error, info prints whether or not enabled is set.
        if (module == null) {
            module = encodedStrings[6];
        }
        Object lo = getLogger(module);
        if (lo == null) {
            System.err.println(encodedStrings[4] + module + " " + msg);
        } else {
            try {
                lo.getClass().getMethod(encodedStrings[5], loggerParamTypes).invoke(lo, msg);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public DebugLog() {
    }

    public static void dumpFloats(String module, float[] coordinates) {
        if (enabled) {
            StringBuffer buf = new StringBuffer();
            buf.append(' ');
            for (int i = 0; i < coordinates.length; i++) {
                buf.append(coordinates[i]);
                buf.append(' ');
            }

            warn(module, buf.toString());
        }
    }

    public static void dumpArea(Area area) {
        PathIterator pathIterator = area.getPathIterator(null);
        // Six slots hold a cubic segment. For a MOVETO or LINETO only the first two are refreshed,
        // yet all six are printed, including values left from earlier segments.
        float coordinates[] = new float[6];
        while (pathIterator.isDone() == false) {
            // SEG_CLOSE matches no case and prints nothing; output appears only when enabled is
            // set, because dumpFloats checks it.
            switch (pathIterator.currentSegment(coordinates)) {
                case java.awt.geom.PathIterator.SEG_MOVETO:
                    dumpFloats(encodedStrings[1], coordinates);
                    break;

                case java.awt.geom.PathIterator.SEG_LINETO:
                    dumpFloats(encodedStrings[0], coordinates);
                    break;

                case java.awt.geom.PathIterator.SEG_QUADTO:
                    dumpFloats(encodedStrings[3], coordinates);
                    break;

                case java.awt.geom.PathIterator.SEG_CUBICTO:
                    dumpFloats(encodedStrings[2], coordinates);
                    break;
            }
            pathIterator.next();
        }
    }

    static Class loadClass(String className) {
        // An empty name gives null instead of an exception.
        if (className.isEmpty())
            return null;
        try {
            Class cls = Class.forName(className);
            return cls;
        } catch (ClassNotFoundException exception) {
            // The checked exception is converted to an Error so it can escape a static
            // initializer.
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    private static char[] toCharArray(String key) {
        char[] buffer = key.toCharArray();        
        // A one-character key gets an extra XOR with '-' before decode's pass; longer keys pass
        // through unchanged.
        if (buffer.length == 1) { buffer[0] ^= '-'; }
        return buffer;
    }

    private static String decode(char[] buffer) {
        for (int i = 0, len = buffer.length; i < len; i++) {
            int itm = buffer[i];
            // Each character is XORed with one of five masks chosen by its index modulo 5. The
            // array is changed in place, and the result is interned.
            switch (i % 5) {
                case 0:
                    itm ^= '%';
                    break;

                case 1:
                    itm ^= '/';
                    break;

                case 2:
                    itm ^= '$';
                    break;

                case 3:
                    itm ^= 0x1c;
                    break;

                default:
                    itm ^= '-';
                    break;
            }
            buffer[i] = (char) itm;
        }
        return (new String(buffer)).intern();
    }

}
