/*
 * Sizing contract: setSize takes scaled values, setRealSize stores them directly.
 */
package com.ixreno.ngs;

interface SizeSetableView
{
	void setSize(int width, int height);
	void setRealSize(int width, int height);
}
