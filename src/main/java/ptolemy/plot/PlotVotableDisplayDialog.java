/*
 * Builds a frame that shows the applet's table as read-only, monospaced VOTable XML in a scroll
 * pane. The constructor writes the rows into a byte buffer, decodes it, lays out a label, the text
 * and a Close button, passes itself to the applet, and shows itself. The flag cleared on opening
 * is set again by either way of closing.
 */
package ptolemy.plot;

import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.VOTableWriter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Window showing the current table as VOTable XML, as VOTableWriter writes it: only the selected
 * rows when points are selected, else all rows. JVTUtil.SHOW_VOTABLE is false while it is open.
 */
public class PlotVotableDisplayDialog extends JFrame {

	public static final int dialogboxHeight = 550;

	public static final int dialogboxWidth = 800;

	private JTextArea _textArea = new JTextArea();

	public PlotVotableDisplayDialog(Frame owner, PlotVOApplet pva, PlotButtons pb) {
		setTitle("Display VOTable Data in VOTable format");
		JVTUtil.SHOW_VOTABLE = false;

		ArrayList selectedPoints = pva.getSelectedPointsIndex();
		// A null or empty selection list falls back to writing all rows, and the label text
		// follows the same choice.
		boolean selected = selectedPoints != null && selectedPoints.size() > 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		VOTableWriter writer = new VOTableWriter(pva);
		if (selected)
			writer.getSelectedDataInVOTableFormat(out, selectedPoints);
		else
			writer.getDataInVOTableFormat(out);
		// toString with a charset name declares a checked exception, so the fallback decodes with
		// the platform default charset.
		try {
			setText(out.toString("UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			setText(out.toString());
		}

		_textArea.setEditable(false);
		_textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		JLabel description = new JLabel(selected ? "Selected rows in VOTable format."
				: "All rows in VOTable format.");
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeButton);
		getContentPane().add(description, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_textArea), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Closing from the title bar runs windowClosing, which restores the flag, and
		// DISPOSE_ON_CLOSE then disposes the frame.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				JVTUtil.SHOW_VOTABLE = true;
			}
		});
		setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getResource(JVTUtil.SMALL_IMAGE_PATH + "voplotlogo.gif")));
		setSize(new Dimension(dialogboxWidth, dialogboxHeight));
		setLocationRelativeTo(null);
		pva.setVOTableDisplay(this);
		setVisible(true);
	}

	/** Replaces the XML shown. */
	public void setText(String votable) {
		_textArea.setText(votable);
		// Without moving the caret to 0, the scroll pane could be left at the end of a long
		// document instead of its top.
		_textArea.setCaretPosition(0);
	}

	/**
	 * Used by the Close button; it restores the flag itself because dispose() does not fire
	 * windowClosing.
	 */
	private void close() {
		JVTUtil.SHOW_VOTABLE = true;
		dispose();
	}
}
