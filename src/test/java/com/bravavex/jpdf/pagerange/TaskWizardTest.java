/*
 * Walks the encryption wizard from the password page to the encryption page and back by invoking
 * its session's Back and Next actions directly, checking which page's component sits inside the
 * wizard panel and what the model ends up holding.
 */
package com.bravavex.jpdf.pagerange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.security.Permissions;

/** A part-002 tool wizard driven through its own step session, headless. */
class TaskWizardTest {

	@Test
	void nextRunsThePageAndTheWizardStateReachesTheTaskPage() {
		File source = new File("in.pdf"), destination = new File("out.pdf");
		Permissions permissions = new Permissions();
		TaskWizard wizard = TaskWizard.encrypt(source, destination, permissions, 128);
		// The session's first action steps back and the second steps forward.
		Action back = wizard.session.getFirstAction(), next = wizard.session.getSecondAction();

		PasswordPanel passwords = assertInstanceOf(PasswordPanel.class, wizard.getCurrentItem());
		assertTrue(SwingUtilities.isDescendingFrom(passwords.getComponent(), wizard.getPanel()));
		assertFalse(next.isEnabled());
		assertFalse(back.isEnabled());
		assertFalse(wizard.isEnabled());

		// Typing a password enables Next; the surrounding spaces are trimmed before the model
		// stores it.
		passwords.passwordField.setText(" secret ");
		assertTrue(next.isEnabled());
		next.actionPerformed(new ActionEvent(wizard.getPanel(), ActionEvent.ACTION_PERFORMED, null));

		EncryptionPage last = assertInstanceOf(EncryptionPage.class, wizard.getCurrentItem());
		assertTrue(SwingUtilities.isDescendingFrom(last.getComponent(), wizard.getPanel()));
		assertFalse(SwingUtilities.isDescendingFrom(passwords.getComponent(), wizard.getPanel()));
		assertTrue(wizard.isEnabled());
		assertTrue(back.isEnabled());
		EncryptionModel model = (EncryptionModel) last.model;
		assertEquals("secret", model.getUserPassword());
		assertEquals("", model.getOwnerPassword());
		assertSame(source, model.getSourceFile());
		assertSame(destination, model.getDestinationFile());
		// The Permissions object passed to encrypt comes back from getEncryptionLevel, and the 128
		// comes back from getPermissions.
		assertSame(permissions, model.getEncryptionLevel());
		assertEquals(128, model.getPermissions());

		back.actionPerformed(new ActionEvent(wizard.getPanel(), ActionEvent.ACTION_PERFORMED, null));
		// Back returns to the same password page instance, which keeps its text, so Next stays
		// enabled.
		assertSame(passwords, wizard.getCurrentItem());
		assertTrue(next.isEnabled());
	}
}
