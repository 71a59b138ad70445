package cn.com.miroro.mobile.common.util;

/**
 * 动画方向
 * 
 * 
 */

public enum Animation$Orientation {
	vertical, horizontal
}
