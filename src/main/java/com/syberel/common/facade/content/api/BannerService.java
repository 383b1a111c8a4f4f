/*
 * Reads and writes banner rows through the app's content resolver at the BannerList content URI,
 * so the table is reached only through a provider. The save and delete calls build ContentValues
 * or a "banner_id=?" selection and hand them straight to the resolver. The two queries share one
 * path: query, then parseModel or parseModelList, then getSingleModel per row, and close the
 * cursor in finally. Query failures are logged and reported as null. Delete failures are not
 * caught here and reach the caller.
 */
package com.syberel.common.facade.content.api;

import android.content.ContentValues;
import android.database.Cursor;

import com.syberel.common.MyApplication;
import com.syberel.common.facade.content.BaseService;
import com.syberel.common.facade.content.ContentURI;
import com.syberel.common.facade.content.colum.BannerColumn;
import com.syberel.common.facade.model.BannerModel;
import com.syberel.common.util.Logger;

import java.util.ArrayList;

/**
 * Description: Banner服务
 * <p>
 */
public class BannerService extends BaseService {

    /**
     * Log tag for error messages; it is the fully qualified class name.
     */
    private static final String TAG = BannerService.class.getName();

    /**
     * Inserts one banner row. banner must not be null, because its getters are called
     * outside the try. The result is false only when the insert throws.
     */
    public boolean saveProductInfo(BannerModel banner) {
        if (Logger.isLog)
            Logger.d("saveProductInfo(BannerModel) - start, type: "
                    + banner);

        final ContentValues initialValues = new ContentValues();
        initialValues.put("banner_id", banner.getBannerID());
        initialValues.put("banner_img", banner.getBannerImg());
        initialValues.put("banner_name", banner.getBannerName());
        // A cache time of 0 counts as unset, so the row is stamped with now; a banner carrying
        // 1500 keeps 1500 as update_time.
        if (0 == banner.getCacheUpdateTime()) {
            initialValues.put("update_time",
                    System.currentTimeMillis());
        } else {
            initialValues.put("update_time",
                    banner.getCacheUpdateTime());
        }

        boolean isSuccess = false;
        try {
            // The Uri returned by insert is ignored, so success means only that no exception was
            // thrown.
            MyApplication.getContext().getContentResolver().insert(
                    ContentURI.BannerList.CONTENT_URI_ALL, initialValues);
            isSuccess = true;
        } catch (Exception e) {
            Logger.e(TAG, "saveProductInfo error.", e);
        }

        if (Logger.isLog)
            Logger.d("saveProductInfo(BannerModel) - end, isSuccess: "
                    + isSuccess);

        return isSuccess;
    }

    /**
     * 根据banner_id删除 Banner
     */
    public int deleteBannerByID(String bannerId) {
        if (Logger.isLog)
            Logger.d("deleteBannerByID(String) - start, sku: "
                    + bannerId);

        // The id is bound through selectionArgs rather than joined into the clause, so quotes in
        // bannerId cannot change the SQL.
        String where = "banner_id=?";
        String[] selectionArgs = new String[]{
                bannerId
        };
        // No try here: a provider exception reaches the caller, and the result is the row count
        // the provider reports.
        int returnint = MyApplication.getContext().getContentResolver().delete(ContentURI.BannerList.CONTENT_URI_ALL, where, selectionArgs);

        if (Logger.isLog)
            Logger.d("deleteProductInfoByID(String) - end, sku: "
                    + bannerId);

        return returnint;
    }

    /**
     * 删除所有Banner
     * @return 删除的行数
     */
    public int clearBanner() {
        if (Logger.isLog)
            Logger.d("clearBanner() - start");

        // A null selection and null args ask the provider to delete every row at this URI.
        int returnint = MyApplication.getContext().getContentResolver().delete(ContentURI.BannerList.CONTENT_URI_ALL, null, null);

        if (Logger.isLog)
            Logger.d("clearBanner() - end, returnint: "
                    + returnint);

        return returnint;
    }

