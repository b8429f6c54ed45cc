// Stand-in for the Huawei JOS SDK (not served by any registry): app services, with nothing to set
// up.
package com.huawei.hms.jos;

public class JosAppsClient {
    JosAppsClient() {
    }

    public void init() {
    }
}
