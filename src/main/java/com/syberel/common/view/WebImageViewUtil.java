/*
 * Downloads a URL with an Apache HttpClient GET and streams the response body into a
 * caller-supplied OutputStream. It reuses the copy and closeQuietly helpers inherited from
 * IOUtils.
 */
package com.syberel.common.view;

import com.syberel.common.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class WebImageViewUtil extends IOUtils {
    private WebImageViewUtil(){

    }


    /**
     * Takes ownership of destOutpstream, which is closed in every case, so callers must not write
     * to it afterwards. An IOException during the request or copy is swallowed and can leave the
     * destination partial or empty.
     */
    public static void copyUrl(String srcUrl, OutputStream destOutpstream) {
        InputStream is = null;
        HttpEntity entity = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(srcUrl);
            HttpResponse response = client.execute(get);
            entity = response.getEntity();
            is = entity.getContent();
            copy(is, destOutpstream);

        } catch (IOException e) {
            // 下载失败时忽略，资源在finally中释放
        } finally {
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e) {
                    Logger.e("","#######IOException########",e);
                }
            }
            closeQuietly(is);
            closeQuietly(destOutpstream);
        }

    }
}
