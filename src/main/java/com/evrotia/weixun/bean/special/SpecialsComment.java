/*
 * Two public Strings, serialized along with the special that holds them.
 */
package com.evrotia.weixun.bean.special;

import java.io.Serializable;

/**
 * The comment topic of a special.
 */
public class SpecialsComment implements Serializable {

    public String userName;
    public String content;
}
