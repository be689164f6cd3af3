/*
 * Declares no fields or logic of its own beyond JSONModel, only a no-argument constructor.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

public class YovoError extends JSONModel implements Serializable {

	/**
	 * Constructor
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public YovoError() {
		
	}
}
