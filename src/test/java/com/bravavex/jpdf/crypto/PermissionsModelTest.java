/*
 * Turns permission bits into the Permissions shown to the user through SecurityHandlerFactory, for
 * revisions 2, 3 and 4, and checks that equal results also hash alike. Also checks that
 * createPermissionsFor rewrites a chosen Permissions to what the revision can store.
 */
package com.bravavex.jpdf.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravavex.jpdf.encryption.Permissions;

import org.junit.jupiter.api.Test;

/** The permissions the document properties dialog shows: permission bits turned into allowed / denied flags. */
class PermissionsModelTest {

	private final SecurityHandlerFactory factory = SecurityHandlerFactory.getInstance();

	@Test
	void revisionThreeBitsShowAsFlagsAndPrintQuality() {
		// print (bit 3) without high quality (bit 12), extract (bit 5), assemble (bit 11)
		Permissions shown = factory.createPermissionsFromFlags(3, 0xFFFFF0C0 | 4 | 16 | 0x400).getPermissions();
		// Bit 3 set without bit 12 shows as printing allowed at low quality.
		assertTrue(shown.getCanPrint());
		assertEquals(Permissions.QUALITY_LOW, shown.getPrintQuality());
		assertTrue(shown.getCanExtract());
		assertTrue(shown.getCanAssemble());
		assertFalse(shown.getCanModify());
		assertFalse(shown.getCanModifyAnnotation());
		// Bits 4, 6, 9 and 10 are clear, so modify, annotations, form filling and screen readers
		// show as denied.
		assertFalse(shown.getCanFillFormFields());
		assertFalse(shown.getCanExtractForScreenReaders());

		// -4 sets every permission bit, bit 12 included, so under revision 4 printing shows at
		// high quality.
		assertEquals(Permissions.QUALITY_HIGH, factory.createPermissionsFromFlags(4, -4).getPermissions().getPrintQuality());
	}

	@Test
	void equalPermissionsHaveTheSameHashCode() {
		Permissions shown = factory.createPermissionsFromFlags(3, -4).getPermissions();
		Permissions same = factory.createPermissionsFromFlags(3, -4).getPermissions();
		assertEquals(shown, same);
		// Two separate objects built from the same bits must be equal and hash alike, so they
		// behave as the same key in hashed collections.
		assertEquals(shown.hashCode(), same.hashCode());
	}

	@Test
	void revisionTwoShowsTheLaterFlagsFollowingItsFourBits() {
		// modify (bit 4) and annotations (bit 6) only
		Permissions shown = factory.createPermissionsFromFlags(2, 0xFFFFFFC0 | 8 | 32).getPermissions();
		assertFalse(shown.getCanPrint());
		// Assemble follows modify (bit 4) and form filling follows annotations (bit 6); extract
		// and screen readers stay denied because bit 5 is clear.
		assertTrue(shown.getCanModify());
		assertTrue(shown.getCanAssemble());
		assertTrue(shown.getCanFillFormFields());
		assertFalse(shown.getCanExtract());
		assertFalse(shown.getCanExtractForScreenReaders());
	}

	@Test
	void choosingPermissionsForARevisionShowsWhatItCanHold() {
		Permissions chosen = new Permissions();
		chosen.setCanModify(false);
		chosen.setCanExtract(false);
		chosen.setPrintQuality(Permissions.QUALITY_LOW);
		// The returned value is ignored because the call changes chosen itself.
		factory.createPermissionsFor(2, chosen);
		// revision 2 has no separate assemble, screen reader or print quality bits
		assertTrue(chosen.getCanModify());
		assertTrue(chosen.getCanExtract());
		assertEquals(Permissions.QUALITY_HIGH, chosen.getPrintQuality());

		Permissions kept = new Permissions();
		kept.setCanModify(false);
		kept.setPrintQuality(Permissions.QUALITY_LOW);
		factory.createPermissionsFor(3, kept);
		assertFalse(kept.getCanModify());
		// Revision 3 keeps modify denied and the quality low, while assemble, never denied, stays
		// allowed.
		assertTrue(kept.getCanAssemble());
		assertEquals(Permissions.QUALITY_LOW, kept.getPrintQuality());
	}
}
