package com.syberel.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syberel.common.util.Logger;
import com.syberel.dx_lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的ImageView
 */

public class WebImageView extends ImageView {
	private Context context;
    private Handler handler = new Handler();
    private String defaultbitmap;
    private String currentUrl;

    /**
     * Maps a size key such as "116x116" to its placeholder drawable. defaultIconGrade must be null
     * (no placeholder) or one of these keys, or unboxing the missing value throws
     * NullPointerException.
     */
    public static Map<String,Integer> defaultDrawMap= new HashMap<String,Integer>();

    static {

    	defaultDrawMap.put("116x116", R.drawable.default_116);
    	defaultDrawMap.put("280x282", R.drawable.default_280);
    	defaultDrawMap.put("420x158", R.drawable.default_420x158);
    	defaultDrawMap.put("486x486", R.drawable.default_486);
    	defaultDrawMap.put("676x357", R.drawable.default_676x357);
    	defaultDrawMap.put("850x189", R.drawable.default_850x189);

	}

	public WebImageView(Context context) {
		super(context);
		this.context = context;
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 从某URL中加载图片
	 * 
	 * @param url
	 *            图片URL
	 * @param cacheFile
	 *            图片本地缓存文件
	 * @param defaultIconGrade
	 *            默认图片
	 */
	public void setImageUrl(String url, final File cacheFile, String defaultIconGrade) {

		// Set before any return because the download callback reads these fields later. An older
		// pending download whose URL is no longer the current one leaves the view alone.
		this.defaultbitmap = defaultIconGrade;
		this.currentUrl = url;

    	// These asset URLs stand for placeholders: the mapped drawable is shown and nothing is
    	// fetched or cached.
    	if("file:///android_asset/default_116.html".equals(url) ||
    			"file:///android_asset/default_280.html".equals(url) ||
    			"file:///android_asset/default_486_158.html".equals(url) ||
    			"file:///android_asset/default_486.html".equals(url) ||
    			"file:///android_asset/default_676_357.html".equals(url) ||
    			"file:///android_asset/default_850_189.html".equals(url)){

    		if(defaultIconGrade != null){
		        Drawable dra = getResources().getDrawable(defaultDrawMap.get(defaultbitmap));
		        setImageDrawable(dra);
    		}
	        return;

    	}

		File dir = cacheFile.getParentFile();
		// The parent directory must exist before the download opens a FileOutputStream on
		// cacheFile.
		if(dir != null)if(!dir.exists()) dir.mkdirs();

		
		 
		if (cacheFile.exists()) {
		    // A non-empty cache file is used without any network access. A zero-length one counts
		    // as a failed download and is deleted and fetched again.
		    if(cacheFile.length() > 0){
			    try {
			        Drawable dra = Drawable.createFromPath(cacheFile.getAbsolutePath());
                    // An undecodable file is kept, so every later call falls back to the
                    // placeholder again, or to no image without a default grade.
                    if(dra == null && defaultIconGrade != null)dra = context.getResources().getDrawable(defaultDrawMap.get(defaultIconGrade));
                    setImageDrawable(dra);
                } catch (OutOfMemoryError e) {
                    Logger.e("Drawable.createFromPath:", e.toString());
                }

		    }else{
		        cacheFile.delete();
		        loadUrlFile(url, cacheFile);
		    }
		} else {
		    loadUrlFile(url, cacheFile);
		}
	}

	private void loadUrlFile(final String url, final File cacheFile) {
        // Downloading runs on the shared pool. Decoding and setImageDrawable are posted to the
        // Handler bound to the thread that built this view.
        WebImageViewThreadPoolFactory.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 下载图片
                    WebImageViewUtil.copyUrl(url, new FileOutputStream(cacheFile));

                    // copyUrl swallows IOExceptions, so this post runs even after a failed
                    // download. An empty or partial file then decodes to null and the placeholder
                    // is used.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                        	if (!TextUtils.equals(url, currentUrl)) return;

                        	Drawable mybitmap = Drawable.createFromPath(cacheFile.getAbsolutePath());

                        	if (mybitmap == null){

                        	// Without a default grade, a failed decode leaves the view unchanged.
                        	if(defaultbitmap != null){

                        	Resources resource = context.getResources();

                        	int id = defaultDrawMap.get(defaultbitmap);

                        	Drawable dra = resource.getDrawable(id);

	                        	setImageDrawable(dra);

                        	}

                        	}else{

                        		setImageDrawable(mybitmap);

                        	}

                        	}
                    });
                } catch (Exception e) {
                	Logger.e("TAG:download iocn image error:", e.getMessage()+"");
                }
            }
        });
    }
}
