/*
 * Holds one event as a list of labelled items.
 */
package com.evrotia.weixun.bean.special.component;

import com.evrotia.weixun.bean.special.SpecialContentComponent;

import java.io.Serializable;
import java.util.List;

/**
 * An event of a special: labelled values, each "short" or "long".
 */
public class SpecialEventComponent extends SpecialContentComponent {

    public String id;
    public String type;
    public List<EventItem> events;

    /**
     * EventItem is not static, so each one belongs to a component instance, and serializing an
     * item also serializes that component.
     */
    public class EventItem implements Serializable {

        public String label;
        public String value;
        public String type;
    }
}
