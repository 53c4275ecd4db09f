package com.oppo.mobad.biz.ui.data;

/**
 * Small replacement for the ad SDK's material file: a type only, as its callers use it.
 */
public class MaterialFileData {
}
