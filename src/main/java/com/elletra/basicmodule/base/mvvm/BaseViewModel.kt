package com.elletra.basicmodule.base.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elletra.basicmodule.http.BaseResult
import com.silas.basicmodule.http.error.ExceptionHandle
import com.silas.basicmodule.http.error.ResponseThrowable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base view model: loading and message state for the screen, and one way to run a request.
 */
open class BaseViewModel : ViewModel() {

    val showLoading = MutableLiveData<Boolean>()
    val showMsg = MutableLiveData<String>()

    /**
     * Runs [block] and hands its data to [success], or a [ResponseThrowable] to [error] when the reply
     * is not a success or the request fails. Callbacks run on the main thread.
     * isNetWork and cache are accepted as callers pass them: every call goes to the server, nothing is cached.
     */
    fun <T> launchOnlyResult(
        block: suspend CoroutineScope.() -> BaseResult<T>,
        success: (T) -> Unit,
        error: (ResponseThrowable) -> Unit = {},
        complete: () -> Unit = {},
        isShowDialog: Boolean = true,
        isShowError: Boolean = true,
        isNetWork: Boolean = false,
        isIOThread: Boolean = true,
        needShowLoading: Boolean = true,
        cache: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            if (isShowDialog && needShowLoading) showLoading.value = true
            try {
                // With isIOThread false, block runs on the main thread and must not block it.
                val result = if (isIOThread) withContext(Dispatchers.IO) { block() } else block()
                // An exception thrown by success is caught below as well and reported through
                // error.
                if (result.isSuccess()) {
                    success(result.data)
                } else {
                    throw ResponseThrowable(result.ret, result.msg ?: "")
                }
            } catch (e: Throwable) {
                // Cancellation, for example when the view model is cleared, is rethrown rather
                // than reported. The finally block still runs.
                if (e is CancellationException) throw e
                val throwable = ExceptionHandle.handleException(e)
                if (isShowError) showMsg.value = throwable.errMsg
                error(throwable)
            } finally {
                // Hides the dialog whenever isShowDialog is set, even if needShowLoading kept it
                // from showing. complete runs after success and after error.
                if (isShowDialog) showLoading.value = false
                complete()
            }
        }
    }
}
