/*
 * Five constants: a fade, a scale, and slides from three edges.
 */
package com.fennetor.v2.adapter;

/**
 * 列表视图显示动画
 */
public enum AnimationType {
	ALPHA, SCALE, SLIDE_FROM_BOTTOM, SLIDE_FROM_LEFT, SLIDE_FROM_RIGHT
}
