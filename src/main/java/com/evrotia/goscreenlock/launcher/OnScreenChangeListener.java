package com.evrotia.goscreenlock.launcher;

/**
 *	Listener for screen changes of SwitchLayout
 */
public interface OnScreenChangeListener {

}
