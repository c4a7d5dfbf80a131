/*
 * setTask hands the screen the task whose loading it shows and dismisses.
 */
package com.framework.core.net;

/**
 * A screen that shows the loading state of its HTTP task.
 */
public interface HttpLoadingInterface {
    void showLoading();

    void dismissLoading();

    void setTask(HttpAsyncTask task);
}
