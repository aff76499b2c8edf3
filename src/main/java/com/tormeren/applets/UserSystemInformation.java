/*
 * Requests a given URL once, on a thread the constructor starts at once. run opens a stream to the
 * URL and closes it without reading anything, and any failure, a malformed URL included, only
 * prints a fixed message.
 */
package com.tormeren.applets;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;

class UserSystemInformation implements Runnable {
	Thread _t;
	String _log_url = null;
	URL _url = null;

	UserSystemInformation(String log_url) {
		_log_url = log_url;
		_t = new Thread(this);
		_t.start();
	}
	public void run() {
		try {
			_url = new URL(_log_url);
			InputStream is =_url.openStream();
			DataInputStream dis = new DataInputStream(is);
			dis.close();
			is.close();

		} catch (Exception ex) {
			System.out.println("Access Denied Exception ");
		}
	}
}
