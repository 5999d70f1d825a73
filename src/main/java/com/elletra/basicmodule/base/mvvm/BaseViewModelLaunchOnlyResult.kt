/*
 * Runs a request block on the IO dispatcher and routes the outcome to success, error and complete
 * callbacks.
 */
package com.elletra.basicmodule.base.mvvm

import android.util.Log
import com.silas.basicmodule.http.error.ExceptionHandle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BaseViewModel.launchOnlyResult(
    success: (Any?) -> Unit,//请求成功后的回调
    error: (Any?) -> Unit,//请求失败后的回调
    isShowDialog: Boolean = false,//是否显示弹窗
    complete: () -> Unit,//请求完成后的回调
    block: suspend CoroutineScope.() -> Any?//请求接口
) {
    try {
        val result = withContext(Dispatchers.IO) {
            block()
        }
        success(result)
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine stops instead of reporting an error.
        if (e is CancellationException) throw e
        Log.e("log", "请求失败=>" + e.message)
        val throwable = ExceptionHandle.handleException(e)
        error(throwable)
    } finally {
        // Loading is cleared only when isShowDialog is set; postValue is usable from any thread.
        if (isShowDialog) {
            showLoading.postValue(false)
        }
        complete()
    }

}
