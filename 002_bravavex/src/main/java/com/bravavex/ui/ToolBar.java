/*
 * Builds a horizontal button bar from the session's seven actions, gives every button the same
 * preferred size, and lays them out with fixed struts and one glue. setButtonsVisible swaps the
 * first five buttons against the sixth. The model's enabled flag shows or hides the third button
 * with its small gap, and a non-null session selection shows the seventh button with its large
 * gap. Listeners registered in the constructor re-run these refreshes on later changes, and the
 * constructor runs both refreshes once at the end so the first view matches current state.
 */
package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ToolBar extends JPanel
{
    public static final int SMALL_GAP = 4;
    public static final int LARGE_GAP = 8;

    private PanelHost session;

    private JButton firstButton;
    private JButton secondButton;
    private JButton thirdButton;
    private JButton fourthButton;
    private JButton fifthButton;
    private JButton sixthButton;
    private JButton seventhButton;

    /* invisible layout separators */
    protected Component smallStrut;
    /**
     * Kept as fields, unlike the other struts, so each can be hidden together with the button
     * beside it; each instance is added to the bar only once.
     */
    protected Component largeStrut;

    public ToolBar(PanelHost session)
    {
        this.smallStrut = Box.createHorizontalStrut(SMALL_GAP);
        this.largeStrut = Box.createHorizontalStrut(LARGE_GAP);

        this.session = session;
        // Registers for the model's KEY property only.
        this.session.getModel().addNamedListener(KEY, new ConfigListener(this));
        // ToolBarRefreshListener re-evaluates the seventh button whenever the session fires
        // PROPERTY.
        this.session.addPropertyChangeListener(PROPERTY, new ToolBarRefreshListener(this));

        this.firstButton = new JButton(session.getFirstAction());
        this.secondButton = new JButton(session.getSecondAction());
        // Puts the text before the icon, on this button only.
        secondButton.setHorizontalTextPosition( SwingConstants.LEADING );

        this.thirdButton = new JButton(session.getThirdAction());
        this.fourthButton = new JButton(session.getFourthAction());
        this.fifthButton = new JButton(session.getFifthAction());
        this.sixthButton = new JButton(session.getSixthAction());
        this.seventhButton = new JButton(session.getSeventhAction());

        // An 8-pixel empty margin on every side.
        this.setBorder(BorderFactory.createEmptyBorder(LARGE_GAP, LARGE_GAP, LARGE_GAP, LARGE_GAP));
        // Hides the sixth button and shows the first five; the seventh is left to
        // refreshSecondaryButtons.
        this.setButtonsVisible(false);

        /* create bar by adding buttons in correct order */
        sizeButtons(seventhButton, firstButton, secondButton, thirdButton, fourthButton, fifthButton, sixthButton);
        // The arguments are shifted: the parameter named first receives seventhButton, second
        // receives firstButton, and so on, so the seventh button lands at the left edge.
        // sizeButtons treats all seven alike, so the order has no effect there.
        addButtons(seventhButton, firstButton, secondButton, thirdButton, fourthButton, fifthButton, sixthButton);

        // This runs after setButtonsVisible, so the model's enabled flag, not the earlier call,
        // decides whether the third button shows.
        refreshPrimaryButtons();
        refreshSecondaryButtons();
    }

    final void refreshPrimaryButtons()
    {
        setPrimaryVisible(session.getModel().isEnabled());
    }

    final void refreshSecondaryButtons()
    {
        // The seventh button appears only while the session has a selection; a null selection
        // hides it.
        setSecondaryVisible(session.getSelection() != null);
    }

    protected void addButtons(
            JButton first, JButton second, JButton third,
            JButton fourth, JButton fifth, JButton sixth, JButton seventh )
    {
        // Resulting order by field: seventh, largeStrut, glue, first, gap, second, smallStrut,
        // third, gap, fourth, wide gap, fifth, sixth; the glue takes up the spare width.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(first);
        add(largeStrut);
        add(Box.createHorizontalGlue());
        add(second);

        // Fresh struts are used here because the shared ones are hidden along with their buttons,
        // while these gaps always stay.
        add(Box.createHorizontalStrut(SMALL_GAP));
        add(third);
        add(smallStrut);
        add(fourth);

        add(Box.createHorizontalStrut(SMALL_GAP));
        add(fifth);

        add(Box.createHorizontalStrut(LARGE_GAP));
        add(sixth);
        add(seventh);
    }

    protected void sizeButtons(
            JButton first, JButton second, JButton third,
            JButton fourth, JButton fifth, JButton sixth, JButton seventh )
    {
        // Starts at 0 by 0 and grows to the largest width and the largest height seen, which can
        // come from different buttons: sizes 60x20 and 40x30 give 60x30.
        Dimension size = new Dimension();
        JButton[] buttons = new JButton[] { first, second, third, fourth, fifth, sixth, seventh };

        // Buttons hidden by setButtonsVisible are measured too, since a button's preferred size
        // does not depend on its visibility.
        for ( int i = 0; i < buttons.length; i++ )
        {
            Dimension button_size = buttons[i].getPreferredSize();
            if (button_size.width > size.width)
                size.width = button_size.width;
            if (button_size.height > size.height)
                size.height = button_size.height;
        }

        // Every button gets the same Dimension, so the buttons stay uniform even when their texts
        // differ in length.
        for ( int i = 0; i < buttons.length; i++ )
            buttons[i].setPreferredSize(size);
    }

    /*
     * Shows the first five buttons when false, the sixth when true
     */
    public void setButtonsVisible(boolean visible)
    {
        // The sixth button is always set opposite to the first five; the third button's state set
        // here is overridden by setPrimaryVisible.
        this.firstButton.setVisible(!visible);
        this.secondButton.setVisible(!visible);
        this.thirdButton.setVisible(!visible);
        this.fourthButton.setVisible(!visible);
        this.fifthButton.setVisible(!visible);
        this.sixthButton.setVisible(visible);
    }

    /*
     * Shows or hides the third button and its small separator
     */
    private void setPrimaryVisible(boolean visible)
    {
        this.thirdButton.setVisible(visible);
        this.smallStrut.setVisible(visible);
        // revalidate makes BoxLayout recompute so hidden components give up their space, and
        // repaint redraws the area they left.
        revalidate();
        repaint();
    }

    /*
     * Shows or hides the seventh button and its large separator
     */
    private void setSecondaryVisible(boolean visible)
    {
        this.seventhButton.setVisible(visible);
        this.largeStrut.setVisible(visible);
        revalidate();
        repaint();
    }

    /**
     * Both names are decoded once, when the class initializes, before any constructor uses them.
     */
    private static final String KEY = decode("");
    private static final String PROPERTY = decode("");

    /* strings are stored XOR-masked with a five-step rotating key */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 26; break;
                case 1: mask = 32; break;
                case 2: mask = 47; break;
                case 3: mask = 109; break;
                default: mask = 7; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
