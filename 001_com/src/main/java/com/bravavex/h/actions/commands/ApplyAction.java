/*
 * Action that disables itself and asks the context panel's host to apply, passing the panel's
 * label. Its constructor stores an icon from IconLoader under a property key. The icon name, that
 * key and the public KEY string are all built in the static block by XORing literals with a
 * cycling five-value key.
 */
package com.bravavex.h.actions.commands;

import com.bravavex.jpdf.gui.IconLoader;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.h.actions.ContextAction;

import java.awt.event.ActionEvent;

public class ApplyAction
    extends ContextAction
    implements ActionTag
{
    /**
     * Index 0 holds the icon name and index 1 holds the property key passed to putValue.
     */
    private final static String[] strings;
    public final static String KEY;
    
    public ApplyAction()
    {
        putValue(strings[1], IconLoader.getInstance().getIcon(strings[0]));
    }

    /**
     * Requires a context set beforehand, because both resolveModel and getLabel go through it.
     * Disabling happens first and is not undone here, so the action stays disabled after one use.
     */
    public void actionPerformed(ActionEvent e)
    {
        // CancelAction.state is read before the apply call; when it is non-zero, PdfConfig.counter
        // is incremented afterwards.
        boolean flag = CancelAction.state != 0;
        setEnabled(false);
        resolveModel().apply(context.getLabel());
        if(flag)
            PdfConfig.counter++;
    }

    /**
     * All three strings use the same key cycle: position p is XORed with the key at p % 5, so
     * position 6 uses 94.
     */
    static 
    {
    	strings = new String[2];
        
        char ac[] = ("").toCharArray();
        int i = ac.length;
        for(int j1 = 0; i > j1; j1++){
            int key;
            switch(j1 % 5)
            {
                case 0: key = 83; break;
                case 1: key = 94; break;
                case 2: key = 105; break;
                case 3: key = 60; break;
                default: key = 26; break;
            }
            ac[j1] ^= (char)key;
        }
        KEY = new String(ac).intern();
        
        char ac1[] = ("").toCharArray();
        int k1 = ac1.length;
        for(int l1 = 0; k1 > l1; l1++){
            int key;
            switch(l1 % 5)
            {
                case 0: key = 83; break;
                case 1: key = 94; break;
                case 2: key = 105; break;
                case 3: key = 60; break;
                default: key = 26; break;
            }
            ac1[l1] ^= (char)key;
        }
        strings[0] = new String(ac1).intern();
        
        char ac2[] = ("").toCharArray();
        int i3 = ac2.length;
        for(int j3 = 0; i3 > j3; j3++){
            int key;
            switch(j3 % 5)
            {
                case 0: key = 83; break;
                case 1: key = 94; break;
                case 2: key = 105; break;
                case 3: key = 60; break;
                default: key = 26; break;
            }
            ac2[j3] ^= (char)key;
        }
        strings[1] = new String(ac2).intern();
        
    }
}
