package com.fenletor.android.mezzo.mvp.view.activity.base;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * A screen's floating action button and floating action menu: only one of them shows at a time.
 */
public interface IFloatActionMenu {
    FloatingActionButton getFloatActionButton();

    IController getFabController();

    FloatingActionMenu getFloatActionMenu();

    IMenuController getFamController();

    interface IMenuController {
        void show();

        void hide();

        void clear();
    }

    interface IController extends IMenuController {
    }
}
