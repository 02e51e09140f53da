package com.evrotia.weixun.bean.special;

import java.io.Serializable;

/**
 * A part of a special's content: title bar, article, event, review or timeline.
 */
public class SpecialContentComponent implements Serializable {
}
