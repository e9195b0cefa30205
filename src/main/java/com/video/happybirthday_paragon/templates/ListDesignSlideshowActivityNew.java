package com.video.happybirthday_paragon.templates;

import com.video.happybirthday_paragon.mbit.LoadInforFilterTypeNew;

// The hub that the splash opens: the same screen, filled by the New loaders.
public class ListDesignSlideshowActivityNew extends ListDesignSlideshowActivity {

    LoadInforFaceAniNew loadThemeNew;

    @Override
    protected void loadThemes() {
        if (loadThemeNew != null) loadThemeNew.stopLOADATA();
        loadThemeNew = new LoadInforFaceAniNew(this, listTheme, layoutLost, true);
        loadThemeNew.execute();
    }

    @Override
    protected void loadCategories() {
        listCategory.clear();
        new LoadInforFilterTypeNew(this, listCategory, layoutLost, true).execute();
    }
}
