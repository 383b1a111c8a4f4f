/*
 * Orders strings alphabetically with case ignored, so "apple" sorts before "Banana".
 */
package com.evrobex.jumai.xixiche.common.util;

import java.util.Comparator;

/**
 * 
 * <英文排序字母>
 */
public class LanguageComparator_EN implements Comparator<String>{

	@Override
	public int compare(String ostr1, String ostr2) {
		return ostr1.compareToIgnoreCase(ostr2);
	}

}
