package com.elletra.basicmodule.base;

/**
 * Set-up hooks shared by activities and fragments, run in this order by the base classes.
 */
public interface IPrepareView {

    /**
     * The layout resource the default setContentViews passes to setContentView.
     */
    int getLayout();

    void initSuperData();

    void initView();

    void initListener();

    void initResponseListener();

    void initData();
}
