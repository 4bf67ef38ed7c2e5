package com.renrabex.guidehomeo;

public class Constants {

	/** Stylesheet of the detail page: #titre holds the name, #paragraph the text. */
	public static final String CSS = "body { font-family: sans-serif; margin: 12px; }"
			+ " #titre { font-size: 1.4em; font-weight: bold; color: #2E7D32; }"
			+ " #paragraph { font-size: 1.1em; color: #212121; line-height: 1.4; }";
}
