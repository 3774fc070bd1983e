package com.ixreno.ngs;

import java.io.Serializable;

/**
 * One ranking entry. Stored inside sdt.jtedb, so the serialVersionUID must stay unchanged.
 */
class Score implements Serializable
{
	String name;
	int score;

	public Score(String name, int score)
	{
		this.name = name;
		this.score = score;
	}

	private static final long serialVersionUID = 1L;
}
