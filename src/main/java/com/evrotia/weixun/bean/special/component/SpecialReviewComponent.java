/*
 * Three public Strings, serialized through the Serializable parent class.
 */
package com.evrotia.weixun.bean.special.component;

import com.evrotia.weixun.bean.special.SpecialContentComponent;

/**
 * A text passage of a special.
 */
public class SpecialReviewComponent extends SpecialContentComponent {

    public String id;
    public String type;
    public String reviewText;
}
