package com.bravavex.jpdf.ui;

import com.bravavex.jpdf.gui.GuiUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Static helpers of the 002 viewer for dialogs: finding the owner frame, placing windows, message and
 * error boxes, mnemonics and screen images. Twin of 001 {@link GuiUtils} (which is final, so this class
 * delegates to it where the behaviour is the same).
 */
public final class DialogUtils
{
    private DialogUtils()
    {
    }

    /** The frame that contains the component, or null. */
    public static Frame getParentFrame(Component component)
    {
        if (component == null) {
            return null;
        }
        // getAncestorOfClass looks only above the component, so a Frame is returned itself.
        if (component instanceof Frame) {
            return (Frame) component;
        }
        // null when the component sits in a dialog or in no window yet.
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, component);
    }

    /** Same as {@link #getParentFrame(Component)}. */
    public static Frame getFrame(Component component)
    {
        return getParentFrame(component);
    }

    /** The window (frame or dialog) that should own a dialog opened from the component, or null. */
    public static Component resolveOwner(Component component)
    {
        if (component == null) {
            return null;
        }
        // Unlike getParentFrame, a dialog counts as an owner too.
        if (component instanceof Frame || component instanceof Dialog) {
            return component;
        }
        // null when the component is in no window. The option pane then falls back to its default
        // frame.
        Window window = SwingUtilities.getWindowAncestor(component);
        return window;
    }

    /** A screen-compatible translucent image (falls back to ARGB when there is no screen). */
    public static BufferedImage createImage(int width, int height)
    {
        if (GraphicsEnvironment.isHeadless()) {
            // Without a screen there is no configuration to match. ARGB keeps the alpha channel.
            return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }
        return GuiUtils.createScreenImage(width, height);
    }

    /** Centres a window over its owner, or on the screen when it has none. */
    public static void center(Component component)
    {
        Component parent = component.getParent();
        // getLocationOnScreen throws for a component that is not showing, so that case goes to the
        // screen.
        if (parent == null || !parent.isShowing()) {
            centerOnScreen(component);
            return;
        }
        Rectangle bounds = parent.getBounds();
        // A window's bounds are already on screen. Any other parent's bounds are relative to its
        // own parent.
        if (!(parent instanceof Window)) {
            bounds.setLocation(parent.getLocationOnScreen());
        }
        Dimension size = component.getSize();
        // Example: an 800-wide parent at x 100 and a 300-wide window give 100 + 250 = 350. A
        // window wider than its parent aligns with the parent's left edge.
        int x = bounds.x + Math.max(0, (bounds.width - size.width) / 2);
        int y = bounds.y + Math.max(0, (bounds.height - size.height) / 2);
        component.setLocation(x, y);
    }

    /** Same as {@link #center(Component)}. */
    public static void centerDialog(Component component)
    {
        center(component);
    }

    /** Same as {@link #center(Component)}. */
    public static void placeDialog(Component component)
    {
        center(component);
    }

    /** Same as {@link #center(Component)}. */
    public static void positionWindow(Component component)
    {
        center(component);
    }

    /** Centres the component on the screen. */
    public static void centerOnScreen(Component component)
    {
        GuiUtils.centerOnScreen(component);
    }

    /** Error box with the given message. */
    public static void showError(Component component, String message)
    {
        JOptionPane.showMessageDialog(resolveOwner(component), message, "", JOptionPane.ERROR_MESSAGE);
    }

    /** Error dialog with the details of the exception. */
    public static void showError(Exception exception)
    {
        ErrorDialog.showError(exception);
    }

    /** Same as {@link #showError(Exception)}. */
    public static void showException(Exception exception)
    {
        ErrorDialog.showError(exception);
    }

    /** Same as {@link #showError(Exception)}. */
    public static void handleException(Exception exception)
    {
        ErrorDialog.showError(exception);
    }

    /** Plain message box (error icon, as 001 GuiUtils.showMessage). */
    public static void showMessage(Component component, String message)
    {
        JOptionPane.showMessageDialog(resolveOwner(component), message, "", JOptionPane.ERROR_MESSAGE);
    }

    /** Information box. */
    public static void showInfo(Component component, String message)
    {
        JOptionPane.showMessageDialog(resolveOwner(component), message, "", JOptionPane.INFORMATION_MESSAGE);
    }

    /** Yes/no question; true when the user answers yes. */
    public static boolean confirm(Component component, String message)
    {
        return JOptionPane.showConfirmDialog(resolveOwner(component), message, "",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /** The mnemonic character given by a one-letter message (0 when the message is blank). */
    public static char getMnemonic(String text)
    {
        // 0 means no mnemonic.
        if (text == null || text.length() == 0) {
            return 0;
        }
        // The first character is taken as is, case unchanged.
        return text.charAt(0);
    }

    /** Shortens a file path to about max characters, keeping its start and its last part. */
    public static String shorten(String path, int max)
    {
        // null and paths within max are returned unchanged.
        if (path == null || path.length() <= max) {
            return path;
        }
        String separator = File.separator;
        int first = path.indexOf(separator);
        int last = path.lastIndexOf(separator);
        // With no separator, or only one, no middle part can be dropped.
        if (first < 0 || first == last) {
            return path;
        }
        // Never below 1, even for max under 7. Example: a 26-character path with max 20 keeps 14.
        int keep = Math.max(max - 6, 1);
        // First separator at or after length - keep, so the tail starts at a whole path part. In
        // the example, the search starts at index 12.
        int cut = path.indexOf(separator, path.length() - keep);
        if (cut < 0) {
            // With none in that span, the last part alone is kept, even if it is longer than max.
            cut = last;
        }
        // The first 3 characters, an added separator, then the tail, which itself starts with a
        // separator.
        return path.substring(0, Math.min(3, path.length())) + separator + path.substring(cut);
    }
}
