package com.renrabex.guidehomeo.model;

/**
 * A remedy (row of the granules table): its name and what it is used for.
 */
public class Granule {

	private String nom;
	private String effet;

	public String getNom() {
		return nom;
	}

	public String getEffet() {
		return effet;
	}
}
