/*
 * A special content component carrying only the heading text of one section.
 */
package com.evrotia.weixun.bean.special.component;

import com.evrotia.weixun.bean.special.SpecialContentComponent;

/**
 * The title of a section of a special.
 */
public class SpecialTitleBarComponent extends SpecialContentComponent {

    public String title;
}
