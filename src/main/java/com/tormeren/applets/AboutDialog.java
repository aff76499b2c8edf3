/*
 * Builds the Help > About dialog. A logo loaded as a class resource sits on the west of the
 * content pane. Two read-only grey text areas hold the title and the about text, both taken from
 * SplashWindow's static strings, and sit in the centre. The OK button is on the south. Both OK and
 * the window's close box dispose the dialog.
 */
package com.tormeren.applets;

import com.tormeren.utils.JVTUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Help > About: the logo, the title and the same text as the splash window, with an OK button.
 */
class AboutDialog extends JDialog {

	public AboutDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		// A path not starting with '/' is resolved relative to this class's package.
		JLabel logo = new JLabel(new ImageIcon(getClass().getResource(JVTUtil.LARGE_IMAGE_PATH + "voi.gif")));
		JTextArea titleArea = new JTextArea(SplashWindow._titleString);
		titleArea.setFont(new Font("Dialog", Font.BOLD, 12));
		JTextArea textArea = new JTextArea(SplashWindow._aboutBoxText);
		titleArea.setEditable(false);
		textArea.setEditable(false);
		titleArea.setBackground(Color.lightGray);
		textArea.setBackground(Color.lightGray);

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.add(titleArea, BorderLayout.NORTH);
		textPanel.add(textArea, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);

		getContentPane().add(logo, BorderLayout.WEST);
		getContentPane().add(textPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		// null centres the dialog on screen. This comes after pack, so the final size is known
		// when it is placed.
		setLocationRelativeTo(null);
	}
}
