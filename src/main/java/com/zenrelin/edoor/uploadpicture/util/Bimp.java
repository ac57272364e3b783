package com.zenrelin.edoor.uploadpicture.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the card or activity being published, shared by the form, the album and the
 * gallery screens.
 */
public class Bimp {

	/** Most pictures one publication takes. */
	public static int num = 9;
	/** Fewest pictures an activity needs. */
	public static int num2 = 1;

	/** The pictures chosen so far. */
	public static List<ImageItem> listImageItem = new ArrayList<ImageItem>();
	/** The pictures being picked in the album, before they are confirmed. */
	public static List<ImageItem> tmpListImageItem = new ArrayList<ImageItem>();
}
