/*
 * One public field, so JSON parsing fills it by name without any setter.
 */
package com.kevin.loopview.internal;

/**
 * 轮播图的一项: the picture URL of one banner, read by fastjson from the "adList" of HomeData.
 */
public class LoopAD {

	public String picurl;

}
