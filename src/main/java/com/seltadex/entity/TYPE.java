/*
 * Holds the string codes that name item kinds: six worn equipment slots, one for props and three
 * kinds of stone, each code equal to its constant's name.
 */
package com.seltadex.entity;

public class TYPE {
	/**
	 * 武器
	 */
	public final static String weapon = "weapon";
	/**
	 * 鞋子
	 */
	public final static String shoes = "shoes";
	/**
	 * 衣服
	 */
	public final static String clothes = "clothes";
	/**
	 * 项链
	 */
	public final static String necklace = "necklace";
	/**
	 * 戒指
	 */
	public final static String ring = "ring";
	/**
	 * 帽子
	 */
	public final static String hat = "hat";
	/**
	 * 道具
	 */
	public final static String daoju = "daoju";
	/***
	 * 魔炎石
	 */
	public final static String fashudan="fashudan";
	/**
	 * 绝技石
	 */
	public final static String juejidan = "juejidan";
	/**
	 * 力量石
	 */
	public final static String liliangdan = "liliangdan";
	
}
