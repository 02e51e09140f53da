package com.evrotia.goscreenlock.util.help;

/** 
 * Marker interface for views held by {@link WeakViewHolder}.
 */
public interface HelpTarget {}
