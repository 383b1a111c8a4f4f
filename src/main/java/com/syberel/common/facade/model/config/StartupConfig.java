/*
 * Startup settings: a delay value, two preload switches and the app's run status. The run status
 * is kept in a field but backed by a stored setting under the key AppRunType. It is loaded lazily
 * on the first read and written through on each non-null set.
 */
package com.syberel.common.facade.model.config;

import com.syberel.common.facade.model.status.AppRunStatus;
import com.syberel.common.util.ActivityUtil;
import com.syberel.common.util.StringUtil;

import java.io.Serializable;

public class StartupConfig implements Serializable {

    private static final long serialVersionUID = -3164343609109830236L;

    private long startupDelay;

    public boolean isEnablePreLoadCategory() {
        return enablePreLoadCategory;
    }

    public void setEnablePreLoadCategory(boolean enablePreLoadCategory) {
        this.enablePreLoadCategory = enablePreLoadCategory;
    }

    public boolean isEnablePreLoadProduct() {
        return enablePreLoadProduct;
    }

    public void setEnablePreLoadProduct(boolean enablePreLoadProduct) {
        this.enablePreLoadProduct = enablePreLoadProduct;
    }

    private boolean enablePreLoadCategory;
    private boolean enablePreLoadProduct;
    /**
     * A null value means the run status has not been loaded yet; getRunStatus fills it on demand.
     */
    private AppRunStatus runType;

    /**
     * On the first call, reads the AppRunType setting, defaulting to FIRST_INSTALL's value. The
     * text is parsed by StringUtil.parsetInt with 0 as its second argument, and the number is
     * mapped back to a status. If the mapping yields null, the next call reads the setting again.
     */
    public AppRunStatus getRunStatus() {
        if (null == runType) {
            runType = AppRunStatus.getRunTypeByStatus(StringUtil.parsetInt(ActivityUtil.getConfig("AppRunType", String.valueOf(AppRunStatus.FIRST_INSTALL.valueOf())), 0));
        }
        return runType;
    }
    
    /**
     * A non-null status is saved before being cached. Null is not saved and only clears the cached
     * value, so the next getRunStatus reloads the last stored status.
     */
    public void setRunStatus(AppRunStatus status) {
        if(null != status){
            ActivityUtil.saveConfig("AppRunType", String.valueOf(status.valueOf()));
        }
      runType = status;
    }

    public long getStartupDelay() {
        return startupDelay;
    }

    public void setStartupDelay(long startupDelay) {
        this.startupDelay = startupDelay;
    }

    /**
     * toString reads runType directly rather than through getRunStatus, so it prints null until
     * the status is loaded or set, and the hash changes once that happens.
     */
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("startupDelay: ").append(startupDelay).append('\n');
        sb.append("enablePreLoadCategory: ").append(enablePreLoadCategory).append('\n');
        sb.append("enablePreLoadProduct: ").append(enablePreLoadProduct).append('\n');
        sb.append("runType: ").append(runType);
        return sb.toString();
    }

}
