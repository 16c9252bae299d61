package com.mitebex.livescore.entities;

import java.io.Serializable;

/**
 * Un buteur d'un classement des buteurs.
 */
public class Buteur implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	public long getId() {
		return id;
	}
}
