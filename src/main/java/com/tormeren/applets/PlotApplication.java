package com.tormeren.applets;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The standalone program: a frame holding the plotting applet.
 */
public class PlotApplication extends JFrame {

	/** How long the splash window stays up, in milliseconds. */
	private static final int SPLASH_TIME = 3000;

	private PlotVOApplet _applet;

	public PlotApplication() {
		super("VOTable Plotting Tool");
		_applet = new PlotVOApplet();
		// This must run before init, so that init does not look for page parameters the frame
		// cannot supply.
		_applet.setStandalone(this);
		getContentPane().add(_applet, BorderLayout.CENTER);
		// The listener's close() runs instead, which stops and destroys the applet before exiting.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}

	/** Starts the applet and shows the frame. */
	public void start() {
		_applet.init();
		_applet.start();
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/** Ends the program. */
	public void close() {
		_applet.stop();
		_applet.destroy();
		dispose();
		System.exit(0);
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				PlotApplication frame = new PlotApplication();
				frame.start();
				// The splash is made after the frame is shown.
				new SplashWindow(frame, SPLASH_TIME);
			}
		});
	}
}
