/*
 * Assigns each menu entry an int code from 0 to 9 or 11, with no constant equal to 10. Each
 * instance holds one such code next to a title and an int resource field.
 */
package com.welvoro.insthub.android.model;

public class MenuItem {
	public static final int MENU_SYS_MSG = 0;
	public static final int MENU_SET = 1;
	public static final int MENU_ABOUNT = 2;
	public static final int MENU_HELP = 3;
	public static final int MENU_HOME = 4;
	public static final int MENU_ORDER_LIST = 5;
	public static final int MENU_DEVICE = 6;
	public static final int MENU_MEMBER = 7;
	public static final int MENU_COLLECT = 8;
	public static final int MENU_BOOKS = 9;
	public static final int MENU_PUBLISH = 11;
	
	public int menuItem;
	public String menuTitle;
	public int menuResId;
}
