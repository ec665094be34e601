/*
 * Static state shared by the picking screens: the selection list and a counter.
 */
package com.valredor.yundihealth.activity.utils;

import com.valredor.yundihealth.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The images picked on the current add screen (at most 6), and how many of them the grid has loaded.
 */
public class BitMapUtil {

    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
    /**
     * GalleryActivity lowers this after removals, keeping it no larger than the list size.
     */
    public static int max = 0;
}
