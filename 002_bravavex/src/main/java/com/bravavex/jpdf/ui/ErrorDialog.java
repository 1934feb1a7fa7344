/*
 * Shows an exception in a fixed-size modal Swing dialog: a message area with two translated lines
 * and the exception message, plus a read-only scroll pane holding the full stack trace. The static
 * showError methods print the trace to standard error, build the dialog and show it; because the
 * dialog is modal, setVisible blocks until it is closed. The constructor creates every widget
 * before initLayout places them at absolute positions and attaches listeners. expand and collapse
 * switch between the 600x400 and 600x200 sizes by toggling the details pane and the two top
 * buttons.
 */
package com.bravavex.jpdf.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;

import com.bravavex.jpdf.ui.widgets.ToolButton;

public class ErrorDialog extends JDialog
{
    /**
     * The exception being shown; initLayout reads its message and stack trace.
     */
    private Exception error;
    private JButton detailsButton;
    private JButton hideDetailsButton;
    private JButton okButton;
    private JButton cancelButton;
    private JTextPane messagePane;
    private JScrollPane messageScroll;
    private JTextPane detailsPane;
    private JScrollPane detailsScroll;
    private String stackTrace;

    /**
     * Six texts used by initLayout: a font name (0), two message lines (1, 2), the details-button
     * label (3), the title (4) and the OK label (5); entries 1 to 5 are keys for
     * Messages.translate.
     */
    private static final String[] strings;

    static
    {
        // Each entry is built by XORing every char of a literal with a mask picked by its position
        // modulo 5, then interning the result.
        String[] values = new String[6];
        char[] chars;
        int k;
        int l;
        int mask;
        String result;

        chars = "".toCharArray();

        for (k = 0, l = chars.length; k < l; k++) {
            switch (k % 5) {
                case 0: mask = 0x36; break;
                case 1: mask = 0x55; break;
                case 2: mask = 0x1b; break;
                case 3: mask = 0x19; break;
                default: mask = 0x34; break;
            }
            chars[k] ^= mask;
        }

        result = new String(chars).intern();

        values[0] = result;

        chars = "".toCharArray();

        for (k = 0, l = chars.length; k < l; k++) {
            switch (k % 5) {
                case 0: mask = 0x36; break;
                case 1: mask = 0x55; break;
                case 2: mask = 0x1b; break;
                case 3: mask = 0x19; break;
                default: mask = 0x34; break;
            }
            chars[k] ^= mask;
        }

        result = new String(chars).intern();

        values[1] = result;

        chars = "".toCharArray();

        for (k = 0, l = chars.length; k < l; k++) {
            switch (k % 5) {
                case 0: mask = 0x36; break;
                case 1: mask = 0x55; break;
                case 2: mask = 0x1b; break;
                case 3: mask = 0x19; break;
                default: mask = 0x34; break;
            }
            chars[k] ^= mask;
        }

        result = new String(chars).intern();

        values[2] = result;

        chars = "".toCharArray();

        for (k = 0, l = chars.length; k < l; k++) {
            switch (k % 5) {
                case 0: mask = 0x36; break;
                case 1: mask = 0x55; break;
                case 2: mask = 0x1b; break;
                case 3: mask = 0x19; break;
                default: mask = 0x34; break;
            }
            chars[k] ^= mask;
        }

        result = new String(chars).intern();

        values[3] = result;

        chars = "".toCharArray();

        for (k = 0, l = chars.length; k < l; k++) {
            switch (k % 5) {
                case 0: mask = 0x36; break;
                case 1: mask = 0x55; break;
                case 2: mask = 0x1b; break;
                case 3: mask = 0x19; break;
                default: mask = 0x34; break;
            }
            chars[k] ^= mask;
        }

        result = new String(chars).intern();

        values[4] = result;

        chars = "".toCharArray();

        for (k = 0, l = chars.length; k < l; k++) {
            switch (k % 5) {
                case 0: mask = 0x36; break;
                case 1: mask = 0x55; break;
                case 2: mask = 0x1b; break;
                case 3: mask = 0x19; break;
                default: mask = 0x34; break;
            }
            chars[k] ^= mask;
        }

        result = new String(chars).intern();

        values[5] = result;

        strings = values;
    }

    /**
     * The dialog's owner is the frame that DialogUtils.getFrame returns for the given component.
     */
    public static void showError(Component component, Exception exception)
    {
        exception.printStackTrace();
        new ErrorDialog(DialogUtils.getFrame(component),
                "", true,
                exception).setVisible(true);
        component = null;
    }

