package com.oppo.mobad.biz.ui.data;

/**
 * Small replacement for the ad SDK's material: how the ad is interacted with (1..6).
 */
public class MaterialData {
    private final int interactionType;

    public MaterialData(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getInteractionType() {
        return interactionType;
    }
}
