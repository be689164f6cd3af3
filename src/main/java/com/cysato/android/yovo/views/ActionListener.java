/*
 * Callback interface with one method taking no arguments.
 */
package com.cysato.android.yovo.views;

public interface ActionListener
{
   public void onAction();
}
