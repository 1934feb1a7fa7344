/*
 * Toggles a named field on a ListenerForwarder. When triggered, it shows the field if the
 * forwarder reports it detached, and hides it otherwise. The display name is stored under a key
 * that the static initializer computes once.
 */
package com.bravavex.docking;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MenuItemAction extends AbstractAction {
	
	private final ListenerForwarder forwarder;
	private String key;
	private static final String nameKey;
	
	static {
		{
			// Each char is XOR-ed with 111, 74, 101, 26 or 72, picked by index modulo 5, then
			// interned.
			char[] chars = "".toCharArray();
			for (int i = 0, j = chars.length; i < j; i++) {
				int mod = i % 5;
				char ch = chars[i];
				switch (mod) {
				case 0:
					ch ^= 111;
					break;
				case 1:
					ch ^= 74;
					break;
				case 2:
					ch ^= 101;
					break;
				case 3:
					ch ^= 26;
					break;
				default:
					ch ^= 72;
				}
				chars[i] = ch;
			}
			nameKey = new String(chars).intern();
		}
	}
	
	public MenuItemAction(ListenerForwarder f, String name, String key) {
		this.forwarder = f;
		this.putValue(nameKey, name);
		
		this.key = key;
	}

	public void actionPerformed(ActionEvent e) {
		// State is read on every call, so repeated triggers alternate only if showField and
		// hideField change what isDetached reports.
		if (this.forwarder.isDetached(this.key)) {
			this.forwarder.showField(this.key);
		}
		else {
			this.forwarder.hideField(this.key);
		}
	}
}