    /**
     * 根据banner_id查询Banner
     * @param bannerId    banner_id
     */
    public BannerModel queryBannerByProductID(int bannerId) {
        if (Logger.isLog)
            Logger.d("queryBannerByProductID(String) - start, sku: "
                    + bannerId);
        final String[] projection = BannerColumn.QUERY_PROJECTION;
        final String where = "banner_id=?";
        BannerModel returnBannerModel = null;
        Cursor cursor = null;
        try {
            // The int id is bound as text, so 42 is sent as "42" for the banner_id comparison.
            cursor = MyApplication.getContext().getContentResolver().query(
                    ContentURI.BannerList.CONTENT_URI_ALL, projection, where,
                    new String[]{String.valueOf(bannerId)}, null);
            returnBannerModel = parseModel(cursor);
        } catch (Exception e) {
            Logger.e(TAG, "queryBannerByProductID error.", e);
        } finally {
            // Runs even when the query or parsing throws, so the cursor is released on every path.
            close(cursor);
        }
        if (Logger.isLog)
            Logger.d("queryBannerByProductID(String) - end, returnBannerModel: "
                    + returnBannerModel);

        // Null means no matching row, a null cursor, or an exception that was logged above.
        return returnBannerModel;
    }

    /**
     * 查询所有Banner
     */
    public ArrayList<BannerModel> queryAllBanners() {
        if (Logger.isLog)
            Logger.d("queryAllBanners() - start ");

        final String[] projection = BannerColumn.QUERY_PROJECTION;
        Cursor result = null;
        ArrayList<BannerModel> returnBannerModel = null;
        try {
            result = MyApplication.getContext().getContentResolver().query(
                    ContentURI.BannerList.CONTENT_URI_ALL, projection, null,
                    null, null);
            // If no rows come back, the result stays null rather than an empty list, so callers
            // must check for null.
            returnBannerModel = parseModelList(result);
        } catch (Exception e) {
            Logger.e(TAG, "queryAllBanners error.", e);
        } finally {
            close(result);
        }
        if (Logger.isLog)
            Logger.d("queryAllBanners() - end, returnProductModel: "
                    + (returnBannerModel != null ? returnBannerModel.size() : "0"));

        return returnBannerModel;
    }

    /**
     * 解析数据库表中的 Banner内容
     */
    private BannerModel parseModel(Cursor c) {
        BannerModel model = null;

        // Returns null for a missing or empty cursor instead of throwing when moveToFirst finds no
        // row.
        if (c == null || c.getCount() < 1) {
            return model;
        }

        c.moveToFirst();
        // Only the first row is read; any further rows matching the same banner_id are ignored.
        model = getSingleModel(c);

        return model;
    }

    private ArrayList<BannerModel> parseModelList(Cursor result) {
        if (Logger.isLog)
            Logger.d("parseModelList(Cursor) - start");

        ArrayList<BannerModel> returnBannerList = null;

        // An empty or null cursor leaves the result null; the list is created only when there is
        // at least one row.
        if (result != null && result.getCount() >= 1) {
            result.moveToFirst();

            if (Logger.isLog)
                Logger.i("parseModelList(Cursor) - count: "
                        + result.getCount());

            returnBannerList = new ArrayList<BannerModel>(result.getCount());

            // A do-while loop is used because moveToFirst has already placed the cursor on row
            // one. With 3 rows, three models are added, and the third moveToNext returns false.
            do {
                returnBannerList.add(this.getSingleModel(result));
            } while (result.moveToNext());

            if (Logger.isLog)
                Logger.d("parseModelList(Cursor) - end");
        } else {
            if (Logger.isLog)
                Logger.d("parseModelList(Cursor) - end");
        }

        return returnBannerList;
    }

    /**
     * Columns are read by position, so indexes 1 to 4 (after _id) must follow the order of
     * BannerColumn.QUERY_PROJECTION. Reordering that array shifts every field.
     */
    private BannerModel getSingleModel(Cursor c) {
        BannerModel model = new BannerModel();
        model.setBannerID(c.getString(1));
        model.setBannerImg(c.getString(2));
        model.setBannerName(c.getString(3));
        model.setCacheUpdateTime(c.getLong(4));
        return model;
    }
}
