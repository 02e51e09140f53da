/*
 * Nodes reuse the article component type, so each node carries its own time, title and pictures.
 */
package com.evrotia.weixun.bean.special.component;

import com.evrotia.weixun.bean.special.SpecialContentComponent;

import java.util.List;

/**
 * A timeline of a special.
 */
public class SpecialTimelineComponent extends SpecialContentComponent {

    public String id;
    public String type;
    /** The time unit of the nodes: "minute", else days */
    public String title;
    /** The nodes */
    public List<SpecialArticlesComponent> articles;
}
