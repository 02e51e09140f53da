package com.evrotia.goscreenlock.theme.esee.view;

/**
 * 表示整个刷新视图的状态
 */

enum PullState {

	// 正常状态
	NORMAL,
	// 用户正在拖拽
	DRAGGING,
	// 正在刷新
	REFRESHING,

}
