package ptolemy.plot;

import static org.junit.Assert.assertFalse;

import com.tormeren.applets.PlotVOApplet;
import com.tormeren.votable.PlotData;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The Create New Columns dialog, driven through its buttons. Needs a display (xvfb-run in CI). */
public class PlotTransformerDialogTest {

	@After
	public void closeWindows() throws Exception {
		// On the event thread; a dialog left open would otherwise be found by the next test's
		// title search.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	public void escapeAfterAddClosesTheDialog() throws Exception {
		PlotVOApplet pva = new PlotVOApplet() {
			public PlotData getPlotData() {
				return new PlotData();
			}
		};
		// The dialog is modal: it is opened from another thread and its buttons pressed on the
		// event thread.
		new Thread(() -> new PlotTransformerDialog(null, pva)).start();
		// The modal dialog blocks its own thread, so it is looked for by title until shown.
		PlotTransformerDialog dialog = (PlotTransformerDialog) shown("Create new virtual columns");
		// Add with no column name: an error message, the dialog stays open
		SwingUtilities.invokeLater(() -> dialog._optionPane.setValue("Add"));
		// Disposing the error message ends its modal loop so the next action reaches the dialog.
		shown("Error").dispose();
		// Escape, as the option pane binds it
		SwingUtilities.invokeLater(() -> dialog._optionPane.getActionMap().get("close")
				.actionPerformed(new ActionEvent(dialog._optionPane, ActionEvent.ACTION_PERFORMED, "close")));
		// Waits up to 30 * 100 ms = 3 s for the dialog to close.
		for (int i = 0; i < 30 && dialog.isShowing(); i++)
			Thread.sleep(100);
		assertFalse(dialog.isShowing());
	}

	private static Dialog shown(String title) throws InterruptedException {
		// Polls up to 100 * 100 ms = 10 s.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					return (Dialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("No window " + title);
	}
}
