/*
 * Shows an undecorated window over the owner frame holding a logo and version and credits text,
 * then closes it after a delay. The constructor lays out a black logo panel on the left and two
 * read-only text areas, with the title above the credits. It then packs and centres the window,
 * makes it visible and starts a background thread. That thread sleeps waitTime milliseconds and
 * then hides and disposes the window on the Swing event thread.
 */
package com.tormeren.applets;

import com.tormeren.utils.JVTUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

class SplashWindow extends JWindow {
  private  JPanel _mainPanel = new JPanel();
  private  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Field initializers run before the constructor body, so a failure loading this image is not
   * caught by the constructor's try block.
   */
  private  ImageIcon _VOIIcon = new ImageIcon(getClass().getResource(
																	  JVTUtil.LARGE_IMAGE_PATH+"voi.gif"));
  private  JPanel _centerPanel = new JPanel();
  private  JTextArea jTextArea1 = new JTextArea();
  /**
   * Static text shared by every instance and shown in the centre area.
   */
  static String _aboutBoxText = "  Version 1.2"
									+ " \n\n  Developed By :\n"+
									"  Sample Software Labs (SSL), Springfield and \n"+
									"  the Northfield Institute of \n" +
									"  Sky Sciences (NISS),Springfield\n"+
									"  in collaboration with Example Data \n"+
									"  Bureau (EDB) \n  "+
									"under Virtual Observatory - India project.  \n\n";
  static String _titleString = "\n\n  "+"VOPlot (VOTable Plotting tool)" + "\n";

	private  JPanel _logoPanel = new JPanel();
	private  JLabel _VOILogoLabel = new JLabel();
	private  BorderLayout borderLayout2 = new BorderLayout();
	private  BorderLayout borderLayout3 = new BorderLayout();
	private  JTextArea jTextArea2 = new JTextArea();

	public SplashWindow(Frame f, int waitTime){
		super(f);
		try{
			_mainPanel.setLayout(borderLayout1);
			jTextArea1.setBackground(Color.lightGray);
			jTextArea1.setEditable(false);
			jTextArea1.setText(_aboutBoxText);
			this.setForeground(Color.lightGray);
			_VOILogoLabel.setForeground(Color.lightGray);
			_VOILogoLabel.setIcon(_VOIIcon);
			_logoPanel.setLayout(borderLayout2);
			_centerPanel.setLayout(borderLayout3);
			_logoPanel.setBackground(Color.black);
			_logoPanel.setForeground(Color.lightGray);
			jTextArea2.setBackground(Color.lightGray);
			// Style 1 is Font.BOLD.
			jTextArea2.setFont(new java.awt.Font("Dialog", 1, 12));
			jTextArea2.setEditable(false);
			jTextArea2.setText(_titleString);
			this.getContentPane().add(_mainPanel);
			_mainPanel.add(_centerPanel, BorderLayout.CENTER);
			_centerPanel.add(jTextArea1, BorderLayout.CENTER);
			_centerPanel.add(jTextArea2, BorderLayout.NORTH);
			_mainPanel.add(_logoPanel, BorderLayout.WEST);
			_logoPanel.add(_VOILogoLabel, BorderLayout.CENTER);
			Dimension screenSize =
				Toolkit.getDefaultToolkit().getScreenSize();
			this.setSize(screenSize.width / 3, screenSize.height / 2);
			// pack resizes the window to the preferred size of its contents, replacing the size
			// set just above, so the centring below uses the packed size.
			this.pack();
			this.setLocation(
							 screenSize.width / 2 - this.getSize().width / 2,
							 screenSize.height / 2 - this.getSize().height / 2);
			// Copied into a final local so the anonymous Runnable below can capture it.
			final int pause = waitTime;

			final Runnable closerRunner = new Runnable() {
				public void run() {
					setVisible(false);
					dispose();
				}
			};

			Runnable waitRunner = new Runnable() {
				public void run() {
					try {
						Thread.sleep(pause);
						// invokeAndWait runs the close on the event dispatch thread, where Swing
						// components are changed, and blocks this thread until it is done. If the
						// sleep is interrupted or the call fails, the trace is printed and
						// closerRunner does not run.
						SwingUtilities.invokeAndWait(closerRunner);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			// Shown before the thread starts, so the wait counts from when the window is visible.
			this.setVisible(true);
			Thread splashThread = new Thread(waitRunner, "SplashThread");
			splashThread.start();

		}catch(Exception ex){
			// Only a message is printed; if the failure came before setVisible or the thread
			// start, the window stays hidden or is never closed by the timer.
			System.out.println("Error displaying Splash screen.");
		}
	}
}
