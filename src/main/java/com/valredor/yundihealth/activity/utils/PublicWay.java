/*
 * A static list of Activity instances, shared across the image-picking screens.
 */
package com.valredor.yundihealth.activity.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The screens of the image-picking flow. */
public class PublicWay {

    /**
     * Being static, its entries stay referenced until they are removed.
     */
    public static List<Activity> activityList = new ArrayList<Activity>();
}
