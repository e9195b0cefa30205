/*
 * Mutable holder for a logo's shape settings: circle and radius flags, a scale factor and a shape
 * link, each set by the constructor and replaceable through its own setter.
 */
package com.video.happybirthday_paragon.templates.glitch_update;

public class LOGO_DATA {
     public boolean isCircle_SHAPE, isRadius_SHAPE;
     public float SCALE_LOGO;
     public String currentShapeLink;
    /**
     * Stores the four values exactly as given, without checks; each setter later overwrites one
     * field.
     */
    public LOGO_DATA(boolean isCircle_SHAPE, boolean isRadius_SHAPE,float SCALE_LOGO,String currentShapeLink) {
        this.isCircle_SHAPE = isCircle_SHAPE;
        this.isRadius_SHAPE = isRadius_SHAPE;
        this.SCALE_LOGO = SCALE_LOGO;
        this.currentShapeLink = currentShapeLink;

    }
    public void setShapeLogoLink(String currentShapeLink) {
        this.currentShapeLink = currentShapeLink;
    }
    public void setCircle(boolean isCircle_SHAPE) {
        this.isCircle_SHAPE = isCircle_SHAPE;
    }

    public void setRadius_SHAPE(boolean isRadius_SHAPE) {
        this.isRadius_SHAPE = isRadius_SHAPE;
    }

    public void setScale(float SCALE_LOGO) {
        this.SCALE_LOGO = SCALE_LOGO;
    }


}
