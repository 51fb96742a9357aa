/*
 * Keeps one lazily created Observable for the whole app; setDataChanged marks it changed and
 * pushes a category id to every registered observer.
 */
package com.app.utils;

import java.util.Observable;

public class MenuChangedListener extends Observable {
	
	// 单例模式
	private static MenuChangedListener self = null;
	
	public static MenuChangedListener getInstance() {
		if(self == null) {
			self = new MenuChangedListener();
		}
		return self;
	}
	
	private MenuChangedListener() {
		
	}
	
	// 菜单数据变更 通知view刷新
	public void setDataChanged(int categoryId) {
	    setChanged();
	    notifyObservers(categoryId);
	}
}
