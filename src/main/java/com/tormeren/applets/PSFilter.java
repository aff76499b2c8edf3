package com.tormeren.applets;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the EPS files the plot is saved to.
 */
class PSFilter extends FileFilter {

	public boolean accept(File f) {
		String name = f.getName().toLowerCase();
		// Directories pass so the chooser can browse into them. Extensions match in any letter
		// case.
		return f.isDirectory() || name.endsWith(".ps") || name.endsWith(".eps");
	}

	public String getDescription() {
		return "PostScript files (*.ps, *.eps)";
	}
}
