package com.oppo.mobad.biz.ui.data;

import java.util.List;

/**
 * Small replacement for the ad SDK's ad item: its materials.
 */
public class AdItemData {
    private final List<MaterialData> materialDataList;

    public AdItemData(List<MaterialData> materialDataList) {
        this.materialDataList = materialDataList;
    }

    public List<MaterialData> getMaterialDataList() {
        return materialDataList;
    }
}
