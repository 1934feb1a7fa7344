/*
 * Static Swing helpers for this GUI package: they build a screen-compatible image, find a
 * component's frame or window, show confirm, error and information dialogs, place and size
 * components, check that algorithm names resolve, and shorten long paths for display. Dialog
 * titles come from MessageBundle, looked up by keys held in lookupStrings, a table filled once
 * when the class initialises. Many methods branch on IconLoader.mode, and the behaviour described
 * here is the path taken when it is 0.
 */
package com.bravavex.jpdf.gui;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.glyphview.ImageOps;
import com.bravavex.jpdf.glyphview.ShapeDialog;
import com.bravavex.jpdf.objects.PdfConfig;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class GuiUtils
{
    /**
     * Holds Frame.class once getParentFrame has run with mode 0; it is static and package-private,
     * so all callers share it.
     */
    static Class frameClass;
    private GuiUtils()
    {
    }

    public static BufferedImage createScreenImage(final int width, final int height) {
        try {
            // Transparency value 3 is Transparency.TRANSLUCENT, and the image is laid out the way
            // the default screen configuration prefers.
            return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(width, height, 3);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            // After an OutOfMemoryError it asks for garbage collection and retries exactly once; a
            // second failure propagates to the caller.
            System.gc();
            return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(width, height, 3);
        }
    }

    /**
     * Returns the nearest Frame that encloses the component, or null if there is none.
     */
    public static Frame getParentFrame(final Component component) {
        Class loadClass = GuiUtils.frameClass;
        if (IconLoader.mode == 0) {
            if (loadClass == null) {
                loadClass = Frame.class;
                GuiUtils.frameClass = loadClass;
            }
            else {
                loadClass = GuiUtils.frameClass;
            }
        }
        return (Frame)SwingUtilities.getAncestorOfClass(loadClass, component);
    }

    public static boolean showConfirm(Component component, final String s) {
        boolean b = IconLoader.mode == 0;
        Window windowAncestor = null;
        if (b) {
            // With mode 0, a null component leaves the parent window null, and JOptionPane then
            // uses its default owner.
            if (component != null) {
                windowAncestor = SwingUtilities.getWindowAncestor(component);
            }
        }
        else {
            windowAncestor = SwingUtilities.getWindowAncestor(component);
        }
        // Option type 0 is YES_NO_OPTION, so the dialog returns 0 for yes, 1 for no and -1 when it
        // is closed.
        int n = JOptionPane.showConfirmDialog(windowAncestor, s, MessageBundle.getMessage(GuiUtils.lookupStrings[9]), 0);
        if (b) {
            // Only yes gives true: yes (0) becomes 1 and passes the bit test, while no (1) and
            // closed (-1) both become 0.
            n = ((n == 0) ? 1 : 0);
        }
        return (n & 0x1) != 0;
    }

    public static void reportException(final Exception ex) {
        ExceptionHandler.report(ex);
    }

    public static void showMessage(Component component, final String s) {
        boolean b = IconLoader.mode == 0;
        Window windowAncestor = null;
        if (b) {
            if (component != null) {
                windowAncestor = SwingUtilities.getWindowAncestor(component);
            }
        }
        else {
            windowAncestor = SwingUtilities.getWindowAncestor(component);
        }
        // Message type 0 is JOptionPane.ERROR_MESSAGE, and the title comes from the bundle key in
        // lookupStrings[0].
        JOptionPane.showMessageDialog(windowAncestor, s, MessageBundle.getMessage(GuiUtils.lookupStrings[0]), 0);
    }

    public static void showWarning(Component component, final String s) {
        boolean b = IconLoader.mode == 0;
        Window windowAncestor = null;
        if (b) {
            if (component != null) {
                windowAncestor = SwingUtilities.getWindowAncestor(component);
            }
        }
        else {
            windowAncestor = SwingUtilities.getWindowAncestor(component);
        }
        // Message type 1 is JOptionPane.INFORMATION_MESSAGE, and the title comes from the bundle
        // key in lookupStrings[8].
        JOptionPane.showMessageDialog(windowAncestor, s, MessageBundle.getMessage(GuiUtils.lookupStrings[8]), 1);
    }

    /**
     * With mode 0 it walks the names from last to first. Each name must resolve as a MessageDigest
     * or else as a Cipher, and a name that resolves as neither is logged. The only return
     * statement yields true once every name has been tried, so an empty array returns true at
     * once.
     */
    public static boolean verifyCryptoSupport(final String[] array) {
        int mode = IconLoader.mode;
        int index = array.length;
        int advance = (mode != 0) ? 0 : 1;
        while (true) {
            // When advance is set, the loop steps index down and checks the lower bound; when it
            // is cleared, the current name is tested.
            if (advance != 0) {
                if (--index < 0) {
                    return true;
                }
                advance = 0;
                continue;
            }
            try {
                MessageDigest.getInstance(array[index]);
            }
            catch (NoSuchAlgorithmException ex) {
                try {
                    Cipher.getInstance(array[index]);
                }
                catch (Exception ex2) {
                    // Missing algorithms are only logged; the check goes on with the next one
                    DebugLog.error(GuiUtils.lookupStrings[4], GuiUtils.lookupStrings[3] + array[index] + GuiUtils.lookupStrings[2]);
                }
            }
            advance = 1;
        }
    }

    public static void centerOnScreen(final Component component) {
        // Centres the component's bounds on the screen: an 800x600 component on a 1920x1080 screen
        // goes to (560, 240), and one larger than the screen gets negative coordinates.
        final Dimension size = component.getToolkit().getScreenSize();
        final Rectangle bounds = component.getBounds();
        component.setLocation((size.width - bounds.width) / 2, (size.height - bounds.height) / 2);
    }

    /**
     * With mode 0 it centres the component over its parent in screen coordinates. On any axis
     * where the component is not smaller than the parent, it falls back to the parent's left or
     * top edge. A parent at (100, 50) sized 800x600 and a 400x300 component give (300, 200). The
     * parent must be non-null and showing, because getLocationOnScreen throws
     * IllegalComponentStateException otherwise.
     */
    public static void centerOnParent(final Component component) {
        final int mode = IconLoader.mode;
        final Component parent = component.getParent();
        final Point locationOnScreen = parent.getLocationOnScreen();
        final Dimension size = parent.getSize();
        final Dimension componentSize = component.getSize();
        int width = size.width;
        int x;
        if (mode == 0) {
            if (width > componentSize.width) {
                x = (size.width - componentSize.width) / 2 + locationOnScreen.x;
                if (mode != 0) {
                    int counter = PdfConfig.counter;
                    counter++;
                    PdfConfig.counter = counter;
                    width = locationOnScreen.x;
                    x = width;
                }
            }
            else {
                width = locationOnScreen.x;
                x = width;
            }
        }
        else {
            x = width;
        }
        int height = size.height;
        int y;
        if (mode == 0) {
            if (height > componentSize.height) {
                y = (size.height - componentSize.height) / 2 + locationOnScreen.y;
                if (mode != 0) {
                    height = locationOnScreen.y;
                    y = height;
                }
            }
            else {
                height = locationOnScreen.y;
                y = height;
            }
        }
        else {
            y = height;
        }
        component.setLocation(x, y);
    }

    public static void fillScreen(final Component component) {
        // A 100-pixel inset on every side, so a 1920x1080 screen gives bounds (100, 100, 1720,
        // 880).
        final int n = 100;
        final Dimension size = component.getToolkit().getScreenSize();
        component.setBounds(n, n, size.width - 2 * n, size.height - 2 * n);
    }

    /**
     * With mode 0 the string must hold exactly one character, or an IllegalStateException naming
     * it is thrown. A null string fails earlier, in length().
     */
    public static char toSingleChar(final String s) {
        int length = s.length();
        if (IconLoader.mode == 0) {
            if (length != 1) {
                throw new IllegalStateException(GuiUtils.lookupStrings[1] + s);
            }
            length = s.charAt(0);
        }
        return (char)length;
    }

    public static String shortenPath(final File file, final int n) {
        // A relative File is resolved to its absolute path before shortening.
        return shortenPath(file.getAbsolutePath(), n);
    }

    /**
     * With mode 0 it returns the path unchanged if it is no longer than n or contains the property
     * text at most once. Otherwise it keeps the first 3 characters plus a tail, joined by the
     * marker in lookupStrings[7].
     */
    public static String shortenPath(final String s, final int n) {
        int mode = IconLoader.mode;
        // The property named by lookupStrings[6] supplies both the text found with indexOf and, as
        // its first character, the separator the scan matches. If the property is unset, charAt
        // throws NullPointerException.
        final String property = System.getProperty(GuiUtils.lookupStrings[6]);
        final char separator = property.charAt(0);
        final int length = s.length();
        int index = s.length();
        int lastIndex = n;
        if (mode == 0) {
            if (index <= lastIndex) {
                return s;
            }
            index = s.indexOf(property);
            lastIndex = s.lastIndexOf(property);
        }
        if (mode == 0) {
            if (index == lastIndex) {
                return s;
            }
            // index and lastIndex are reused here, so keep becomes n - 6; for n = 30, keep is 24.
            index = n;
            lastIndex = 6;
        }
        final int keep = index - lastIndex;
        int cutIndex = 0;
        int position = length - 1;
        int scanning;
        if (mode != 0) {
            scanning = 0;
        }
        else {
            scanning = 1;
        }
        // Walks back from the end looking for the separator nearest to the kept tail
        while (true) {
            int current;
            if (scanning != 0) {
                // The scan covers positions length - 1 down to length - keep, which is 49 to 26
                // for a 50-character path. Because it moves leftwards, cutIndex ends at the
                // leftmost separator in that range, for example 30 when separators sit at 30 and
                // 40.
                if (position >= length - keep) {
                    scanning = 0;
                    continue;
                }
                current = cutIndex;
                if (mode == 0) {
                    if (current > 0) {
                        // In that example the result is the first 3 characters, the marker, and
                        // the 20 characters from index 30 onward.
                        return s.substring(0, 3) + GuiUtils.lookupStrings[7] + s.substring(cutIndex, length);
                    }
                    // With no separator in the tail, the marker, the property text and the marker
                    // again go between the head and the raw last keep characters.
                    return s.substring(0, 3) + GuiUtils.lookupStrings[7] + property + GuiUtils.lookupStrings[7] + s.substring(length - keep, length);
                }
            }
            else {
                current = s.charAt(position);
            }
            if (mode == 0) {
                if (current == separator) {
                    cutIndex = position;
                }
            }
            else {
                cutIndex = current;
            }
            --position;
            scanning = 1;
        }
    }

    public static void simplifyArea(final Area area) {
        ShapeDialog.show(area);
    }

    public static void releaseImage(final Image image) {
        ImageOps.release(image);
    }

    /**
     * A ClassNotFoundException becomes a NoClassDefFoundError with the same message, so callers
     * need no checked handling, but a missing class still ends the call.
     */
    static Class loadClass(String message) {
        try {
            return Class.forName(message);
        }
        catch (ClassNotFoundException ex) {
            message = ex.getMessage();
            throw new NoClassDefFoundError(message);
        }
    }

    // Strings are kept XOR-encoded and decoded once on class load
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            // The key cycles every five positions, so indexes 0, 5 and 10 share one key, and 1, 6
            // and 11 share the next.
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] ^= key;
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Methods read this table by fixed index: titles at 0, 8 and 9, the error prefix at 1, log
     * arguments at 2 to 4, the property name at 6 and the path marker at 7. Reordering entries
     * changes which text each use receives.
     */
    private static final String[] lookupStrings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

}
