package com.evrobex.jumai.xixiche.common.util;

/**
 * Gives the value a V is sorted by; K is that value's type.
 */
public interface  KeySort<K, V> {
	
	/**
	 * 排序字段
	 * @param v 被比较对象
	 * @return 排序字段
	 */
	public  K getKey(V v);
}
