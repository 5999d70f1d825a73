/*
 * Fragment counterpart of the MVVM base activity: both its view and its ViewModel come from the
 * subclass's type arguments, read by reflection. createView returns the root of the binding named
 * by the first argument, or inflates the layout id. setupPresenterOrViewModel gets the second
 * argument's ViewModel. initResponseListener observes that ViewModel for loading state and
 * messages, so setupPresenterOrViewModel must run first.
 */
package com.elletra.basicmodule.base.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.elletra.basicmodule.base.BaseFragment
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseMvvmFragment<T : ViewBinding, M : BaseViewModel> : BaseFragment() {
    val TAG: String = javaClass.getSimpleName()
    lateinit var binding: T
    lateinit var viewModel: M
    override fun createView(inflater: LayoutInflater , container: ViewGroup?
        , savedInstanceState: Bundle?
    ): View {
        //拿到泛型类
        val type = javaClass.genericSuperclass
        // This holds only when the concrete fragment extends this class directly with concrete
        // arguments, e.g. HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>.
        if (type is ParameterizedType) {
            val cls: Class<T> = type.actualTypeArguments[0] as Class<T>
            if (ViewBinding::class.java.isAssignableFrom(cls) && cls != ViewBinding::class.java) {
                //反射ViewBinding中的inflate方法，获取当前的布局view
                val method = cls.getDeclaredMethod("inflate", LayoutInflater::class.java)
                // The single-argument inflate leaves the root unattached to container.
                binding = method.invoke(null, layoutInflater) as T
                return binding.root
            } else {
                // This path leaves binding uninitialized, which isBindingInitialized reports.
                if (layout == 0) {
                    throw IllegalArgumentException("If you don't use ViewBinding, you need to override method layoutId")
                } else {
                    return inflater.inflate(layout, container, false)
                }
            }
        } else {
            throw IllegalArgumentException("Generic error")
        }
    }

    /**
     * Tab被选中回调
     */
    override fun onViewPagerPageSelected() {
        super.onViewPagerPageSelected()
    }

    /**
     * Lets callers check before touching binding, since reading the lateinit field while unset
     * throws.
     */
    val isBindingInitialized: Boolean
        get() = this::binding.isInitialized //binding是否初始化

    override fun setupPresenterOrViewModel() {
        //拿到泛型类
        val type = javaClass.genericSuperclass
        if (type !is ParameterizedType) {
            throw IllegalArgumentException("Generic error")
        }
        val cls: Class<M> = type.actualTypeArguments[1] as Class<M>
        val vmClass: Type = type.actualTypeArguments.get(1)
        createViewModel(vmClass)
    }

    override fun initResponseListener() {
        viewModel.showLoading.observe(this) { aBoolean ->
            if (aBoolean) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        viewModel.showMsg.observe(this) { s -> showToast(s) }
    }

    /**
     * 创建ViewModel
     */
    private fun createViewModel(vmClass: Type) {
        val vmCls: Class<BaseViewModel> = vmClass as? Class<BaseViewModel> ?: BaseViewModel::class.java
        // ViewModelProvider(this) scopes the instance to this fragment, not its activity.
        // Arguments that aren't a plain Class fall back to BaseViewModel.
        viewModel = ViewModelProvider(this).get(vmCls) as M
    }
}
