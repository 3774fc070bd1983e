/*
 * Selects which play mode GameManager sets up, times and scores.
 */
package com.ixreno.ngs;

enum GameMode {
	CLASSIC, ROYAL, TIMEATTACK
}
