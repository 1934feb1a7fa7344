/*
 * Styled button delegate that gives its component an etched border with 2-pixel padding. It also
 * makes the component opaque with a mid-grey background unless the application has already set a
 * background, and it installs PlainButtonUI on buttons with the text centred below the icon. The
 * public static legacyMode flag is read at paint time by ButtonBorderPainter and PlainButtonUI.
 */
package com.bravavex.button;

import com.bravavex.ui.swing.components.UIComponent;
import com.bravavex.ui.button.BaseStyledButtonUI;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class StyledButtonUI extends BaseStyledButtonUI {
        public static boolean legacyMode;

    public static ComponentUI createUI(JComponent c) {
        return new StyledButtonUI();
    }


    protected void installComponentStyle() {
	boolean legacy = StyledButtonUI.legacyMode;

	Border b = this.uiComponent.getBorder();
	// The border is replaced when it is a UIResource, which marks a look-and-feel default, or when
	// no border is set outside legacy mode; a border the application set is kept.
	if (((!legacy)&&(b == null)) || (b instanceof UIResource)) {
		this.uiComponent.setBorder(new BorderUIResource(new CompoundBorder(
	                                                 BorderFactory.createEtchedBorder(),
	                                          BorderFactory.createEmptyBorder(2, 2, 2, 2))));
	}
	UIComponent uic = this.uiComponent;
	
	if (!legacy) {
		Color c = this.uiComponent.getBackground();

		// a background set by the application is left alone
		if ((c!=null) && !(c instanceof UIResource))
			return;

		// Grey 128, 128, 128 is applied only when the background is null or a UIResource.
		this.uiComponent.setBackground(new Color(128, 128, 128));
		uic = this.uiComponent;
		
		uic.setOpaque(true);
	} else {
		uic.setOpaque(true);		
	}
    }

    public void installButtonUI(AbstractButton btn) {
    	// Each button gets its own PlainButtonUI instance.
    	btn.setUI(new PlainButtonUI());
 btn.setHorizontalTextPosition(AbstractButton.CENTER);
 btn.setVerticalTextPosition(AbstractButton.BOTTOM);
    }
}
