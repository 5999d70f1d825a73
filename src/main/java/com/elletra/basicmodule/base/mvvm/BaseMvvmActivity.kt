/*
 * Base activity that builds its view and ViewModel from the subclass's two type arguments, read by
 * reflection. The binding class (first argument) is inflated, or a layout id is used instead. The
 * ViewModel class (second argument) is created and then observed for loading state and messages.
 * The ViewModel must be created before the listeners are attached.
 */
package com.elletra.basicmodule.base.mvvm

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.elletra.basicmodule.base.BaseActivity
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 根据泛型加载，所以必须设置泛型
 */
abstract class BaseMvvmActivity<T : ViewBinding, VM : BaseViewModel> : BaseActivity() {
    lateinit var binding: T
    lateinit var viewModel: VM

    override fun setContentViews() {
        //拿到泛型类
        val type = javaClass.genericSuperclass
        // Only a class that extends this one directly with concrete arguments yields a
        // ParameterizedType. For example, LoginActivity : BaseMvvmActivity<ActivityLoginBinding,
        // LoginViewModel> gives ActivityLoginBinding at index 0.
        if (type !is ParameterizedType) {
            throw IllegalArgumentException("Generic error")
        }
        val cls: Class<T> = type.actualTypeArguments[0] as Class<T>
        if (ViewBinding::class.java.isAssignableFrom(cls) && cls != ViewBinding::class.java) {
            //反射ViewBinding中的inflate方法，获取当前的布局view
            val method = cls.getDeclaredMethod("inflate", LayoutInflater::class.java)
            // Generated bindings expose a static inflate(LayoutInflater), so the receiver passed
            // to invoke is null.
            binding = method.invoke(null, layoutInflater) as T
            setContentView(binding.root)
        } else {
            // Without a binding class, binding stays uninitialized and a non-zero layout id is
            // required.
            if (layout == 0) {
                throw IllegalArgumentException("If you don't use ViewBinding, you need to override method layoutId")
            } else {
                setContentView(layout)
            }
        }
    }

    override fun setupPresenterOrViewModel() {
        //拿到泛型类
        val type = javaClass.genericSuperclass
        if (type !is ParameterizedType) {
            throw IllegalArgumentException("Generic error")
        }
        val cls: Class<VM> = type.actualTypeArguments[1] as Class<VM>
        val vmClass: Type = type.actualTypeArguments.get(1)
        createViewModel(vmClass)
    }

    /**
     * 创建ViewModel
     */
    private fun createViewModel(vmClass: Type?) {
        // Falls back to BaseViewModel when the argument isn't a plain Class, such as a
        // parameterized type.
        val vmCls: Class<BaseViewModel> = vmClass as? Class<BaseViewModel> ?: BaseViewModel::class.java
        viewModel = ViewModelProvider(this).get(vmCls) as VM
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

    override fun onDestroy() {
        super.onDestroy()
    }
}
