/*
 * Accepts directories, so the chooser can move between them, and files whose lower-cased name ends
 * in .xml, .vot or .votable.
 */
package com.tormeren.applets;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for VOTable documents.
 */
class VOTableFilter extends FileFilter {

	public boolean accept(File f) {
		String name = f.getName().toLowerCase();
		return f.isDirectory() || name.endsWith(".xml") || name.endsWith(".vot") || name.endsWith(".votable");
	}

	public String getDescription() {
		return "VOTable files (*.xml, *.vot, *.votable)";
	}
}
