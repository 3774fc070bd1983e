/*
 * Holds the credit strings: development name, director name and homepage.
 */
package com.ixreno.ngs;

public interface ProgramInfo {
	static final String DEVELOPMENT = "Example Studio";
	static final String DIRECTOR = "Example Director";
	static final String HOMEPAGE = "http://studio.example";
}
