/*
 * Extends ButtonPainterBase so that start and stop also register and unregister a two-string
 * argument array taken from a static table filled at class load.
 */
package com.bravavex.ui.swing.components.controls.toolbar;

import com.bravavex.ui.button.ButtonPainterBase;

public class Toolbar extends ButtonPainterBase {


    public static int level = 0;

    private static final String[] strings;
    static {
        // Each character of each literal is XORed with one of five fixed characters chosen by
        // position modulo 5, and the result is interned.
        String[] temp = new String[2];
        char[] mass0 = "".toCharArray();
        int size0 = mass0.length;
        for (int j = 0; j < size0; j++)
        {
            int i = mass0[j];
            switch (j % 5) {
                case 0: i ^= '!'; break;
                case 1: i ^= 'T'; break;
                case 2: i ^= ']'; break;
                case 3: i ^= '\003'; break;
                default: i ^= '"'; break;
            }
            mass0[j] = (char)i;
        }
        temp[0] = new String(mass0).intern();
        char[] mass1 = "".toCharArray();
        int size1 = mass1.length;
        for (int j = 0; j < size1; j++)
        {
            int i = mass1[j];
            switch (j % 5) {
                case 0: i ^= '!'; break;
                case 1: i ^= 'T'; break;
                case 2: i ^= ']'; break;
                case 3: i ^= '\003'; break;
                default: i ^= '"'; break;
            }
            mass1[j] = (char)i;
        }
        temp[1] = new String(mass1).intern();
        strings = temp;
    }

    public void start()
    {
        // The base start runs before register; stop reverses this, calling the base stop before
        // unregister.
        super.start();
        register(getArguments());
    }

    public void stop()
    {
        super.stop();
        unregister(getArguments());
    }

    /**
     * Returns a fresh array on each call, ordered strings[1] then strings[0], so register and
     * unregister get equal contents in distinct arrays.
     */
    private Object[] getArguments()
    {
        return new Object[]{
            strings[1], strings[0]
        };
    }
}
