/*
 * Groups integer operation codes by kind in nested holder classes: insert codes start at 1001,
 * query codes at 1101 and delete codes at 1201, so the hundreds digit tells the operation.
 */
package com.syberel.common.facade.constant;

public class CategoryContant {
	public static final class InsertCategory {
		public static final int INSERT_COMPLETED = 1001;
	}

	public static final class QueryCategory {
		public static final int QUERY_DETAIL_BY_CATEGORY_ID = 1101;
		public static final int QUERY_LIST_BY_PARENT_ID = 1102;

	}

	public static final class DeleteCategory {
		public static final int DELETE_CATEGORY_INFO_BY_CATEGORY_ID = 1201;
		public static final int DELETE_CATEGORY_LIST_BY_PARENT_ID = 1202;
		public static final int DELETE_CATEGORY_ALL_LIST = 1203;
	}
}
