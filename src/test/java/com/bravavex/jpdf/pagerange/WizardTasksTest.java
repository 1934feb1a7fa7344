/*
 * Drives wizard pages against models faked by wizard, a dynamic proxy that keeps a map of getter
 * names to values. The page-range tests check the spinners' starting range and which ranges
 * execute accepts. The task tests point at a missing file so the work fails, and check where the
 * error lands: on the page for the range and split tasks, and in finished for a merge task started
 * in the background.
 */
package com.bravavex.jpdf.pagerange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bravavex.jpdf.signing.SettingsDialog;
import com.bravavex.jpdf.signing.SplitContext;
import com.bravavex.ui.Host;
import com.bravavex.ui.UserVisibleException;
import com.bravavex.ui.ValidationException;

/**
 * The tool wizards. Every task's own work opens a file (the parser stops on blank hidden strings)
 * or passes the licence check, so what runs here is the page-range page and the way a task is run by
 * its wizard page: its failure is handed to the page, or to finished() on the event thread.
 */
class WizardTasksTest {

	@TempDir
	File dir;

	/** The wizard's state as the host keeps it: getX answers what setX stored, or the start value. */
	@SuppressWarnings("unchecked")
	static <T> T wizard(Class<T> type, Object... values) {
		Map<String, Object> state = new HashMap<>();
		for (int i = 0; i < values.length; i += 2)
			state.put((String) values[i], values[i + 1]);
		// Each setter call is stored under its getter's name, so setStartPage(2) makes a later
		// getStartPage() return 2; any other call is looked up by its method name alone and its
		// arguments are ignored.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (p, m, a) -> {
			String name = m.getName();
			if (name.startsWith("set")) {
				state.put("get" + name.substring(3), a[0]);
				return null;
			}
			Object value = state.get(name);
			// A proxy must not return null for a primitive return type, so unset int and boolean
			// getters answer 0 and false.
			if (value == null && m.getReturnType() == int.class)
				return 0;
			if (value == null && m.getReturnType() == boolean.class)
				return false;
			return value;
		});
	}

	private static PageRangePanel rangePage(RangeModel model) {
		PageRangePanel page = new PageRangePanel("", "", null);
		page.attach(model);
		page.detach();
		return page;
	}

	@Test
	void rangePageOffersTheWholeDocumentAndTakesTheChosenPages() throws Exception {
		// With a page count of 5 the page starts on the whole document, with the spinners at 1 and
		// 5.
		RangeModel model = wizard(RangeModel.class, "getPageCount", 5);
		PageRangePanel page = rangePage(model);
		assertTrue(page.isSelected());
		assertEquals(1, page.startSpinner.getValue());
		assertEquals(5, page.endSpinner.getValue());

		page.startSpinner.setValue(2);
		page.endSpinner.setValue(4);
		// execute copies the spinner values into the model through its setters, which the proxy
		// stores for the getters below.
		page.execute();
		assertEquals(2, model.getStartPage());
		assertEquals(4, model.getEndPage());
	}

	@Test
	void rangePageRefusesAReversedRangeAndEveryPage() {
		RangeModel model = wizard(RangeModel.class, "getPageCount", 5);
		PageRangePanel page = rangePage(model);
		page.startSpinner.setValue(4);
		page.endSpinner.setValue(2);
		assertThrows(ValidationException.class, page::execute);
		page.startSpinner.setValue(1);
		page.endSpinner.setValue(5);
		// The full range 1 to 5 is refused as well as the reversed 4 to 2.
		assertThrows(ValidationException.class, page::execute);
		// Neither refused call stored a start page, so the proxy's default 0 comes back.
		assertEquals(0, model.getStartPage());
	}

	@Test
	void rangeTaskFailureIsReportedByItsPage() {
		File missing = new File(dir, "missing.pdf");
		RangePage page = new RangePage("", "", null);
		page.attach(wizard(RangeModel.class, "getSourceFile", missing, "getDestinationFile", new File(dir, "out.pdf"),
				"getStartPage", 1, "getEndPage", 2));
		ValidationException e = assertThrows(ValidationException.class, page::execute);
		// The message names the missing file's path, and the page is not dirty after the failure.
		assertTrue(e.getMessage().contains(missing.getPath()), e.getMessage());
		assertFalse(page.isDirty());
	}

	@Test
	void splitTaskFailureIsReportedByItsPage() {
		File missing = new File(dir, "missing.pdf");
		SettingsDialog page = new SettingsDialog("", "", null);
		page.attach((Host) wizard(SplitContext.class, "getFile", missing, "getOutputFile", new File(dir, "out.pdf"),
				"getFirstPage", 2, "getLastPage", 3));
		UserVisibleException e = assertThrows(UserVisibleException.class, page::execute);
		assertTrue(e.getMessage().contains(missing.getPath()), e.getMessage());
		// The split page reports its failure as a UserVisibleException and is not selectable
		// afterwards.
		assertFalse(page.isSelectable());
	}

	@Test
	void startedTaskHandsItsFailureToFinishedOnTheEventThread() throws Exception {
		MergePage page = new MergePage("", "", null);
		page.attach(wizard(MergeModel.class, "getSourceFiles", new File[] { new File(dir, "missing.pdf") },
				"getDestinationFile", new File(dir, "out.pdf")));
		CompletableFuture<Object[]> done = new CompletableFuture<>();
		// finished is overridden to record the error and whether it runs on the event dispatch
		// thread, completing the future the test waits on.
		MergeFilesTask task = new MergeFilesTask(page) {
			public void finished() {
				done.complete(new Object[] { getError(), SwingUtilities.isEventDispatchThread() });
			}
		};
		task.start();
		// Waits at most five seconds; if finished never runs, get throws TimeoutException and the
		// test fails.
		Object[] result = done.get(5, TimeUnit.SECONDS);
		assertInstanceOf(IOException.class, result[0]);
		assertEquals(Boolean.TRUE, result[1]);
		assertEquals(null, task.get());
	}
}
