/*
 * Lets an object be handed a listener of type T through setPresenter.
 */
package com.obsavan.ui.base.mvp;

public interface ActionHandler<T extends ActionListener>
{
    public void setPresenter(T action);
}
