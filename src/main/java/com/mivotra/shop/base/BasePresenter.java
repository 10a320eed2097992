/*
 * Holds the view passed to attachView; it stays null until then.
 */
package com.mivotra.shop.base;

/**
 * Base Presenter
 */
public class BasePresenter<V> {

    protected V baseView;

    public void attachView(V view) {
        this.baseView = view;
    }

    public V getBaseView() {
        return baseView;
    }
}
