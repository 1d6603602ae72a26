package com.jalmetor.NetLib;

/**
 * Values are the wire codes. 0 is RGB, not an unknown type.
 */
public class ColorCodeType {

	//color code type
	public final static int ERASER_COLOR_TOTAL_1_BYTE = 1;//total color (for standard source image)
	public final static int LIST_COLOR_1_BYTE = 2;
	public final static int RGB_INTEGER_4_BYTE = 0;
	public final static int IMAGE_GRAYSCALE_1_BYTE = 3;
	

}
