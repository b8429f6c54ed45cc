// Stand-in for the Huawei HMF task API (not served by any registry): receives a task's result.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