    /**
     * With no component, the dialog is built with a null owner frame.
     */
    public static void showError(Exception exception)
    {
        exception.printStackTrace();
        new ErrorDialog(
                exception).setVisible(true);
        exception = null;
    }

    private ErrorDialog(Exception exception)
    {
        this(null,
                "", true,
                exception);
    }

    private ErrorDialog(Frame frame, String title, boolean modal,
            Exception exception)
    {
        super(frame, title, modal);
        // Widgets are created here, before the try, so every field is set even if initLayout
        // fails.
        detailsButton = new JButton();
        hideDetailsButton = new ToolButton();
        okButton = new JButton();
        cancelButton = new ToolButton();
        messagePane = new JTextPane();
        messageScroll = new JScrollPane(messagePane);
        detailsPane = new JTextPane();
        detailsScroll = new JScrollPane(detailsPane);
        try
        {
            // error must be assigned before initLayout, which reads it.
            error = exception;
            initLayout();
        } catch (Exception ex)
        {
            // A layout failure is only printed, so showError still shows the partly built dialog.
            ex.printStackTrace();
        }
    }

    /**
     * Returns to the short form: 200 pixels tall, details pane hidden, both top buttons visible
     * again.
     */
    void collapse(ActionEvent e)
    {
        final int width = 600;
        final int height = 200;
        Dimension dimension = new Dimension(width, height);
        setSize(dimension);
        detailsScroll.setVisible(false);
        detailsButton.setVisible(true);
        hideDetailsButton.setVisible(true);
    }

    final void onDismiss(ActionEvent e)
    {
        dispose();
    }

    final void onClose(ActionEvent e)
    {
        dispose();
    }

    /**
     * The details pane covers y 120 to 325, over the two top buttons at y 125, so those buttons
     * are hidden while it is shown.
     */
    final void expand(ActionEvent e)
    {
        setSize(new Dimension(600, 400));
        detailsScroll.setVisible(true);
        detailsButton.setVisible(false);
        hideDetailsButton.setVisible(false);
    }

    private void initLayout() throws Exception
    {
        final int width = 600;
        final int height = 400;

        setSize(new Dimension(width, height));
        // With a null layout each component keeps the pixel bounds set below, and all of them must
        // fit inside the 600x400 size.
        getContentPane().setLayout(null);
        setTitle(Messages.translate(strings[4]));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        detailsButton.setText(Messages.translate(strings[3]));
        detailsButton.setBounds(new Rectangle(380, 125, 105, 25));
        detailsButton.addActionListener(new CommandListener(this));
        hideDetailsButton.setBounds(new Rectangle(500, 125, 90, 25));
        hideDetailsButton.addActionListener(new DismissListener(this));
        okButton.setText(Messages.translate(strings[5]));
        okButton.setBounds(new Rectangle(380, 335, 105, 25));
        okButton.addActionListener(new ActionDispatcher(this));
        cancelButton.setBounds(new Rectangle(500, 335, 90, 25));
        cancelButton.addActionListener(new CancelListener(this));
        detailsScroll.setBounds(new Rectangle(5, 120, 585, 205));
        // String concatenation turns a null exception message into the text "null".
        messagePane.setText(Messages.translate(strings[1]) + '\n' +
                Messages
                .translate(strings[2]) + '\n' + error.getMessage());
        messageScroll.setBounds(new Rectangle(5, 20, 585, 65));
        messagePane.setEditable(false);
        detailsPane.setEditable(false);
        StringWriter stringWriter = new StringWriter();
        // Printing the trace into a StringWriter captures it as text for detailsPane.
        PrintWriter printWriter = new PrintWriter(stringWriter, true);
        try
        {
            error.printStackTrace(printWriter);
            stackTrace = stringWriter.getBuffer().toString();
        } catch (Exception ex)
        {
            // If printing the trace fails, the exception message is shown instead.
            stackTrace = error.getMessage();
        }

        messagePane.setBackground(SystemColor.text);
        // Style 0 is Font.PLAIN.
        messagePane.setFont(new Font(strings[0], 0, 12));
        detailsPane.setText(stackTrace);
        // With resizing off, the window size changes only through expand and collapse.
        setResizable(false);
        getContentPane().add(messageScroll, null);
        getContentPane().add(detailsScroll, null);
        getContentPane().add(cancelButton, null);
        getContentPane().add(okButton, null);
        getContentPane().add(hideDetailsButton, null);
        getContentPane().add(detailsButton, null);
        DialogUtils.positionWindow(this);
    }
}
