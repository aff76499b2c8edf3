/*
 * Runs the plotting applet without a browser. main, on the Swing event thread, builds the applet,
 * gives it one AppletPage that serves as both its stub and its context, puts it in a frame, and
 * calls init and start before packing and showing the frame. The constructor turns the name=value
 * arguments into the parameters that getParameter returns. The working directory serves as both
 * the document base and the code base. Streams set through setStream are kept in a map by key.
 */
import com.tormeren.applets.PlotVOApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does a web page's part for the plotting applet, since no browser plug-in exists here: a frame
 * to hold it, and the stub and context that hand it the page parameters given as name=value
 * arguments. What the applet asks the page to show (status, documents) is printed.
 *
 * Usage: java -cp CLASSPATH examples/AppletPage.java votable=file:examples/stars.vot [logurl=URL]
 */
@SuppressWarnings("removal")
public class AppletPage implements AppletStub, AppletContext {

	private final Map<String, String> _parameters = new HashMap<>();
	private final Map<String, InputStream> _streams = new HashMap<>();
	private final Applet _applet;
	private final URL _base;

	AppletPage(Applet applet, String[] args) throws MalformedURLException {
		_applet = applet;
		// The absolute path of the working directory becomes a file URL, so relative names such as
		// the help page resolve inside that directory.
		_base = new File(".").getAbsoluteFile().toURI().toURL();
		for (String arg : args) {
			// The split is at the first '=': votable=a=b gives the name votable and the value a=b.
			// A later argument with the same name replaces the earlier value.
			int eq = arg.indexOf('=');
			_parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
	}

	public static void main(String[] args) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				PlotVOApplet applet = new PlotVOApplet();
				// init reads the page parameters through the stub, so the stub must be set before
				// init runs.
				applet.setStub(new AppletPage(applet, args));
				JFrame frame = new JFrame("Web page");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(applet);
				// init lays out the applet's contents before pack, so that layout decides the
				// frame's size.
				applet.init();
				applet.start();
				frame.pack();
				frame.setVisible(true);
			} catch (MalformedURLException ex) {
				// The Runnable cannot throw the checked exception, so it is wrapped, and
				// invokeAndWait passes it to main inside an InvocationTargetException.
				throw new IllegalStateException(ex);
			}
		});
	}

	/* AppletStub */

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return _base;
	}

	public URL getCodeBase() {
		return _base;
	}

	public String getParameter(String name) {
		return _parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		_applet.setSize(width, height);
	}

	/* AppletContext */

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		// A lookup by name always gives null, even for the applet hosted here.
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(_applet));
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		System.out.println("Page asked to show document " + url + " in " + target);
	}

	public void showStatus(String status) {
		System.out.println("Status: " + status);
	}

	public void setStream(String key, InputStream stream) {
		_streams.put(key, stream);
	}

	public InputStream getStream(String key) {
		return _streams.get(key);
	}

	public Iterator<String> getStreamKeys() {
		return _streams.keySet().iterator();
	}
}
