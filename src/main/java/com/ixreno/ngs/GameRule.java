/*
 * Marks whether a board also contains plus-shaped blocks (PLUS) or not.
 */
package com.ixreno.ngs;

enum GameRule { 
	NORMAL, PLUS
}
