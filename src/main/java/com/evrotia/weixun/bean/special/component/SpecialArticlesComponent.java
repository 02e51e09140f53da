/*
 * One article entry of a special, reused as a timeline node. The four picture arrays are separate
 * fields, and none is derived from another.
 */
package com.evrotia.weixun.bean.special.component;

import com.evrotia.weixun.bean.special.SpecialContentComponent;

/**
 * An article of a special, also used for the nodes of a timeline.
 */
public class SpecialArticlesComponent extends SpecialContentComponent {

    public String id;
    public String type;
    public String title;
    public String content;
    /** Unix seconds */
    public String time;
    public String url;
    public String[] highPics;
    public String[] lowPics;
    public String[] middlePics;
    public String[] wallpaperImages;
}
