// Stand-in for the Huawei HMF task API (not served by any registry): receives a task's failure.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
