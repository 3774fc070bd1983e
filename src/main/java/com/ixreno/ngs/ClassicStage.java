/*
 * Serializable holder for one classic stage: its number, title, rule, board size, stack array,
 * total stack count and plus count, all set once in the constructor.
 */
package com.ixreno.ngs;

import java.io.Serializable;

public class ClassicStage implements Serializable {
	private int number;
	private String title;
	private GameRule rule;
	private int size;
	private int[][] stack;
	private int totalStackNumber;
	private int plusNumber;
	public ClassicStage(int number, String title, GameRule rule, int size, int[][] stack, int totalStackNumber, int plusNumber) {
		this.number = number;
		this.title = title;
		this.rule = rule;
		this.size = size;
		this.stack = stack;
		this.totalStackNumber = totalStackNumber;
		this.plusNumber = plusNumber;
	}
	public int getNumber() {
		return number;
	}
	public String getTitle() {
		return title;
	}
	public GameRule getRule() {
		return rule;
	}
	public int getSize() {
		return size;
	}
	/**
	 * Returns the stored array itself, not a copy, so changes made through it alter this stage.
	 */
	public int[][] getStack() {
		return stack;
	}
	public int getTotalStackNumber() {
		return totalStackNumber;
	}
	public int getPlusNumber() {
		return plusNumber;
	}


	private static final long serialVersionUID = 1L;
}
