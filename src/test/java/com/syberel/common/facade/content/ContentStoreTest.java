/*
 * Exercises three content services that sit on one provider-backed store, reached through the
 * ContentResolver. Search history is saved, read by row id, updated, listed and deleted by a raw
 * selection. Banners and categories are saved, queried and deleted by their ids or parent id. The
 * second test covers refusals and empty results, including that empty queries return null rather
 * than an empty list.
 */
package com.syberel.common.facade.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.syberel.common.facade.content.api.BannerService;
import com.syberel.common.facade.content.api.CategoryService;
import com.syberel.common.facade.content.api.SearchHistoryService;
import com.syberel.common.facade.content.model.SearchHistoryModel;
import com.syberel.common.facade.model.BannerModel;
import com.syberel.common.facade.model.CatelogModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 23: the services over BaseContentProvider, reached through the ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class ContentStoreTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void servicesSaveQueryUpdateAndDelete() {
		SearchHistoryService history = new SearchHistoryService();
		SearchHistoryModel search = new SearchHistoryModel();
		search.setSearchHistoryId(501);
		search.setName("洗车");
		// save returns the new row id, which getById takes back.
		long id = history.save(context, search);
		SearchHistoryModel read = history.getById(context, id);
		assertEquals("洗车", read.getName());
		read.setName("打蜡");
		// update reports one changed row. The searchHistoryId of 501 survives both the update and
		// a second read.
		assertEquals(1, history.update(context, read));
		assertEquals("打蜡", history.selectMenusList(context, null).get(0).getName());
		assertEquals(Integer.valueOf(501), history.getById(context, id).getSearchHistoryId());
		// The selection is raw SQL over the historyname column, with the name passed as an
		// argument.
		assertEquals(1, history.deleteTemplateBySelection(context, "historyname=?", new String[] { "打蜡" }));
		assertTrue(history.selectMenusList(context, null).isEmpty());

		BannerService banners = new BannerService();
		BannerModel banner = new BannerModel();
		banner.setBannerID("7");
		banner.setBannerImg("http://api.service.example/pictures/1");
		banner.setBannerName("洗车节");
		long before = System.currentTimeMillis();
		// The banner is saved without a cache time. The stored cache time is then at least the
		// clock value taken before the save, so the save stamps it.
		assertTrue(banners.saveProductInfo(banner));
		BannerModel stored = banners.queryBannerByProductID(7);
		assertEquals("7", stored.getBannerID());
		assertEquals("http://api.service.example/pictures/1", stored.getBannerImg());
		assertEquals("洗车节", stored.getBannerName());
		assertTrue(stored.getCacheUpdateTime() >= before);
		assertEquals(1, banners.queryAllBanners().size());
		assertEquals(1, banners.deleteBannerByID("7"));
		// An empty banner table gives null, not an empty list.
		assertNull(banners.queryAllBanners());

		CategoryService categories = new CategoryService();
		CatelogModel category = new CatelogModel();
		category.setBrowseID(3);
		category.setShortName("精洗");
		category.setParentId("1");
		category.setCacheUpdateTime(1000);
		assertTrue(categories.saveCategoryInfo(category));
		CatelogModel found = categories.queryCategoryListByParentCategoryID("1").get(0);
		assertEquals(3, found.getBrowseID());
		assertEquals("精洗", found.getShortName());
		// A category keeps the cache time given to it, here 1000, unlike the banner above.
		assertEquals(1000, found.getCacheUpdateTime());
		// The history service can count rows of the category table, so the services share one
		// database.
		Cursor count = history.rawQuery("select count(*) from tbl_categorylist where parent_id=?", "1");
		assertTrue(count.moveToFirst());
		assertEquals(1, count.getInt(0));
		// The raw cursor must be closed by the caller.
		count.close();
		assertEquals(1, categories.deleteCategoryInfoByID("3"));
		assertNull(categories.queryCategoryDetailByCategoryID("3"));
	}

	@Test
	public void refusedAndEmptyCases() {
		SearchHistoryService history = new SearchHistoryService();
		// A null model is refused with -1. An unknown id and a negative id both give null.
		assertEquals(-1, history.save(context, null));
		assertNull(history.getById(context, 4242));
		assertNull(history.getById(context, -1));
		CategoryService categories = new CategoryService();
		// Each pair is an id and a parent id: two categories under parent 2 and one under parent
		// 0.
		String[][] rows = { { "21", "2" }, { "22", "2" }, { "2", "0" } };
		for (String[] row : rows) {
			CatelogModel category = new CatelogModel();
			category.setBrowseID(Integer.parseInt(row[0]));
			category.setParentId(row[1]);
			categories.saveCategoryInfo(category);
		}
		assertEquals(2, categories.deleteCategoryListByParentID("2"));
		// Only the category under parent 0 is left for clearCategory to remove.
		assertEquals(1, categories.clearCategory());
		// The emptied parent gives null.
		assertNull(categories.queryCategoryListByParentCategoryID("2"));
	}
}
