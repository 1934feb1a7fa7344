/*
 * Steps the merge wizard through its files, output and task pages by calling apply, checking after
 * each step which page is current and whether the wizard is ready. The task runs against a missing
 * input, so the run ends on the task page with a message shown, the wizard not busy, and no output
 * file written.
 */
package com.bravavex.jpdf.signing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.util.Iterator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The merge wizard run through its host. Its task's document facade refuses without a
 * licence (or on the missing file), so the run ends in the task page's failure.
 */
class TaskWizardTest {

	@TempDir
	File dir;

	@Test
	void mergeWizardHandsEachPageOnAndStaysOnTheFailedTaskPage() {
		TaskWizard wizard = TaskWizard.merge();
		// items yields the pages in order, and each page is wired back to the wizard itself.
		Iterator pages = wizard.items();
		FilesPanel files = (FilesPanel) pages.next();
		FileOutputPanel output = (FileOutputPanel) pages.next();
		MergeTaskContext task = (MergeTaskContext) pages.next();
		assertSame(wizard, files.context);
		assertSame(wizard, output.context);
		assertSame(wizard, task.params);

		assertSame(files, wizard.current());
		assertSame(files.getComponent(), ((Container) wizard.getComponent(0)).getComponent(0));
		assertFalse(wizard.isReady());
		File missing = new File(dir, "missing.pdf");
		// One row in the files table is enough to make the wizard ready.
		files.tableModel.addRow(new Object[] { missing });
		assertTrue(wizard.isReady());
		wizard.apply();
		assertArrayEquals(new File[] { missing }, wizard.getInputFiles());
		assertSame(output, wizard.current());

		File out = new File(dir, "out.pdf");
		output.fileChooser.setSelectedFile(out);
		// The wizard reads the output file straight from the page's file chooser.
		assertEquals(out, wizard.getOutputFile());
		assertTrue(wizard.isReady());
		wizard.apply();
		assertSame(task, wizard.current());

		wizard.apply();
		assertSame(task, wizard.current());
		assertFalse(wizard.message.getText().isEmpty());
		assertFalse(wizard.isBusy());
		assertFalse(out.exists());
	}
}
