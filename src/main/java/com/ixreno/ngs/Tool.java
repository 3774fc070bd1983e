package com.ixreno.ngs;

/** 게임에서 배치하고자 하는 블럭, 장애물의 형태 */
enum Tool {
	/** 정사각형 블럭 */SQUARE,
	/** 가로블럭 */HBAR,
	/** 세로블럭 */VBAR,
	/** 십자가블럭 */PLUS,
}
