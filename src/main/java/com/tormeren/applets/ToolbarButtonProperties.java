/*
 * Holds the normal and highlighted icons, alternate text, tooltip and background colour for one
 * toolbar button, set once by the constructor and read through getters.
 */
package com.tormeren.applets;

import java.awt.Color;
import java.net.URL;

import javax.swing.ImageIcon;

public class ToolbarButtonProperties{

	private String _buttonImagePath;
	private String _highlightedButtonImagePath;
	private ImageIcon _icon;
	private ImageIcon _highlightedIcon;
	private URL _img;
	private URL _highlightedImg;
	private boolean _borderPainted;
    private String _buttonAltText;
    private String _buttonTooltip;
    private Color _buttonBackgroundColor;

    /**
     * Leaves every reference field null, so each getter returns null.
     */
    public ToolbarButtonProperties(){
		_borderPainted = false;
	}	

	public ToolbarButtonProperties(String buttonImagePath, String highlightedButtonImagePath, String buttonAltText, Color buttonBgColor, String buttonToolTip){
		_borderPainted = false;
 		// Class.getResource resolves the path relative to this class's package unless it starts
 		// with "/", and returns null when no such resource exists.
 		_img = getClass().getResource(buttonImagePath);
		_highlightedImg = getClass().getResource(highlightedButtonImagePath);
		_icon = new ImageIcon(_img);
		_highlightedIcon = new ImageIcon(_highlightedImg);
        _buttonAltText = buttonAltText;
        _buttonBackgroundColor = buttonBgColor;
        _buttonTooltip = buttonToolTip;
    }

	/**
	 * Returns the normal icon built in the constructor, not a path.
	 */
	public ImageIcon getImagePath(){
		return _icon;
	}

	public ImageIcon  getHighlightedImagePath() {
		return _highlightedIcon;
	}
		
    public String getAltText(){
		return _buttonAltText;
	}
    
	public String getToolTip(){
		return _buttonTooltip;
	}

	public Color getBackgroundColor(){
		return _buttonBackgroundColor;
	}
}
