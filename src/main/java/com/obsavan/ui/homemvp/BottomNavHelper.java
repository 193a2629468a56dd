/*
 * Turns off the shifting mode of a support BottomNavigationView. It clears the private
 * mShiftingMode field on the menu view by reflection, then sets every item to non-shifting. It
 * assumes the first child is a BottomNavigationMenuView.
 */
package com.obsavan.ui.homemvp;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

public class BottomNavHelper {

    public static void applyFixedMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // If the field is not found or cannot be written, the exception is printed and the
            // item loop never runs.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView)
                        menuView.getChildAt(i);
                item.setShifting(false);
                //  重新设置一下mCheckState
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
